/*
 * Connects the views of WebCallUploadMovieActivityV5 to its annotated fields and routes clicks on
 * the retry link and the add button to its click method. The one-argument constructor binds
 * against the activity's decor view. unbind clears the fields and listeners and may run only once.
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

public class WebCallUploadMovieActivityV5_ViewBinding implements Unbinder {
  private WebCallUploadMovieActivityV5 target;

  /**
   * Kept so that unbind can detach the click listeners after the activity fields are cleared.
   */
  private View tvUploadAgainView;
  private View fabAddMovieView;

  public WebCallUploadMovieActivityV5_ViewBinding(WebCallUploadMovieActivityV5 target) {
    this(target, target.getWindow().getDecorView());
  }

  public WebCallUploadMovieActivityV5_ViewBinding(final WebCallUploadMovieActivityV5 target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup fails at bind time if the id is missing from the layout or the view has
    // another type.
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBar.class);
    target.movieLayout = Utils.findRequiredViewAsType(source, R.id.movieLayout, "field 'movieLayout'", RelativeLayout.class);
    target.uploadingLayout = Utils.findRequiredViewAsType(source, R.id.uploadingLayout, "field 'uploadingLayout'", RelativeLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvUploadAgain, "field 'tvUploadAgain' and method 'click'");
    target.tvUploadAgain = Utils.castView(view, R.id.tvUploadAgain, "field 'tvUploadAgain'", TextView.class);
    tvUploadAgainView = view;
    // Both buttons use debouncing listeners that forward to the same click method, which tells
    // them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fabAddMovie, "field 'fabAddMovie' and method 'click'");
    target.fabAddMovie = Utils.castView(view, R.id.fabAddMovie, "field 'fabAddMovie'", FloatingActionButton.class);
    fabAddMovieView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    WebCallUploadMovieActivityV5 target = this.target;
    // The target is nulled first, so a second unbind hits this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.movieLayout = null;
    target.uploadingLayout = null;
    target.tvName = null;
    target.tvUploadAgain = null;
    target.fabAddMovie = null;

    // Listeners are removed so the views no longer forward clicks to the activity after unbind.
    tvUploadAgainView.setOnClickListener(null);
    tvUploadAgainView = null;
    fabAddMovieView.setOnClickListener(null);
    fabAddMovieView = null;
  }
}
