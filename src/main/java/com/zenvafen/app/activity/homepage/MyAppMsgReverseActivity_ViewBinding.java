/*
 * Assigns the message screen's top bar, plain RecyclerView and no-data layout from a root view
 * onto the activity's fields, and clears them in unbind. Each lookup throws if its id is absent or
 * the view has another type, so the layout must hold all three. The one-argument constructor
 * searches the window's decor view. unbind nulls target first, so a second call throws
 * IllegalStateException.
 */
package com.zenvafen.app.activity.homepage;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.zenvafen.app.R;

public class MyAppMsgReverseActivity_ViewBinding implements Unbinder {
    private MyAppMsgReverseActivity target;

    public MyAppMsgReverseActivity_ViewBinding(MyAppMsgReverseActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MyAppMsgReverseActivity_ViewBinding(MyAppMsgReverseActivity target, View source) {
        this.target = target;

        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'mTopBar'", QMUITopBar.class);
        target.rvMsg = Utils.findRequiredViewAsType(source, R.id.rv_msg, "field 'rvMsg'", RecyclerView.class);
        target.msgNoDataLayout = Utils.findRequiredViewAsType(source, R.id.msg_no_data_layout, "field 'msgNoDataLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        MyAppMsgReverseActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopBar = null;
        target.rvMsg = null;
        target.msgNoDataLayout = null;
    }
}
