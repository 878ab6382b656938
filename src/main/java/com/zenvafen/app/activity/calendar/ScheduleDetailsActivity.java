/*
 * Shows one schedule's details. The screen is opened with a schedule id, fetches that record from
 * the schedule service and fills the text views and the attachment list from the response. The
 * response is kept in a field, and the edit button passes it to the modification screen. The
 * attachment list is shared with its adapter and refilled in place. Deleting asks for
 * confirmation, calls the delete endpoint, posts a delete event carrying the id and closes the
 * screen; each restart fetches the record again and posts a change event.
 */
package com.zenvafen.app.activity.calendar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.zenvafen.app.R;
import com.zenvafen.app.activity.FileShowActivity;
import com.zenvafen.app.activity.base.AbsButterKnifeActivity;
import com.zenvafen.app.adapter.schedule.ScheduleDetailsAccessoryAdapter;
import com.zenvafen.app.adapter.schedule.ScheduleDetailsParticipantAdapter;
import com.zenvafen.app.config.AppSPManager;
import com.zenvafen.app.config.Settings;
import com.zenvafen.app.data.eventbus.ScheduleChangeEvent;
import com.zenvafen.app.data.eventbus.ScheduleDeleteEvent;
import com.zenvafen.app.network.RetrofitManager;
import com.zenvafen.app.network.oaserver.ScheduleService;
import com.zenvafen.app.network.oaserver.schedule.SelectScheduleDetailsParam;
import com.zenvafen.app.network.oaserver.schedule.SelectScheduleDetailsResult;
import com.zenvafen.app.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers itself with the attachment adapter, so a tap on an attachment row arrives here in
 * onItemClick with that row's position.
 */
public class ScheduleDetailsActivity extends AbsButterKnifeActivity implements ScheduleDetailsAccessoryAdapter.ScheduleDetailsAccessoryInterface {


    /**
     * Extra key for the schedule id inside the bundle; the starter method writes it and mOnCreate
     * reads it.
     */
    protected static String BUNDLE_KEY_SCHEDULEID="scheduleId";
    /**
     * Name under which the whole bundle travels in the intent; both ends must use this same value.
     */
    protected static String BUNDLE_NAME="scheduleBundle";

    @BindView(R.id.topBar)
    QMUITopBar topBar;
    @BindView(R.id.schedule_title)
    TextView scheduleTitle;
    @BindView(R.id.schedule_time)
    TextView scheduleTime;
    @BindView(R.id.schedule_location)
    TextView scheduleLocation;
    @BindView(R.id.tv_organization)
    TextView tvOrganization;
    @BindView(R.id.schedule_remind1)
    TextView scheduleRemind1;
    @BindView(R.id.schedule_remind2)
    TextView scheduleRemind2;
    @BindView(R.id.schedule_details)
    TextView scheduleDetails;
    @BindView(R.id.accessoryList)
    RecyclerView accessoryList;
    @BindView(R.id.deleteSchedule)
    RelativeLayout deleteSchedule;
    @BindView(R.id.common_no_data_layout)
    RelativeLayout commonNoDataLayout;


    private ScheduleService scheduleService;
    /**
     * Latest successful details response. It stays null until the first fetch succeeds, and
     * changeSchedule does nothing while it is null.
     */
    private SelectScheduleDetailsResult selectScheduleDetailsResult;
    /**
     * Loading dialog built once in mOnCreate and reused by each delete; both delete callbacks
     * dismiss it.
     */
    private QMUITipDialog deleteDialog;


    private ScheduleDetailsParticipantAdapter scheduleDetailsParticipantAdapter;
    private List<SelectScheduleDetailsResult.DataBean.UsersBean> usersBeans;

    private ScheduleDetailsAccessoryAdapter scheduleDetailsAccessoryAdapter;
    /**
     * The same list instance is handed to the attachment adapter, so it must be refilled in place
     * rather than replaced; onItemClick indexes it by adapter position.
     */
    private List<SelectScheduleDetailsResult.DataBean.FilesBean> filesBeans;

    private String scheduleId;

