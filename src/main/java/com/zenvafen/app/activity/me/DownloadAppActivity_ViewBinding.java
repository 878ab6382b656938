/*
 * Binds the download screen's top bar and QR image view into DownloadAppActivity's fields; unbind
 * clears them again and may run only once.
 */
package com.zenvafen.app.activity.me;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.zenvafen.app.R;

public class DownloadAppActivity_ViewBinding implements Unbinder {
    private DownloadAppActivity target;

    public DownloadAppActivity_ViewBinding(DownloadAppActivity target) {
        // With no explicit root, lookups use the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public DownloadAppActivity_ViewBinding(DownloadAppActivity target, View source) {
        this.target = target;

        // Both lookups throw if the layout lacks the id or the view type differs.
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBar.class);
        target.qrDownload = Utils.findRequiredViewAsType(source, R.id.qr_download, "field 'qrDownload'", ImageView.class);
    }

    @Override
    public void unbind() {
        DownloadAppActivity target = this.target;
        // A repeated unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topBar = null;
        target.qrDownload = null;
    }
}
