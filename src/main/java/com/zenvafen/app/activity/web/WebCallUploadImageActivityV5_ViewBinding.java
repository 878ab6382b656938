/*
 * Binds the activity's topBar, fabAddImage and lvImage fields to the views with those ids under a
 * root view and sends add-button clicks to the activity's onClick through a debouncing listener.
 * unbind later clears those fields and the listener.
 */
package com.zenvafen.app.activity.web;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.zenvafen.app.R;

public class WebCallUploadImageActivityV5_ViewBinding implements Unbinder {
    private WebCallUploadImageActivityV5 target;

    private View view7f09019d;

    /**
     * Uses the activity window's decor view as the root for every lookup.
     */
    public WebCallUploadImageActivityV5_ViewBinding(WebCallUploadImageActivityV5 target) {
        this(target, target.getWindow().getDecorView());
    }

    public WebCallUploadImageActivityV5_ViewBinding(final WebCallUploadImageActivityV5 target, View source) {
        this.target = target;

        View view;
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBar.class);
        // A missing view makes the required lookup fail, and the text names the field and method
        // involved.
        view = Utils.findRequiredView(source, R.id.fabAddImage, "field 'fabAddImage' and method 'onClick'");
        target.fabAddImage = Utils.castView(view, R.id.fabAddImage, "field 'fabAddImage'", FloatingActionButton.class);
        view7f09019d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.lvImage = Utils.findRequiredViewAsType(source, R.id.lvImage, "field 'lvImage'", ListView.class);
    }

    @Override
    public void unbind() {
        WebCallUploadImageActivityV5 target = this.target;
        // target is cleared on the first call, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topBar = null;
        target.fabAddImage = null;
        target.lvImage = null;

        view7f09019d.setOnClickListener(null);
        view7f09019d = null;
    }
}