    /**
     * Builds the only intent shape that mOnCreate can read: the id goes in a bundle, and the
     * bundle goes in under BUNDLE_NAME.
     */
    public static void startScheduleDetailsActivity(Context context, String scheduleId){
        Bundle bundle=new Bundle();
        bundle.putString(BUNDLE_KEY_SCHEDULEID,scheduleId);
        Intent intent=new Intent(context,ScheduleDetailsActivity.class);
        intent.putExtra(BUNDLE_NAME,bundle);
        context.startActivity(intent);
    }


    @Override
    protected int contentId() {
        return R.layout.activity_schedule_details;
    }

    @Override
    protected void mOnCreate(Bundle savedInstanceState) {

        // Needs the intent built by startScheduleDetailsActivity; without that bundle,
        // getBundleExtra returns null and the chained getString throws.
        scheduleId=getIntent().getBundleExtra(BUNDLE_NAME).getString(BUNDLE_KEY_SCHEDULEID);

        topBar.setTitle("日程详情");

        deleteDialog=new QMUITipDialog
                .Builder(this)
                .setTipWord("删除中")
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .create(false);


        topBar.addLeftImageButton(R.drawable.ds_bridge_ic_arrow_back_white_24dp, R.id.top_bar_left_cancel).setOnClickListener(view ->
                finish()
        );
        Button button=topBar.addRightTextButton("编辑",R.id.top_bar_right_ok);
        button.setTextColor(context.getResources().getColor(R.color.white));
        button.setOnClickListener(view -> {
            changeSchedule();
        });


        // The adapter and its empty list must exist before selectData, because initData refills
        // that list when the response arrives.
        initAccessoryList();

        // The service must be created before selectData, which uses it right away.
        scheduleService = RetrofitManager.share.oaRetrofitV3(context).create(ScheduleService.class);

        selectData();

    }

