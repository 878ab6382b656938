/*
 * Searches items by category. On create it loads the category list into a horizontal tab bar.
 * Pressing search on the keyboard, picking a tab or tapping load more sends the trimmed keyword to
 * the selected category's search URL. Results arrive eight per page, and each later page is joined
 * to those already shown, tracked through page, queryAgendaSubResult and the in-flight call. A tap
 * on a result is resolved by the selected category's item action, which opens either a mail detail
 * screen or a web page whose URL placeholders are filled from the item and from stored account
 * data.
 */
package com.zenvafen.app.activity.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.imagepicker.utils.StringUtils;
import com.google.gson.Gson;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.zenvafen.app.R;
import com.zenvafen.app.activity.JsBridgeWebActivity;
import com.zenvafen.app.activity.base.AbsButterKnifeActivity;
import com.zenvafen.app.activity.mail.MailDetailsActivity;
import com.zenvafen.app.adapter.home.HomePageSearchMainAdapter;
import com.zenvafen.app.adapter.home.HomePageThingSubAdapter;
import com.zenvafen.app.config.AppSPManager;
import com.zenvafen.app.data.HomePageSearchData;
import com.zenvafen.app.network.RetrofitManager;
import com.zenvafen.app.network.oaserver.QueryAgendaService;
import com.zenvafen.app.network.oaserver.queryagenda.HomePageSearchMainResult;
import com.zenvafen.app.network.oaserver.queryagenda.QueryAgendaSubResult;
import com.zenvafen.app.network.oaserver.user.Principal;
import com.zenvafen.app.utils.AbsItemTouchListener;
import com.zenvafen.app.utils.ReplaceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressWarnings("all")
public class HomePageSearchActivity extends AbsButterKnifeActivity {
    @BindView(R.id.top_bar)
    QMUITopBar topBar;
    @BindView(R.id.search_text)
    EditText searchText;
    @BindView(R.id.search_clear_img)
    ImageView searchClearImg;
    @BindView(R.id.search_main_list)
    RecyclerView searchMainList;
    @BindView(R.id.search_sub_list)
    RecyclerView searchSubList;
    @BindView(R.id.noDataLayout)
    ConstraintLayout noDataLayout;
    @BindView(R.id.load_more_layout)
    RelativeLayout loadMoreLayout;
    @BindView(R.id.load_more_data)
    Button loadMoreData;
    @BindView(R.id.is_loading)
    TextView isLoading;

    private HomePageSearchMainAdapter homePageSearchMainAdapter;
    private HomePageThingSubAdapter homePageThingSubAdapter;

    private List<HomePageSearchMainResult> homePageSearchMainResult;
    /**
     * Index of the selected category in homePageSearchMainResult; 0 matches the first tab, which
     * initSearchMainList highlights.
     */
    private int searchePostion = 0;
    /**
     * The current sub search request, kept so a newer search can cancel it first.
     */
    private Call<QueryAgendaSubResult> call;
    /**
     * All results loaded so far for the current keyword and category; the adapter and tap handling
     * read item positions from it.
     */
    private QueryAgendaSubResult queryAgendaSubResult;

    /**
     * Next page to request. Editing the text, pressing search or changing tab sets it to 0, which
     * starts a fresh result list. Each response with a successful body increments it.
     */
    private int page = 0;

    private boolean isSearching = false;

