/*
 * Shows a screen titled with the my_friend string, with a back button that closes the activity and
 * an add icon in the top bar. The layout comes from contentId, and the bar is set up once in
 * mOnCreate.
 */
package com.zenvafen.app.activity.contacts;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.zenvafen.app.R;
import com.zenvafen.app.activity.base.AbsButterKnifeActivity;

public class MyFriendsActivity extends AbsButterKnifeActivity {

    @BindView(R.id.topBar)
    QMUITopBar topBar;

    @Override
    protected int contentId() {
        return R.layout.activity_myfriends;
    }

    @Override
    protected void mOnCreate(Bundle savedInstanceState) {
        initTopBar();
    }

    private void initTopBar() {
        topBar.setTitle(getResources().getString(R.string.my_friend));
        topBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Tapping the add icon runs an empty listener and changes nothing on screen.
        topBar.addRightImageButton(R.drawable.ic_add_white_24dp, R.id.top_bar_right_add_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
}
