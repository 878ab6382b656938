/*
 * Assigns LimitDownloadActivity's top bar and download list fields from their views by id. unbind
 * sets both back to null and drops the activity reference. The one-argument constructor searches
 * the activity window's decor view, so the layout must already be set when it runs.
 */
package com.zenvafen.app.activity.resource;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.zenvafen.app.R;

public class LimitDownloadActivity_ViewBinding implements Unbinder {
    private LimitDownloadActivity target;

    public LimitDownloadActivity_ViewBinding(LimitDownloadActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public LimitDownloadActivity_ViewBinding(LimitDownloadActivity target, View source) {
        this.target = target;

        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'mTopBar'", QMUITopBar.class);
        target.rvDownload = Utils.findRequiredViewAsType(source, R.id.rv_download, "field 'rvDownload'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        LimitDownloadActivity target = this.target;
        // A second unbind call throws because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopBar = null;
        target.rvDownload = null;
    }
}
