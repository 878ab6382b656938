/*
 * Binds the top bar, list and empty-state layout fields of GroupFriendsActivity to their views by
 * id and clears them again on unbind. The one-argument constructor searches the window's decor
 * view, while the two-argument one searches any root it is given. unbind may run only once per
 * instance.
 */
package com.zenvafen.app.activity.contacts;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.zenvafen.app.R;

public class GroupFriendsActivity_ViewBinding implements Unbinder {
    private GroupFriendsActivity target;

    public GroupFriendsActivity_ViewBinding(GroupFriendsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public GroupFriendsActivity_ViewBinding(GroupFriendsActivity target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the view is missing or has another type.
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'",
                QMUITopBar.class);
        target.rvGroupFriend = Utils.findRequiredViewAsType(source, R.id.rvGroupFriend, "field 'rvGroupFriend'",
                RecyclerView.class);
        target.noDataLayout = Utils.findRequiredViewAsType(source, R.id.noDataLayout, "field 'noDataLayout'",
                RelativeLayout.class);
    }

    @Override
    public void unbind() {
        GroupFriendsActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topBar = null;
        target.rvGroupFriend = null;
        target.noDataLayout = null;
    }
}
