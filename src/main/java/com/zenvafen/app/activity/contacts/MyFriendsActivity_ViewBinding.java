/*
 * Binds the single topBar field of MyFriendsActivity to its view by id, searching the window's
 * decor view unless another root is given, and nulls that field again on unbind.
 */
package com.zenvafen.app.activity.contacts;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.zenvafen.app.R;

public class MyFriendsActivity_ViewBinding implements Unbinder {
    private MyFriendsActivity target;

    public MyFriendsActivity_ViewBinding(MyFriendsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MyFriendsActivity_ViewBinding(MyFriendsActivity target, View source) {
        this.target = target;

        // Throws if the layout has no view with this id or that view is not a QMUITopBar.
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'",
                QMUITopBar.class);
    }

    @Override
    public void unbind() {
        MyFriendsActivity target = this.target;
        // unbind may run only once; a second call throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topBar = null;
    }
}