    @OnClick({
            R.id.load_more_layout,
            R.id.load_more_data
    })
    void load(View v) {
        // Load more leaves page as it is, so the request fetches the next page and appends it. The
        // button is swapped for the loading text until a callback restores it.
        switch (v.getId()) {
            case R.id.load_more_layout:
            case R.id.load_more_data:
                loadMoreData.setVisibility(View.GONE);
                isLoading.setVisibility(View.VISIBLE);
                searchSubItem(searchePostion, searchText.getText().toString().trim());
                break;

            default:
                break;
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, HomePageSearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int contentId() {
        return R.layout.activity_homepage_search;
    }

    @Override
    protected void mOnCreate(Bundle savedInstanceState) {
        //状态栏设为亮色模式，图标黑色
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        getSearchMainItem();
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit restarts paging, so pressing load more after changing the keyword asks
                // for page 0 and replaces the old results.
                page = 0;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Only the keyboard's search action is handled; returning false leaves the event to
        // default handling.
        searchText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (!StringUtils.isEmptyString(searchText.getText().toString().trim())) {
                    page = 0;
                    searchSubItem(searchePostion, searchText.getText().toString().trim());
                    hideKeyboard();
                } else {
                    Toast.makeText(HomePageSearchActivity.this, "请输入关键词进行搜索", Toast.LENGTH_SHORT).show();
                }
            }
            return false;
        });

    }

    private void getSearchMainItem() {
        RetrofitManager.share.oaRetrofitV3(this)
                .create(QueryAgendaService.class)
                .searchAgendaItem()
                .enqueue(new Callback<List<HomePageSearchMainResult>>() {
                    @Override
                    public void onResponse(Call<List<HomePageSearchMainResult>> call, Response<List<HomePageSearchMainResult>> response) {
                        // On an unsuccessful response the category list stays null, and later
                        // searches return at once.
                        if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, context)) {
                            return;
                        }
                        homePageSearchMainResult = response.body();
                        initSearchMainList();
                    }

                    @Override
                    public void onFailure(Call<List<HomePageSearchMainResult>> call, Throwable t) {
                        RetrofitManager.intentToLoginActivity(HomePageSearchActivity.this, t);
                        Toast.makeText(HomePageSearchActivity.this, "请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void initSearchMainList() {
        // With no categories nothing is set up, and the tab bar stays empty.
        if (homePageSearchMainResult == null || homePageSearchMainResult.size() == 0) {
            return;
        }
        for (int i = 0; i < homePageSearchMainResult.size(); i++) {
            homePageSearchMainResult.get(i).setShowBottomView(false);
        }
        // Exactly one tab shows the bottom marker; the first starts selected, in step with
        // searchePostion 0.
        homePageSearchMainResult.get(0).setShowBottomView(true);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this);
        linearLayoutManager1.setSmoothScrollbarEnabled(true);
        linearLayoutManager1.setMeasurementCacheEnabled(true);
        linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        homePageSearchMainAdapter = new HomePageSearchMainAdapter(this, homePageSearchMainResult);
        searchMainList.setLayoutManager(linearLayoutManager1);//设置横向滚动的navBar
        searchMainList.setAdapter(homePageSearchMainAdapter);
        // A tab tap resets paging and moves the marker to the tapped tab. Only when a keyword is
        // present does it search that category from page 0.
        homePageSearchMainAdapter.setParentClick(postion -> {
            page = 0;
            for (int i = 0; i < homePageSearchMainResult.size(); i++) {
                homePageSearchMainResult.get(i).setShowBottomView(false);
            }
            searchePostion = postion;
            homePageSearchMainResult.get(postion).setShowBottomView(true);
            homePageSearchMainAdapter.notifyDataSetChanged();
            if (!StringUtils.isEmptyString(searchText.getText().toString().trim())) {
                searchSubItem(searchePostion, searchText.getText().toString().trim());
            }
        });

    }

    private void searchSubItem(int homePosition, String searchKey) {

        if (homePageSearchMainResult == null) {
            return;
        }
        // Only one sub search runs at a time; the older request is cancelled before a new one is
        // built.
        if (call != null) {
            call.cancel();
        }
        // On page 0 there is no previous result, so the old list, the adapter and both result
        // views are cleared. Example: the first search sends page 0 and sets page to 1 on success;
        // load more then sends page 1 with previousResult holding the first eight items.
        final QueryAgendaSubResult previousResult = page > 0 ? queryAgendaSubResult : null;
        if (previousResult == null) {
            if (queryAgendaSubResult != null) {
                queryAgendaSubResult = null;
            }
            if (homePageThingSubAdapter != null) {
                homePageThingSubAdapter.notifyDataSetChanged();
            }
            searchSubList.setAdapter(null);
            noDataLayout.setVisibility(View.GONE);
            searchSubList.setVisibility(View.GONE);
        }
        // A category without a search URL shows the no-data layout and sends nothing.
        if (TextUtils.isEmpty(homePageSearchMainResult.get(homePosition).getSearchUrl())) {
            noDataLayout.setVisibility(View.VISIBLE);
            searchSubList.setVisibility(View.GONE);
            isSearching = false;
            return;
        }
        String searchUrl = homePageSearchMainResult.get(homePosition).getSearchUrl();
        QueryAgendaService queryAgendaService = RetrofitManager.share.agendaItemRetrofit(this).create(QueryAgendaService.class);
        HomePageSearchData homePageSearchData = new HomePageSearchData();
        homePageSearchData.setKey(searchKey);
        homePageSearchData.setPage(page);
        // Eight items are requested per page.
        homePageSearchData.setSize(8);
        call = queryAgendaService.searchSubItem(searchUrl, homePageSearchData);
        call.enqueue(new Callback<QueryAgendaSubResult>() {
            @Override
            public void onResponse(Call<QueryAgendaSubResult> call, Response<QueryAgendaSubResult> response) {
                loadMoreData.setVisibility(View.VISIBLE);
                isLoading.setVisibility(View.GONE);
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, context)) {
                    noDataLayout.setVisibility(View.VISIBLE);
                    searchSubList.setVisibility(View.GONE);
                    return;
                }
                page++;
                queryAgendaSubResult = response.body();
                // Only err_code 2000 counts as success; a null or other code shows the no-data
                // layout, with page already incremented above.
                if (queryAgendaSubResult.getErr_code() == null || queryAgendaSubResult.getErr_code().intValue() != 2000) {
                    noDataLayout.setVisibility(View.VISIBLE);
                    searchSubList.setVisibility(View.GONE);
                    return;
                } else {
                    if (previousResult != null) {
                        // Earlier pages go in front, so the stored result holds every item loaded
                        // so far, e.g. 8 + 8 = 16 after one load more.
                        queryAgendaSubResult.getData().getData().addAll(0, previousResult.getData().getData());
                    }
                    if (queryAgendaSubResult.getData().getData().size() == 0) {
                        noDataLayout.setVisibility(View.VISIBLE);
                        searchSubList.setVisibility(View.GONE);
                    } else {
                        noDataLayout.setVisibility(View.GONE);
                        searchSubList.setVisibility(View.VISIBLE);
                        initSearchBackData();
                    }
                }
            }

            @Override
            public void onFailure(Call<QueryAgendaSubResult> call, Throwable t) {
                loadMoreData.setVisibility(View.VISIBLE);
                isLoading.setVisibility(View.GONE);
                RetrofitManager.intentToLoginActivity(HomePageSearchActivity.this, t);
                noDataLayout.setVisibility(View.VISIBLE);
                searchSubList.setVisibility(View.GONE);
            }
        });

    }

    private void initSearchBackData() {
        // The whole accumulated list is re-sorted by the items' own ordering, so after a load more
        // the new items can interleave with earlier ones.
        Collections.sort(queryAgendaSubResult.getData().getData());
        boolean isTitle = queryAgendaSubResult.getData().getData().get(0).getTitle() != null;
        boolean isContent = queryAgendaSubResult.getData().getData().get(0).getContent() != null;
        boolean isSubject = queryAgendaSubResult.getData().getData().get(0).getSubject() != null;
        // The display type comes from the first item after sorting. Subject wins over content and
        // content over title, and none gives 0; e.g. a first item with a title and content but no
        // subject yields 2.
        int type = isSubject ? 1 : isContent ? 2 : isTitle ? 3 : 0;
        // A new adapter is built on every successful response, carrying the selected category's
        // icon URL.
        homePageThingSubAdapter = new HomePageThingSubAdapter(this, queryAgendaSubResult, type, homePageSearchMainResult.get(searchePostion).getIconUrl());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);//设置线性的滚动条
        linearLayoutManager.setSmoothScrollbarEnabled(true);//设置滚动平滑
        linearLayoutManager.setMeasurementCacheEnabled(true);
        searchSubList.setAdapter(homePageThingSubAdapter);
        searchSubList.setLayoutManager(linearLayoutManager);//设置竖向滚动的navBar
        itemTouchListener.attachRecyclerView(searchSubList);
        // The load more row shows only while the server reports another page.
        if (queryAgendaSubResult.getData().isHasNext()) {
            loadMoreLayout.setVisibility(View.VISIBLE);
        } else {
            loadMoreLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Taps on result rows arrive here, and the adapter position indexes the accumulated result
     * list.
     */
    AbsItemTouchListener itemTouchListener = new AbsItemTouchListener() {
        @Override
        protected void onClickListener(RecyclerView.ViewHolder vh) {
            int position = vh.getAdapterPosition();
            subListItemOnClick(position);
        }
    };

    /**
     * The selected category's item action decides what a tap does. Native with the mail business
     * id opens the mail detail screen with the item's mailBoxId. Web turns each of the item's
     * query entries into a {key} placeholder for the action URL, e.g. an entry id=5 replaces {id}
     * with 5. A null action type, any other native business id or any other type does nothing.
     */
    private void subListItemOnClick(int position) {
        if (homePageSearchMainResult.get(searchePostion).getItemAction().getType() == null) {
            return;
        }
        String back = homePageSearchMainResult.get(searchePostion).getItemAction().getType();
        if (back.equals("native")) {
            if ("yz_native_mail_message_v1".equals(homePageSearchMainResult.get(searchePostion).getItemAction().getBusinessId())) {
                String mailBoxId = (String) queryAgendaSubResult.getData().getData().get(position).getQuerys().get("mailBoxId");
                MailDetailsActivity.start(context, mailBoxId);
                return;
            }
        } else if (back.equals("web")) {
            List<ReplaceUtil.replaceInfo> querys = new ArrayList<>();
            for (Map.Entry<String, Object> query : queryAgendaSubResult.getData().getData().get(position).getQuerys().entrySet()) {
                querys.add(new ReplaceUtil.replaceInfo("{" + query.getKey() + "}", String.valueOf(query.getValue())));
            }
            startActivity(ReplaceUtil.replaceUrl(homePageSearchMainResult.get(searchePostion).getItemAction().getUrl(), querys));
        }

    }

    /**
     * Overloads Activity.startActivity with a URL. A null URL is ignored; otherwise {account},
     * {password} and, when the stored principal JSON yields a userId, {userId} are replaced from
     * shared preferences before the web screen opens.
     */
    private void startActivity(String url) {
        if (url == null) {
            return;
        }
        Log.i(TAG, "startActivity: url=" + url);
        List<ReplaceUtil.replaceInfo> replaces = new ArrayList<>();
        String principles = AppSPManager.share(context, "com.zenvafen.app.sjzkjgcxy.user_info").getString("app_principal", "");
        Gson gson = new Gson();
        Principal principal = gson.fromJson(principles, Principal.class);
        replaces.add(new ReplaceUtil.replaceInfo("{account}", AppSPManager.share(context).getString("app_account", "")));
        replaces.add(new ReplaceUtil.replaceInfo("{password}", AppSPManager.share(context).getString("app_password", "")));
        // No {userId} replacement is added when the principal is missing or has no userId.
        if (principal == null || principal.getUserId() == null) {
        } else {
            replaces.add(new ReplaceUtil.replaceInfo("{userId}", principal.getUserId()));
        }
        String newUrl = ReplaceUtil.replaceUrl(url, replaces);
        JsBridgeWebActivity.start(context, newUrl);
    }

    /**
     * Called after a keyboard search is started, and hides the keyboard for the search field's
     * window.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
        }
    }
}
