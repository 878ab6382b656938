/*
 * Lists the pending items of one to-do system passed in through the intent. The system object is
 * the shared state. The adapter made by createAdapter keeps a reference to it, resume fetches
 * every pending item for the system's key and the signed-in user and writes them into it, and
 * showList then redraws and switches between the list and the no-data view. Subclasses change only
 * the adapter, by overriding createAdapter. openItem picks the target screen from the system's
 * item type and the item's detail url.
 */
package com.zenvafen.app.activity.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.zenvafen.app.R;
import com.zenvafen.app.activity.JsBridgeWebActivity;
import com.zenvafen.app.activity.base.AbsButterKnifeActivity;
import com.zenvafen.app.activity.mail.MailDetailsActivity;
import com.zenvafen.app.adapter.home.ToDoItemThingsAdapter;
import com.zenvafen.app.config.AppSPManager;
import com.zenvafen.app.network.RetrofitManager;
import com.zenvafen.app.network.oaserver.QueryAgendaService;
import com.zenvafen.app.network.oaserver.home.ToDoItemListForPageParam;
import com.zenvafen.app.network.oaserver.home.TodoSystemResultData;
import com.zenvafen.app.network.oaserver.user.Principal;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * All pending to-dos of one system (the home list shows five). Taps open the mail or the web page
 * the item links to; the list is fetched again on each return.
 */
public class ToDoThingsActivity extends AbsButterKnifeActivity {

    /**
     * Protected so that subclass start methods put the system under the same key that mOnCreate
     * reads.
     */
    protected static final String KEY_SYSTEM = "todoSystem";
    protected TodoSystemResultData system;
    private RecyclerView rvThings;
    private View noDataLayout;
    private RecyclerView.Adapter<?> adapter;

    public static void start(Context context, TodoSystemResultData system) {
        context.startActivity(new Intent(context, ToDoThingsActivity.class).putExtra(KEY_SYSTEM, system));
    }

    @Override
    protected int contentId() {
        return R.layout.activity_to_do_things;
    }

    @Override
    protected void mOnCreate(Bundle savedInstanceState) {
        // A missing extra falls back to an empty system, so the title and adapter setup below
        // never meet null.
        system = (TodoSystemResultData) getIntent().getSerializableExtra(KEY_SYSTEM);
        if (system == null) {
            system = new TodoSystemResultData();
        }
        QMUITopBar topBar = findViewById(R.id.topBar);
        topBar.setTitle(system.getName());
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        noDataLayout = findViewById(R.id.noDataLayout);
        rvThings = findViewById(R.id.rvThings);
        rvThings.setLayoutManager(new LinearLayoutManager(this));
        // Called after system is set, since createAdapter passes system to the adapter; an
        // override must do the same for later loads to appear.
        adapter = createAdapter();
        rvThings.setAdapter(adapter);
        // The first draw uses whatever item data came with the intent, before the request from
        // resume answers.
        showList();
    }

    /**
     * The adapter is given {@link #system} once; later loads replace its item data in place.
     */
    protected RecyclerView.Adapter<?> createAdapter() {
        ToDoItemThingsAdapter thingsAdapter = new ToDoItemThingsAdapter(this);
        thingsAdapter.setThingsItemClickInterface(this::openItem);
        thingsAdapter.refreshData(system);
        return thingsAdapter;
    }

    @Override
    protected void resume() {
        super.resume();
        String userInfoStr = AppSPManager.share(this, "com.zenvafen.app.sjzkjgcxy.user_info").getString("app_principal", "");
        Principal userInfo = TextUtils.isEmpty(userInfoStr) ? new Principal() : new Gson().fromJson(userInfoStr, Principal.class);
        // Page 0 with size Integer.MAX_VALUE asks for all pending items in one page.
        RetrofitManager.share.oaRetrofitV3(this).create(QueryAgendaService.class)
                .todoItemQueryListForPage(new ToDoItemListForPageParam(0, Integer.MAX_VALUE,
                        new ToDoItemListForPageParam.PageParam(system.getKey(), userInfo.getUserId(), "0")))
                .enqueue(new Callback<TodoSystemResultData.TodoItemResultData>() {
                    @Override
                    public void onResponse(Call<TodoSystemResultData.TodoItemResultData> call, Response<TodoSystemResultData.TodoItemResultData> response) {
                        // On a bad answer the previous items stay on screen, with no message.
                        if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, context)) {
                            return;
                        }
                        // Overwrites the item data inside the shared system object; the adapter
                        // holds that same object, so showList only has to notify it.
                        system.setItemData(response.body());
                        showList();
                    }

                    @Override
                    public void onFailure(Call<TodoSystemResultData.TodoItemResultData> call, Throwable t) {
                        RetrofitManager.intentToLoginActivity(ToDoThingsActivity.this, t);
                        Log.e(TAG, "网络请求出错", t);
                    }
                });
    }

    private void showList() {
        adapter.notifyDataSetChanged();
        // The count is read after notifying, so it reflects the data just written.
        boolean empty = adapter.getItemCount() == 0;
        noDataLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
        rvThings.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    protected void openItem(int position) {
        TodoSystemResultData.Item item = system.getItemData().getList().get(position);
        if ("native".equals(system.getAppItemType())) {
            // Of native items, only this one detail url is handled; other native items, and any
            // other item type, do nothing when tapped.
            if ("yz_native_mail_message_v1".equals(item.getAppDetailUrl())) {
                MailDetailsActivity.start(this, item.getYourSystemId());
            }
        } else if ("web".equals(system.getAppItemType())) {
            JsBridgeWebActivity.start(this, item.getAppDetailUrl());
        }
    }
}
