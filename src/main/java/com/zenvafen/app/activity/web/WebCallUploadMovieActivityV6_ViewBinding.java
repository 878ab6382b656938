/*
 * Wires a WebCallUploadMovieActivityV6 instance to its layout. The constructor looks up six
 * required views by id, stores them in the activity's fields, and attaches debounced click
 * listeners on tvUploadAgain and fabAddMovie that both forward to the activity's click method.
 * unbind reverses this by nulling those fields and detaching both listeners, and it may run only
 * once per binding.
 */
package com.zenvafen.app.activity.web;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.zenvafen.app.R;

public class WebCallUploadMovieActivityV6_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind, so null afterwards means the binding has already been released.
     */
    private WebCallUploadMovieActivityV6 target;

    /**
     * Keeps the tvUploadAgain view so unbind can still detach its listener after the activity's
     * own field has been nulled.
     */
    private View view7f090507;

    private View view7f09019e;

    /**
     * Searches from the window's decor view, so the activity's layout must already be set before
     * this runs.
     */
    public WebCallUploadMovieActivityV6_ViewBinding(WebCallUploadMovieActivityV6 target) {
        this(target, target.getWindow().getDecorView());
    }

    public WebCallUploadMovieActivityV6_ViewBinding(final WebCallUploadMovieActivityV6 target, View source) {
        this.target = target;

        View view;
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBar.class);
        target.movieLayout = Utils.findRequiredViewAsType(source, R.id.movieLayout, "field 'movieLayout'", RelativeLayout.class);
        target.uploadingLayout = Utils.findRequiredViewAsType(source, R.id.uploadingLayout, "field 'uploadingLayout'", RelativeLayout.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        // findRequiredView fails when the id is absent, so a layout without this view breaks
        // binding at construction rather than at click time.
        view = Utils.findRequiredView(source, R.id.tvUploadAgain, "field 'tvUploadAgain' and method 'click'");
        target.tvUploadAgain = Utils.castView(view, R.id.tvUploadAgain, "field 'tvUploadAgain'", TextView.class);
        view7f090507 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.fabAddMovie, "field 'fabAddMovie' and method 'click'");
        target.fabAddMovie = Utils.castView(view, R.id.fabAddMovie, "field 'fabAddMovie'", FloatingActionButton.class);
        view7f09019e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    @Override
    public void unbind() {
        WebCallUploadMovieActivityV6 target = this.target;
        // A second unbind call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topBar = null;
        target.movieLayout = null;
        target.uploadingLayout = null;
        target.tvName = null;
        target.tvUploadAgain = null;
        target.fabAddMovie = null;

        // The listeners capture target, so they are removed here to stop the views from keeping
        // the activity reachable.
        view7f090507.setOnClickListener(null);
        view7f090507 = null;
        view7f09019e.setOnClickListener(null);
        view7f09019e = null;
    }
}
