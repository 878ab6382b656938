/*
 * Shows a top bar with a title and a back button that finishes the screen; it requests no data,
 * reads no stored user and keeps no state, so there is nothing to reload on return.
 */
package com.zenvafen.app.activity.contacts;

import android.os.Bundle;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.zenvafen.app.R;
import com.zenvafen.app.activity.base.AbsButterKnifeActivity;

/**
 * Roles screen. Like the friends screen, it only shows a title and a back button: no endpoint
 * serves roles yet.
 */
public class MyRoleActivity extends AbsButterKnifeActivity {

    @Override
    protected int contentId() {
        return R.layout.activity_my_role;
    }

    @Override
    protected void mOnCreate(Bundle savedInstanceState) {
        QMUITopBar topBar = findViewById(R.id.topBar);
        topBar.setTitle("我的角色");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
    }
}