    /**
     * Asynchronous fetch. When the helper reports an unsuccessful response, the method returns and
     * the screen and stored result are left as they were; otherwise the body replaces the stored
     * result and initData redraws from it. A transport failure is passed to the login redirect
     * helper.
     */
    private void selectData(){

        SelectScheduleDetailsParam param=new SelectScheduleDetailsParam();
        param.setScheduleId(scheduleId);

        scheduleService.selectScheduleDetails(param).enqueue(new Callback<SelectScheduleDetailsResult>() {
            @Override
            public void onResponse(Call<SelectScheduleDetailsResult> call, Response<SelectScheduleDetailsResult> response) {

                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, context)) {
                    return;
                }

                selectScheduleDetailsResult=response.body();
                initData();

            }

            @Override
            public void onFailure(Call<SelectScheduleDetailsResult> call, Throwable t) {
                RetrofitManager.intentToLoginActivity(context, t);
            }
        });


    }

    /** 初始化参与人列表 */
    private void initUsersList(){


        usersBeans=new ArrayList<>();

        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setSmoothScrollbarEnabled(true);
        manager.setMeasurementCacheEnabled(true);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);

    }

    /**初始化附件列表*/
    private void initAccessoryList(){

        filesBeans=new ArrayList<>();

        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setSmoothScrollbarEnabled(true);
        manager.setMeasurementCacheEnabled(true);

        accessoryList.setHasFixedSize(true);
        accessoryList.setLayoutManager(manager);
        scheduleDetailsAccessoryAdapter =new ScheduleDetailsAccessoryAdapter(context,filesBeans);
        scheduleDetailsAccessoryAdapter.setScheduleDetailsAccessoryInterface(this);
        accessoryList.setAdapter(scheduleDetailsAccessoryAdapter);

    }

    /**
     * Redraws every field from the stored result. Several optional values leave a view's previous
     * text untouched when they are null, while location, repeat mode and content fall back to
     * placeholder text.
     */
    private void initData(){

        if (selectScheduleDetailsResult==null){
            return;
        }

        if (selectScheduleDetailsResult.getData().getScheduleName()!=null) {
            scheduleTitle.setText(selectScheduleDetailsResult.getData().getScheduleName());
        }


        // Mode "0" shows a timed range and needs both timestamps non-zero; for example, start and
        // end epoch millis become "yyyy-MM-dd HH:mm---yyyy-MM-dd HH:mm". Mode "1" shows only the
        // end date plus the all-day label. Any other mode leaves the time text unchanged.
        if (selectScheduleDetailsResult.getData().getIsDay()!=null) {
            String daysMode = selectScheduleDetailsResult.getData().getIsDay();
            if ("0".equals(daysMode)) {
                String startTime = null;
                String endTime = null;
                if (selectScheduleDetailsResult.getData().getScheduleStartDate() != 0) {
                    startTime = DateUtils.transferLongToDate("yyyy-MM-dd HH:mm", selectScheduleDetailsResult.getData().getScheduleStartDate());
                }
                if (selectScheduleDetailsResult.getData().getScheduleEndDate() != 0) {
                    endTime = DateUtils.transferLongToDate("yyyy-MM-dd HH:mm", selectScheduleDetailsResult.getData().getScheduleEndDate());
                }

                if (startTime!=null && endTime!=null) {
                    String s = startTime + "---" + endTime;
                    scheduleTime.setText(s);
                }
            }else if ("1".equals(daysMode)){
                String time=DateUtils.transferLongToDate("yyyy-MM-dd",selectScheduleDetailsResult.getData().getScheduleEndDate());
                String s=time+"  "+"全天";
                scheduleTime.setText(s);
            }

        }


        // String concatenation turns a null creator name into the text "null" after the prefix.
        tvOrganization.setText("发起人："+selectScheduleDetailsResult.getData().getScheduleCreateUserName());

        if (selectScheduleDetailsResult.getData().getUsers()!=null) {
            int size = selectScheduleDetailsResult.getData().getUsers().size();
        }


        if (selectScheduleDetailsResult.getData().getScheduleAddress()!=null) {
            scheduleLocation.setText("地点："+selectScheduleDetailsResult.getData().getScheduleAddress());
        }else{
            scheduleLocation.setText("暂无地点");
        }

        // The numeric code is turned into a label by remindTime; when the code is null, the view
        // keeps whatever text it had.
        if (selectScheduleDetailsResult.getData().getRemendTime()!=null){
            scheduleRemind1.setText("提醒时间："+remindTime(selectScheduleDetailsResult.getData().getRemendTime()));
        }

        if (selectScheduleDetailsResult.getData().getRepetitiveMode()!=null){
            scheduleRemind2.setText("提醒方式："+remindWay(selectScheduleDetailsResult.getData().getRepetitiveMode()));
        }else{
            scheduleRemind2.setText("提醒方式："+"不重复");
        }



        if (selectScheduleDetailsResult.getData().getScheduleContent()!=null){
            scheduleDetails.setText(selectScheduleDetailsResult.getData().getScheduleContent());
        }else{
            scheduleDetails.setText("暂无详情");
        }


        String selectUser=selectScheduleDetailsResult.getData().getScheduleCreateUserName();

        // Only a non-empty file list refills the shared list in place, which the adapter reads
        // from. An empty list hides the RecyclerView, and a later non-empty reload shows it again.
        if (selectScheduleDetailsResult.getData().getFiles()!=null && selectScheduleDetailsResult.getData().getFiles().size()!=0){
            filesBeans.clear();
            filesBeans.addAll(selectScheduleDetailsResult.getData().getFiles());
            scheduleDetailsAccessoryAdapter.notifyDataSetChanged();
            commonNoDataLayout.setVisibility(View.GONE);
            accessoryList.setVisibility(View.VISIBLE);
        }else {
            commonNoDataLayout.setVisibility(View.VISIBLE);
            accessoryList.setVisibility(View.GONE);
        }


        if (selectScheduleDetailsResult.getData().getUsers()==null || selectScheduleDetailsResult.getData().getUsers().size()==0){
            Log.e(TAG, "initData: " );
        }

    }


    @OnClick(R.id.deleteSchedule)
    void itemClick(View view){
        // Only the confirm action deletes. Cancel just closes the dialog, and taps outside it are
        // ignored.
        if (view.getId()==R.id.deleteSchedule){
           new QMUIDialog.MessageDialogBuilder(context)
                    .setTitle("提示")
                    .setMessage("是否删除此日程")
                    .addAction("取消", (dialog, index) -> dialog.dismiss())
                    .addAction("确定", (dialog, index) -> {
                        dialog.dismiss();
                        deleteSchedule();
                    })
                    .setCanceledOnTouchOutside(false)
                    .create()
                    .show();
        }
    }

    /**
     * Builds the file address from the stored OA host, or the default host when none is stored,
     * and then substitutes the file id. For example, host H and file id 42 give H +
     * "filecenter/file/42", which opens in the file viewer.
     */
    @Override
    public void onItemClick(int position) {
        /**获取附件的网络地址*/
        String schoolUrl= AppSPManager.share(context).getString("company_oa_host_v3", Settings.getInstance().defaultOaHostV3());
        schoolUrl=schoolUrl+"filecenter/file/{id}";
        // The placeholder was appended just above, so this substitution always runs.
        if (schoolUrl.contains("{id}")){
            schoolUrl=schoolUrl.replace("{id}",filesBeans.get(position).getFileId());
        }
        FileShowActivity.start(context,schoolUrl,"文件");

    }

    /**
     * Maps repeat codes 0 to 5 to labels, from no repeat through yearly. Any other number falls
     * back to the no-repeat label. Integer.valueOf throws NumberFormatException on non-numeric
     * text.
     */
    private String remindWay(String remindWay){
        int way=Integer.valueOf(remindWay);
        String s="不重复";
        switch (way){
            case 0:
                s="不重复";
                break;
            case 1:
                s="每天";
                break;
            case 2:
                s="每周";
                break;
            case 3:
                s="每两周";
                break;
            case 4:
                s="每月";
                break;
            case 5:
                s="每年";
                break;
        }

        return s;
    }

    /**
     * Maps reminder codes 0 to 6 to labels, from no reminder through one day before. Any other
     * number yields an empty string. Non-numeric text throws NumberFormatException.
     */
    private String remindTime(String remindTime){
        int time=Integer.valueOf(remindTime);
        String s="";
        switch (time){
            case 0:
                s="不提醒";
                break;
            case 1:
                s="日程开始时";
                break;
            case 2:
                s="提前五分钟";
                break;
            case 3:
                s="提前十五分钟";
                break;
            case 4:
                s="提前三十分钟";
                break;
            case 5:
                s="提前一小时";
                break;
            case 6:
                s="提前一天";
                break;
        }
        return s;
    }

    /**
     * The tip dialog is shown before the request and dismissed in both callbacks. Success shows a
     * toast, posts ScheduleDeleteEvent with this id so listeners can drop the entry, and closes
     * the screen. An unsuccessful response returns early and leaves the screen open.
     */
    private void deleteSchedule(){
        deleteDialog.show();
        SelectScheduleDetailsParam param=new SelectScheduleDetailsParam(scheduleId);
        scheduleService.deleteSchedule(param).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                deleteDialog.dismiss();
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, context)) {
                    return;
                }
                Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post(new ScheduleDeleteEvent(scheduleId));
                finish();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                deleteDialog.dismiss();
                RetrofitManager.intentToLoginActivity(context, t);
            }
        });
    }

    /**
     * Passes the whole loaded response to the modification screen, so nothing happens until a
     * fetch has succeeded.
     */
    private void changeSchedule(){
        if (selectScheduleDetailsResult!=null){
            ScheduleModificationActivity.start(context,selectScheduleDetailsResult);
        }
    }

    /**
     * Runs whenever the activity comes back from the stopped state, for example after the edit
     * screen closes. It refetches the details and posts a change event so other screens can
     * refresh too.
     */
    @Override
    protected void onRestart(){
        selectData();
        EventBus.getDefault().post(new ScheduleChangeEvent(true));
        super.onRestart();
    }
}
