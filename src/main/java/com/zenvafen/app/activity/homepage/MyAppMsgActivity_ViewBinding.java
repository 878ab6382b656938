/*
 * Assigns the message screen's top bar, refreshable list and no-data layout from a root view onto
 * the activity's fields, and clears them again in unbind. Each lookup throws if its id is absent
 * or the view has another type, so the layout must hold all three. The one-argument constructor
 * searches the window's decor view. unbind nulls target first, so a second call throws
 * IllegalStateException.
 */
package com.zenvafen.app.activity.homepage;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.hutao.swiperefreshrecycler.widget.SwipeRefreshRecyclerView;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.zenvafen.app.R;

public class MyAppMsgActivity_ViewBinding implements Unbinder {
    private MyAppMsgActivity target;

    public MyAppMsgActivity_ViewBinding(MyAppMsgActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MyAppMsgActivity_ViewBinding(MyAppMsgActivity target, View source) {
        this.target = target;

        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'mTopBar'", QMUITopBar.class);
        target.rvMsg = Utils.findRequiredViewAsType(source, R.id.rv_msg, "field 'rvMsg'", SwipeRefreshRecyclerView.class);
        target.msgNoDataLayout = Utils.findRequiredViewAsType(source, R.id.msg_no_data_layout, "field 'msgNoDataLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        MyAppMsgActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopBar = null;
        target.rvMsg = null;
        target.msgNoDataLayout = null;
    }
}
