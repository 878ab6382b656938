/*
 * Binds WebToUploadMovieActivityV6's six @BindView fields to views from its layout. Clicks on
 * tvUploadAgain and fabAddMovie are routed to the activity's click method, which chooses by view
 * id between retrying the upload and opening the video picker. unbind nulls those fields and
 * detaches both listeners, and it can run only once per binding.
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

public class WebToUploadMovieActivityV6_ViewBinding implements Unbinder {
    private WebToUploadMovieActivityV6 target;

    /**
     * Kept so unbind can remove the tvUploadAgain listener after the activity's field has been
     * cleared.
     */
    private View view7f090507;

    private View view7f09019e;

    /**
     * Searches from the decor view, so binding must come after the content view has been set.
     */
    public WebToUploadMovieActivityV6_ViewBinding(WebToUploadMovieActivityV6 target) {
        this(target, target.getWindow().getDecorView());
    }

    public WebToUploadMovieActivityV6_ViewBinding(final WebToUploadMovieActivityV6 target, View source) {
        this.target = target;

        View view;
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBar.class);
        target.movieLayout = Utils.findRequiredViewAsType(source, R.id.movieLayout, "field 'movieLayout'", RelativeLayout.class);
        target.uploadingLayout = Utils.findRequiredViewAsType(source, R.id.uploadingLayout, "field 'uploadingLayout'", RelativeLayout.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tvUploadAgain, "field 'tvUploadAgain' and method 'click'");
        target.tvUploadAgain = Utils.castView(view, R.id.tvUploadAgain, "field 'tvUploadAgain'", TextView.class);
        view7f090507 = view;
        // DebouncingOnClickListener suppresses a click that follows right after another, which
        // limits duplicate picker launches or retries.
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
        WebToUploadMovieActivityV6 target = this.target;
        // A second unbind throws IllegalStateException rather than repeating the cleanup.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topBar = null;
        target.movieLayout = null;
        target.uploadingLayout = null;
        target.tvName = null;
        target.tvUploadAgain = null;
        target.fabAddMovie = null;

        // Removing the listeners drops their reference to target, so the views no longer call
        // click on a torn-down activity.
        view7f090507.setOnClickListener(null);
        view7f090507 = null;
        view7f09019e.setOnClickListener(null);
        view7f09019e = null;
    }
}
