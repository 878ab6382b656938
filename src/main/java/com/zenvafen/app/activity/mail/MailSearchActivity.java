/*
 * Runs one keyword search against four mail fields at once and shows each result list in its own
 * tab. The pager adapter records each tab's fragment in a shared array as the tab is built or
 * restored. The search action sends four asynchronous requests, one per entry in TYPES. Each
 * callback hands its list to the fragment at the same index. Tab order therefore ties TITLES,
 * TYPES, getItem and the fragment types together, and all four must change in step.
 */
package com.zenvafen.app.activity.mail;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.google.gson.Gson;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.zenvafen.app.R;
import com.zenvafen.app.activity.base.AbsButterKnifeActivity;
import com.zenvafen.app.config.AppSPManager;
import com.zenvafen.app.fragment.mailsearch.ContentFragment;
import com.zenvafen.app.fragment.mailsearch.ReceiveFragment;
import com.zenvafen.app.fragment.mailsearch.SendFragment;
import com.zenvafen.app.fragment.mailsearch.ThemeFragment;
import com.zenvafen.app.network.RetrofitManager;
import com.zenvafen.app.network.oaserver.MailService;
import com.zenvafen.app.network.oaserver.allconfig.BasicConfigBackData;
import com.zenvafen.app.network.oaserver.mail.MailListData;
import com.zenvafen.app.network.oaserver.mail.MailboxSearchParam;
import com.zenvafen.app.network.oaserver.user.Principal;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Mail search: one keyword is searched in subject, content, sender and recipient, each result in
 * its own tab.
 */
public class MailSearchActivity extends AbsButterKnifeActivity {

    /**
     * Tab titles, index-aligned with TYPES and with the fragment that getItem returns for the same
     * position.
     */
    private static final String[] TITLES = {"主题", "内容", "发件人", "收件人"};
    /** searchType sent with MailboxSearchParam, one per tab. */
    private static final String[] TYPES = {"subject", "content", "sender", "recipient"};

    /**
     * Filled by instantiateItem; an entry stays null until the pager builds that tab.
     */
    private final Fragment[] fragments = new Fragment[TITLES.length];
    private EditText etSearch;
    private MailService mailService;
    /**
     * Starts as an empty Principal so getUserId can still be called when no stored user is found.
     */
    private Principal userInfo = new Principal();

    @Override
    protected int contentId() {
        return R.layout.activity_mail_search;
    }

    @Override
    protected void mOnCreate(Bundle savedInstanceState) {
        QMUITopBar topBar = findViewById(R.id.topBar);
        topBar.setTitle("搜索邮件");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        // An empty string means nothing is saved, and the empty default above is kept.
        String userInfoStr = AppSPManager.share(this, "com.zenvafen.app.sjzkjgcxy.user_info").getString("app_principal", "");
        if (!TextUtils.isEmpty(userInfoStr)) {
            userInfo = new Gson().fromJson(userInfoStr, Principal.class);
        }
        mailService = RetrofitManager.share.oaRetrofitV3(this).create(MailService.class);

        ViewPager pager = findViewById(R.id.pager);
        // A limit of length minus one keeps all four tabs alive. Every tab then has a view to
        // receive its result, not only the visible tab and its neighbours.
        pager.setOffscreenPageLimit(TITLES.length - 1);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 3 falls through to default; getCount keeps positions between 0 and 3.
                switch (position) {
                    case 0:
                        return new ThemeFragment();
                    case 1:
                        return new ContentFragment();
                    case 2:
                        return new SendFragment();
                    default:
                        return new ReceiveFragment();
                }
            }

            // Also catches the fragments restored by the fragment manager after a recreation.
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                fragments[position] = (Fragment) super.instantiateItem(container, position);
                return fragments[position];
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(pager);

        etSearch = findViewById(R.id.mClearEditText);
        // Only the keyboard's search action starts a search; returning false for other actions
        // leaves them to the default handling.
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                return false;
            }
            String keyword = etSearch.getText().toString().trim();
            // A blank or whitespace-only keyword still consumes the action, but it sends nothing
            // and leaves the keyboard open.
            if (!TextUtils.isEmpty(keyword)) {
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
                // The four requests run in parallel and may finish in any order; each fills only
                // its own tab.
                for (int i = 0; i < TYPES.length; i++) {
                    search(i, keyword);
                }
            }
            return true;
        });
    }

    private void search(int tab, String keyword) {
        // The tab index picks the search type from TYPES. The callback captures the same index, so
        // a late response still lands in the tab that asked for it.
        mailService.mailboxSearch(new MailboxSearchParam(userInfo.getUserId(), TYPES[tab], keyword, 0, 100)).enqueue(new Callback<BasicConfigBackData<List<MailListData>>>() {
            @Override
            public void onResponse(Call<BasicConfigBackData<List<MailListData>>> call, Response<BasicConfigBackData<List<MailListData>>> response) {
                // A failed status or a missing body passes null to the tab in place of a list.
                showResult(tab, RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, context) ? null : response.body().getData());
            }

            @Override
            public void onFailure(Call<BasicConfigBackData<List<MailListData>>> call, Throwable t) {
                RetrofitManager.intentToLoginActivity(MailSearchActivity.this, t);
                Log.e(TAG, "网络请求出错", t);
                // Failures also pass null, so the tab is updated even when the request never got a
                // response.
                showResult(tab, null);
            }
        });
    }

    /**
     * The fragments need their views before setData, so results for a tab not yet built are dropped.
     */
    private void showResult(int tab, List<MailListData> list) {
        Fragment fragment = fragments[tab];
        // A null fragment means the tab was never built; a null view means its view is not created
        // yet or was destroyed.
        if (fragment == null || fragment.getView() == null) {
            return;
        }
        // Dispatches by concrete type to reach each fragment's setData; any fragment that is none
        // of the first three is treated as a ReceiveFragment.
        if (fragment instanceof ThemeFragment) {
            ((ThemeFragment) fragment).setData(list);
        } else if (fragment instanceof ContentFragment) {
            ((ContentFragment) fragment).setData(list);
        } else if (fragment instanceof SendFragment) {
            ((SendFragment) fragment).setData(list);
        } else {
            ((ReceiveFragment) fragment).setData(list);
        }
    }
}
