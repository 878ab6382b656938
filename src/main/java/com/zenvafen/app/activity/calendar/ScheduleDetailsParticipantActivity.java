/*
 * Lists a schedule's participants, which arrive as a serialized list in the launch intent. The
 * list feeds a vertical RecyclerView adapter, and a tap on a row opens that user's contact details
 * when the row has a user id.
 */
package com.zenvafen.app.activity.calendar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.zenvafen.app.R;
import com.zenvafen.app.activity.base.AbsButterKnifeActivity;
import com.zenvafen.app.activity.contacts.ContactDetailsActivity;
import com.zenvafen.app.adapter.schedule.ScheduleDetailsParticipantDetailsAdapter;
import com.zenvafen.app.network.oaserver.schedule.SelectScheduleDetailsResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 日程参与人
 */

public class ScheduleDetailsParticipantActivity extends AbsButterKnifeActivity implements ScheduleDetailsParticipantDetailsAdapter.ParticipantOnClickInterface {

    @BindView(R.id.topBar)
    QMUITopBar topBar;
    @BindView(R.id.joinList)
    RecyclerView joinList;

    private ScheduleDetailsParticipantDetailsAdapter scheduleDetailsParticipantDetailsAdapter;

    /**
     * Starts empty but is replaced in mOnCreate by the list from the intent, before the adapter is
     * built.
     */
    private List<SelectScheduleDetailsResult.DataBean.UsersBean> usersBeans = new ArrayList<>();

    /**
     * Same value as the details screen's bundle name; the starter method and mOnCreate must agree
     * on it.
     */
    protected static String BUNDLE_NAME="scheduleBundle";
    private static String DATA="userData";


    /**
     * The list is cast to Serializable, so a List implementation that is not Serializable throws
     * ClassCastException here; the elements must be serializable for the bundle to be written.
     */
    public static void startScheduleDetailsParticipantActivity(Context context, List<SelectScheduleDetailsResult.DataBean.UsersBean> users){

        Bundle bundle=new Bundle();
        bundle.putSerializable(DATA, (Serializable) users);

        Intent intent=new Intent(context,ScheduleDetailsParticipantActivity.class);
        intent.putExtra(BUNDLE_NAME,bundle);
        context.startActivity(intent);
    }


    @Override
    protected int contentId() {
        return R.layout.activity_schedule_details_participant;
    }

    @Override
    protected void mOnCreate(Bundle savedInstanceState) {

        // Unchecked cast back to the typed list. This needs the bundle built by the starter
        // method, because a missing bundle makes getBundleExtra return null.
        usersBeans= (List<SelectScheduleDetailsResult.DataBean.UsersBean>) getIntent().getBundleExtra(BUNDLE_NAME).getSerializable(DATA);

        topBar.setTitle("日程参与人");

        topBar.addLeftImageButton(R.drawable.ds_bridge_ic_arrow_back_white_24dp, R.id.top_bar_right_ok).setOnClickListener(view ->
                finish());

        // Must run after usersBeans is assigned, because the adapter receives that list instance.
        initList();

    }

    private void initList(){

        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setSmoothScrollbarEnabled(true);
        manager.setMeasurementCacheEnabled(true);

        joinList.setLayoutManager(manager);
        scheduleDetailsParticipantDetailsAdapter=new ScheduleDetailsParticipantDetailsAdapter(context,usersBeans);
        joinList.setAdapter(scheduleDetailsParticipantDetailsAdapter);

        scheduleDetailsParticipantDetailsAdapter.setParticipantOnClickInterface(this);

    }

    /**
     * Opens contact details only for rows with a non-empty user id. Any exception, such as a
     * position outside the list, is caught and printed, so a bad tap does nothing.
     */
    @Override
    public void participantOnClick(int position) {
        try {
            if (!TextUtils.isEmpty(usersBeans.get(position).getUserId())){
                ContactDetailsActivity.start(context,usersBeans.get(position).getUserId());
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
