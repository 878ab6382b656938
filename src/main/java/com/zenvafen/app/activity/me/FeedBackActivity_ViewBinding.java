/*
 * Binds the feedback screen's WebView, top bar and line progress bar into FeedBackActivity's
 * fields, and unbind sets each of them back to null. The web view's type must be the Tencent smtt
 * WebView, the type the activity declares.
 */
package com.zenvafen.app.activity.me;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hh.web.widget.LineProgressBarView;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.tencent.smtt.sdk.WebView;
import com.zenvafen.app.R;

public class FeedBackActivity_ViewBinding implements Unbinder {
    private FeedBackActivity target;

    public FeedBackActivity_ViewBinding(FeedBackActivity target) {
        // When no root view is given, lookups search the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public FeedBackActivity_ViewBinding(FeedBackActivity target, View source) {
        this.target = target;

        // A missing id, or a view of another WebView class in the layout, makes this lookup throw.
        target.tbsWebView = Utils.findRequiredViewAsType(source, R.id.feed_back_webView, "field 'tbsWebView'", WebView.class);
        target.qmuiTopBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'qmuiTopBar'", QMUITopBar.class);
        target.lineProgressBarView = Utils.findRequiredViewAsType(source, R.id.line_progress_bar_view, "field 'lineProgressBarView'", LineProgressBarView.class);
    }

    @Override
    public void unbind() {
        FeedBackActivity target = this.target;
        // Unbinding a second time throws, because the first call already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tbsWebView = null;
        target.qmuiTopBar = null;
        target.lineProgressBarView = null;
    }
}
