/*
 * Shows the discover tab with three entries. Two open web pages in JsBridgeWebActivity, using URLs
 * read from shared preferences. The third opens the contacts main screen.
 */
package com.zenvafen.app.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import butterknife.OnClick;

import com.zenvafen.app.R;
import com.zenvafen.app.activity.JsBridgeWebActivity;
import com.zenvafen.app.activity.contacts.ContactsMainActivity;
import com.zenvafen.app.config.AppSPManager;
import com.zenvafen.app.fragment.base.BaseFragment;

public class DiscoverFragment extends BaseFragment {
    @Override
    protected int fragmentLayoutId() {
        return R.layout.fragment_discover;
    }

    /**
     * An entry whose URL is not stored returns without navigating; ids not listed fall through the
     * switch and do nothing.
     */
    @OnClick({R.id.circle_layout, R.id.activity_layout, R.id.contact_layout})
    void click(View v) {
        switch (v.getId()) {
            case R.id.circle_layout:
                String circleUrl = AppSPManager.share(getActivity()).getString("app_circle_url", "");
                if (TextUtils.isEmpty(circleUrl)) {
                    return;
                }
                JsBridgeWebActivity.start(getActivity(), circleUrl);
                break;
            case R.id.activity_layout:
                String activityUrl = AppSPManager.share(getActivity()).getString("app_activity_url", "");
                if (TextUtils.isEmpty(activityUrl)) {
                    return;
                }
                JsBridgeWebActivity.start(getActivity(), activityUrl);
                break;
            case R.id.contact_layout:
                Intent intent = new Intent(getActivity(), ContactsMainActivity.class);
                startActivity(intent);
                break;
        }
    }

}
