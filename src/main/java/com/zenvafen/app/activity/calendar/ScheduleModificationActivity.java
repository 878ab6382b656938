/*
 * Lets the user edit a calendar schedule that arrives serialized in the starting intent, fills
 * every input from it, and sends the edited schedule back to the server. mOnCreate builds the two
 * lists, copies the loaded data into the views and state fields, and only then attaches the
 * switch, picker and text listeners, so the prefill does not trigger them. The chosen dates and
 * times live in separate year, month, day, hour and minute fields. The pickers, the all-day switch
 * and initoldData all write these fields, and save and isChangeSchedule turn them back into
 * millisecond timestamps. Each file picked from the device is uploaded on its own and gets a
 * server id on success, and save will not send while any attachment lacks one. Remind and
 * repetition settings are stored as numeric codes but shown as Chinese labels, and lookup methods
 * convert between the two in both directions.
 */
package com.zenvafen.app.activity.calendar;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.lormetec.commonview.circle.CircleRelativeLayout;
import com.zenvafen.app.R;
import com.zenvafen.app.activity.FileShowActivity;
import com.zenvafen.app.activity.base.AbsButterKnifeActivity;
import com.zenvafen.app.activity.contacts.selectcontacts.SelectContactsDialog;
import com.zenvafen.app.adapter.schedule.ScheduleAccessoryAdapter;
import com.zenvafen.app.adapter.schedule.ScheduleParticipantAdapter;
import com.zenvafen.app.config.AppSPManager;
import com.zenvafen.app.config.Settings;
import com.zenvafen.app.network.RetrofitManager;
import com.zenvafen.app.network.oaserver.FileService;
import com.zenvafen.app.network.oaserver.ScheduleService;
import com.zenvafen.app.network.oaserver.allconfig.BasicConfigBackData;
import com.zenvafen.app.network.oaserver.contact.ContactData;
import com.zenvafen.app.network.oaserver.file.FileData;
import com.zenvafen.app.network.oaserver.schedule.AddScheduleParam;
import com.zenvafen.app.network.oaserver.schedule.SelectScheduleDetailsResult;
import com.zenvafen.app.utils.DateUtils;
import com.zenvafen.app.utils.FileUtil;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers itself as the attachment adapter's delete and click listener, the contact dialog's
 * selection listener and the participant adapter's callback, so those views report back into this
 * activity's own lists.
 */
public class ScheduleModificationActivity extends AbsButterKnifeActivity implements ScheduleAccessoryAdapter.AddScheduleFileDeleteInterface,
        SelectContactsDialog.SelectFinishedInterface, ScheduleParticipantAdapter.ScheduleParticipantClick {

    @BindView(R.id.topBar)
    QMUITopBar topBar;

    /**
     * The schedule as loaded from the intent. It is the source for the prefill and the baseline
     * that isChangeSchedule compares against. It also supplies the schedule id and the creator,
     * which save sends unchanged.
     */
    private SelectScheduleDetailsResult selectScheduleDetailsResult;

    //主办人 底图
    @BindView(R.id.organizationMainLayout)
    CircleRelativeLayout organizationMainLayout;
    //主办人 name尾数
    @BindView(R.id.organization_man)
    TextView organizationMan;

    @BindView(R.id.schedule_headline)
    EditText scheduleHeadline;
    /**
     * Its checked state mirrors isAllDay. The listener that reacts to user toggles is attached in
     * initData, after initoldData has set the initial state.
     */
    @BindView(R.id.all_day_switch)
    Switch aSwitch;

    /**
     * Hidden for all-day schedules, which matches save: only timed schedules get a repetition mode
     * in the request.
     */
    @BindView(R.id.repetition_way_layout)
    ConstraintLayout repetitionWayLayout;
    /**
     * Holds a label such as "每周", not a code. selectRepetitionText reads this text to recover the
     * code, so any label written here must match one of its cases.
     */
    @BindView(R.id.repetition_way)
    TextView repetitionWay;
    /**
     * Holds a remind label. selectRemindText reads it back into the numeric code that save sends
     * and that the remind chooser receives.
     */
    @BindView(R.id.remind_time)
    TextView remindTime;
    //开始时间
    @BindView(R.id.start_time)
    TextView startTime;
    //开始时间后的时间
    @BindView(R.id.start_time_son)
    TextView startTimeSon;
    //结束时间
    @BindView(R.id.end_time)
    TextView endTime;
    //结束时间后的时间
    @BindView(R.id.end_time_son)
    TextView endTimeSon;

    /**
     * Sent only when it is not blank after trimming. isChangeSchedule compares the untrimmed text.
     */
    @BindView(R.id.schedule_site)
    EditText scheduleSite;
    //已选人员size
    @BindView(R.id.participant_size)
    TextView participantSize;

    @BindView(R.id.participant_list)
    RecyclerView participantList;
    /**
     * The content is sent trimmed, while the counter below counts the characters as typed.
     */
    @BindView(R.id.schedule_details)
    EditText scheduleDetails;
    //详情size
    @BindView(R.id.details_size)
    TextView detailsSize;

    /**
     * Shown only while the attachment list is empty. It swaps places with accessoryList and the
     * add-again button each time the list becomes empty or gains its first entry.
     */
    @BindView(R.id.add_first_accessory_layout)
    RelativeLayout addFirstAccessoryLayout;
    @BindView(R.id.accessory_list)
    RecyclerView accessoryList;
    @BindView(R.id.add_accessory_again)
    TextView addAccessory;

    /**
     * This same list object is shared with the participant adapter and handed to
     * SelectContactsDialog as the current selection. Changes must therefore be made to this
     * instance and followed by an adapter refresh.
     */
    private List<ContactData> selectedPersonInfos = new ArrayList<>();
    private ScheduleParticipantAdapter scheduleParticipantAdapter;

    /**
     * Created in initAccessoryList. Loaded attachments carry an id and are marked finished but
     * have no Uri. Newly picked ones have a Uri and a null id until their upload succeeds, which
     * is how save and the click handler spot pending uploads.
     */
    private List<AddScheduleActivity.FileInfo> fileInfos;
    private ScheduleAccessoryAdapter scheduleAccessoryAdapter;

    //保存框
    private QMUITipDialog saveDialog;

    //默认日期
    private int year, mouth, day;
    //默认开始时间
    private String defaultStartTime;
    // 默认结束时间
    private String defaultEndTime;
    //该日程是否是全天日程
    private boolean isAllDay = false;

    //日程开始时间
    private int startYear;
    /**
     * Months are kept 1-based, 1 to 12. The date pickers subtract one when opening and add one
     * back in onDateSet.
     */
    private int startMouth;
    private int startDay;

    /**
     * Hours run 0 to 23 and minutes 0 to 59. They are filled by initoldData, the all-day switch
     * and the two time listeners, and save joins them unpadded into a date string.
     */
    private int startHour;
    private int startMin;

    //日程结束时间
    private int endYear;
    private int endMouth;
    private int endDay;

    private int endHour;
    private int endMin;

    /**
     * Created when the activity is constructed and used only to delay each upload by two seconds
     * after a file is picked.
     */
    private Handler handler = new Handler();
    /**
     * Request code for the file chooser. It stays separate from 100 and 101, which are used for
     * the remind and repetition screens.
     */
    private static final int FILE_SELECT_CODE = 0;
    /**
     * Assigned by initService during mOnCreate, before any file result can arrive.
     */
    private FileService fileService;


    /**
     * One ButterKnife click handler serves five views. The remind and repetition screens receive
     * the current code as an extra and answer into onActivityResult under request codes 100 and
     * 101.
     */
    @OnClick({R.id.remind_time_layout, R.id.repetition_way_layout, R.id.participant_layout,
            R.id.add_accessory_again, R.id.add_first_accessory_layout})
    void addSchedule(View view) {
        switch (view.getId()) {
            case R.id.remind_time_layout:
                // The current remind code is derived from the label text. The choice comes back
                // with result code 88 and the new code in the extra "back".
                Intent intentRemind = new Intent(context, ChoiceRemindTimeActivity.class);
                intentRemind.putExtra("selectRemind", selectRemindText());
                startActivityForResult(intentRemind, 100);
                break;
            case R.id.repetition_way_layout:
                Log.e(TAG, "addSchedule: 重复方式");
                // The repetition choice comes back with result code 99 and the new code in the
                // extra "back_type".
                Intent intentRepetition = new Intent(context, ChoiceRepetitionActivity.class);
                intentRepetition.putExtra("selectRepetition", selectRepetitionText());
                startActivityForResult(intentRepetition, 101);
                break;
            case R.id.participant_layout:
                // The dialog starts from the current selection list. The user's final pick returns
                // through selectFinishedReturn, which merges it into that list.
                SelectContactsDialog contactDialog = new SelectContactsDialog(this, selectedPersonInfos);
                contactDialog.setSelectFinishedInterface(this);
                contactDialog.show();
                break;
            // The first-attachment area and the add-again button both open the same system file
            // chooser.
            case R.id.add_first_accessory_layout:
            case R.id.add_accessory_again:
                chooseFile();
                break;
        }
    }

    /**
     * Callers open this screen through this method. It wraps the loaded schedule as a Serializable
     * under key "data" inside a Bundle stored as extra "databundle". mOnCreate reads back exactly
     * these two keys, so both places must change together.
     */
    public static void start(Context context, SelectScheduleDetailsResult selectScheduleDetailsResult) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", selectScheduleDetailsResult);
        Intent intent = new Intent(context, ScheduleModificationActivity.class);
        intent.putExtra("databundle", bundle);
        context.startActivity(intent);
    }


    @Override
    protected void mOnCreate(Bundle savedInstanceState) {
        topBar.setTitle("修改日程");
        // Requires the bundle that start builds. The cast is to the same result type that start
        // put in.
        selectScheduleDetailsResult = (SelectScheduleDetailsResult) getIntent().getBundleExtra("databundle").getSerializable("data");
        organizationMainLayout.setColor(context.getResources().getColor(R.color.app_color_main_theme));

        // The tip dialog is shown before save runs. Every early return in save, and both network
        // callbacks, dismiss it again.
        Button rightSave = topBar.addRightTextButton("保存", R.id.top_bar_right_ok);
        rightSave.setTextColor(getResources().getColor(R.color.white));
        rightSave.setOnClickListener(v -> {
            saveDialog.show();
            save(true);
        });

        // The top-bar arrow asks for confirmation only when isChangeSchedule reports an edit and
        // otherwise closes at once. The hardware back key in onKeyDown always asks.
        topBar.addLeftImageButton(R.drawable.ds_bridge_ic_arrow_back_white_24dp, R.id.top_bar_left_cancel)
                .setOnClickListener(v -> {
                    if (isChangeSchedule()) {
                        new QMUIDialog.MessageDialogBuilder(context)
                                .setTitle("提示").setMessage("确定放弃当前操作")
                                .addAction("确定", (dialog, index) -> {
                                    dialog.dismiss();
                                    finish();
                                })
                                .addAction("取消", (dialog, index) -> dialog.dismiss())
                                .setCanceledOnTouchOutside(false)
                                .create().show();
                    } else {
                        finish();
                    }
                });

        // The order matters. The two list setups create fileInfos and both adapters, which
        // initoldData fills and refreshes. initData attaches the switch and counter listeners
        // after initoldData has set the switch and text, so the prefill does not reset the times.
        initService();
        initParticipantList();
        initAccessoryList();
        initoldData();
        initData();

        // Built last in mOnCreate. It is only read when the save button is clicked, after
        // mOnCreate has returned.
        saveDialog = new QMUITipDialog.Builder(this)
                .setTipWord("正在保存")
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING).create(false);
    }

    /**
     * Sets the default date strings and attaches the listeners for the all-day switch, the date
     * and time labels and the details counter.
     */
    private void initData() {
        //默认开始时间
        defaultStartTime = year + "-" + mouth + "-" + day;
        //默认结束时间
        defaultEndTime = defaultStartTime;
        // Only user toggles reach this listener, because it is attached after initoldData set the
        // switch. Either branch keeps the visibility of the repetition row and the time labels in
        // step with isAllDay.
        aSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                isAllDay = true;
                repetitionWayLayout.setVisibility(View.GONE);
                // This copies the start label and the start date to the end.
                endTime.setText(startTime.getText().toString().trim());
                // With the end date copied, an all-day save sends the start day at 00:00:00 and
                // the same day at 23:59:59.
                endYear = startYear;
                endMouth = startMouth;
                endDay = startDay;
                startTimeSon.setVisibility(View.GONE);
                endTimeSon.setVisibility(View.GONE);
            } else {
                isAllDay = false;
                repetitionWayLayout.setVisibility(View.VISIBLE);
                // Turning all-day off resets the labels to the current time and ten minutes later.
                // The startHour, startMin, endHour and endMin fields are read back from the labels.
                startTimeSon.setText(DateUtils.getCurrentDatehs());
                endTimeSon.setText(DateUtils.getCurrentDateHMaddTenM());
                String startHM = startTimeSon.getText().toString().trim();
                // Expects the hour and minute separated by one colon. For example "09:05" gives
                // hour 9 and minute 5, since Integer.valueOf accepts the leading zero.
                startHour = Integer.valueOf(startHM.substring(0, startHM.indexOf(":")));
                startMin = Integer.valueOf(startHM.substring(startHM.indexOf(":") + 1));
                String endHM = endTimeSon.getText().toString().trim();
                endHour = Integer.valueOf(endHM.substring(0, endHM.indexOf(":")));
                endMin = Integer.valueOf(endHM.substring(endHM.indexOf(":") + 1));
                startTimeSon.setVisibility(View.VISIBLE);
                endTimeSon.setVisibility(View.VISIBLE);

            }
        });
        //日历弹出框
        startTime.setOnClickListener(v -> {
            // DatePickerDialog takes a 0-based month, so startMouth 3 opens the picker at month
            // index 2. onDateSetListener adds the one back.
            DatePickerDialog datePickerDialog = new DatePickerDialog(context, onDateSetListener, startYear, startMouth - 1, startDay);
            datePickerDialog.show();
        });

        endTime.setOnClickListener(v -> {
            // Opens on the current end date. The picked date then passes through
            // endTimeSetListener, which may reject it.
            DatePickerDialog datePickerDialog = new DatePickerDialog(context, endTimeSetListener, endYear, endMouth - 1, endDay);
            datePickerDialog.show();
        });

        //时间弹出框
        startTimeSon.setOnClickListener(v -> {
            // The picker opens on the time shown in the label, split at the colon as in the switch
            // listener. The final argument true selects 24-hour mode.
            String startTime = startTimeSon.getText().toString().trim();
            String startH = startTime.substring(0, startTime.indexOf(":"));
            String startM = startTime.substring(startTime.indexOf(":") + 1);
            new TimePickerDialog(context, startTimeHSListener, Integer.valueOf(startH), Integer.valueOf(startM), true).show();
        });

        endTimeSon.setOnClickListener(v -> {
            // Same parsing as for the start label, applied here to the end label.
            String startTime = endTimeSon.getText().toString().trim();
            String endH = startTime.substring(0, startTime.indexOf(":"));
            String endM = startTime.substring(startTime.indexOf(":") + 1);
            new TimePickerDialog(context, endTimeHSListener, Integer.valueOf(endH), Integer.valueOf(endM), true).show();
        });

        scheduleDetails.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts every character, including the leading and trailing spaces that save
                // trims. The toast fires on each change once the length reaches 100, and this
                // watcher does not cut the text itself.
                int temp = s.length();
                detailsSize.setText(temp + "/100");
                if (temp > 99) {
                    Toast.makeText(context, "最多一百个字哦!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initService() {
        // Builds the upload service from the V3 OA Retrofit instance. save creates its own
        // ScheduleService from the same factory for each request.
        fileService = RetrofitManager.share.oaRetrofitV3(this).create(FileService.class);
    }


    /**
     * Copies each present field of the loaded schedule into the inputs and state fields. A null
     * string or a zero timestamp is skipped, so that input keeps its layout default.
     */
    private void initoldData() {
        if (selectScheduleDetailsResult.getData().getScheduleName() != null) {
            scheduleHeadline.setText(selectScheduleDetailsResult.getData().getScheduleName());
        }

        if (selectScheduleDetailsResult.getData().getIsDay() != null) {
            // "0" means a timed schedule and "1" an all-day one. Any other value leaves isAllDay
            // false and the switch untouched. save and isChangeSchedule rebuild the same two
            // strings.
            if ("0".equals(selectScheduleDetailsResult.getData().getIsDay())) {
                isAllDay = false;
                aSwitch.setChecked(false);
                repetitionWayLayout.setVisibility(View.VISIBLE);
                startTimeSon.setVisibility(View.VISIBLE);
                endTimeSon.setVisibility(View.VISIBLE);
            } else if ("1".equals(selectScheduleDetailsResult.getData().getIsDay())) {
                aSwitch.setChecked(true);
                isAllDay = true;
                repetitionWayLayout.setVisibility(View.GONE);
                startTimeSon.setVisibility(View.GONE);
                endTimeSon.setVisibility(View.GONE);
            }
        }

        // The timestamp is formatted with SimpleDateFormat in the device's default time zone and
        // locale, so the "EEEE" weekday name follows the device language.
        if (selectScheduleDetailsResult.getData().getScheduleStartDate() != 0) {
            long timeLong = selectScheduleDetailsResult.getData().getScheduleStartDate();
            Date date = new Date(timeLong);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEEE");
            String week = simpleDateFormat.format(date);

            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("MM-dd");
            String day = simpleDateFormat1.format(date);

            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("HH:mm");
            String startTimes = simpleDateFormat2.format(date);

            startTime.setText(day + "  " + week);
            SimpleDateFormat years = new SimpleDateFormat("yyyy");
            // Each part is formatted on its own and parsed back to an int. "MM" and "dd" give
            // padded text such as "03", which becomes 3.
            startYear = Integer.valueOf(years.format(date));
            SimpleDateFormat mouths = new SimpleDateFormat("MM");
            startMouth = Integer.valueOf(mouths.format(date));
            SimpleDateFormat days = new SimpleDateFormat("dd");
            startDay = Integer.valueOf(days.format(date));

            SimpleDateFormat hours = new SimpleDateFormat("HH");
            startHour = Integer.valueOf(hours.format(date));
            SimpleDateFormat mins = new SimpleDateFormat("mm");
            startMin = Integer.valueOf(mins.format(date));
            // The hour and minute fields are set either way, but the label is written only for
            // timed schedules. Turning the switch off later replaces both with the current time.
            if (!isAllDay) {
                startTimeSon.setText(startTimes);
            }
        }

        // Mirrors the start block for the end timestamp, filling the end label and the endYear to
        // endMin fields.
        if (selectScheduleDetailsResult.getData().getScheduleEndDate() != 0) {
            long timeLong = selectScheduleDetailsResult.getData().getScheduleEndDate();
            Date date = new Date(timeLong);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEEE");
            String week = simpleDateFormat.format(date);

            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("MM-dd");
            String day = simpleDateFormat1.format(date);

            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("HH:mm");
            String startTimes = simpleDateFormat2.format(date);

            endTime.setText(day + "  " + week);
            SimpleDateFormat years = new SimpleDateFormat("yyyy");
            endYear = Integer.valueOf(years.format(date));
            SimpleDateFormat mouths = new SimpleDateFormat("MM");
            endMouth = Integer.valueOf(mouths.format(date));
            SimpleDateFormat days = new SimpleDateFormat("dd");
            endDay = Integer.valueOf(days.format(date));

            SimpleDateFormat hours = new SimpleDateFormat("HH");
            endHour = Integer.valueOf(hours.format(date));
            SimpleDateFormat mins = new SimpleDateFormat("mm");
            endMin = Integer.valueOf(mins.format(date));
            if (!isAllDay) {
                endTimeSon.setText(startTimes);
            }
        }

        if (selectScheduleDetailsResult.getData().getScheduleAddress() != null) {
            scheduleSite.setText(selectScheduleDetailsResult.getData().getScheduleAddress());
        }

        if (selectScheduleDetailsResult.getData().getScheduleCreateUserName() != null) {
            // Shows only the last character of the creator's name inside the round badge. A
            // three-character name shows its third character.
            organizationMan.setText(selectScheduleDetailsResult.getData().getScheduleCreateUserName().substring(selectScheduleDetailsResult.getData().getScheduleCreateUserName().length() - 1));
        }

        // Each loaded participant becomes a ContactData with only its user id and name set. The
        // adapter holds this same list, so notifyDataSetChanged is enough to show them.
        if (selectScheduleDetailsResult.getData().getUsers() != null) {
            List<SelectScheduleDetailsResult.DataBean.UsersBean> usersBeanList = selectScheduleDetailsResult.getData().getUsers();
            for (int i = 0; i < usersBeanList.size(); i++) {
                ContactData info = new ContactData();
                info.setUserId(usersBeanList.get(i).getUserId());
                info.setName(usersBeanList.get(i).getUserName());
                selectedPersonInfos.add(info);
            }
            participantSize.setText(selectedPersonInfos.size() + "人");
            scheduleParticipantAdapter.notifyDataSetChanged();
        }

        // Loaded attachments carry the server id but no Uri. The upload callbacks match entries by
        // Uri, so they never touch these.
        if (selectScheduleDetailsResult.getData().getFiles() != null) {
            for (int i = 0; i < selectScheduleDetailsResult.getData().getFiles().size(); i++) {
                AddScheduleActivity.FileInfo fileInfo = new AddScheduleActivity.FileInfo();
                fileInfo.setUploadFinish(true);
                fileInfo.setId(selectScheduleDetailsResult.getData().getFiles().get(i).getFileId());
                fileInfo.setFilename(selectScheduleDetailsResult.getData().getFiles().get(i).getFileName());
                fileInfos.add(fileInfo);
            }
            if (fileInfos.size() > 0) {
                accessoryList.setVisibility(View.VISIBLE);
                addFirstAccessoryLayout.setVisibility(View.GONE);
                addAccessory.setVisibility(View.VISIBLE);
            }
            scheduleAccessoryAdapter.notifyDataSetChanged();
        }

        if (selectScheduleDetailsResult.getData().getScheduleContent() != null) {
            scheduleDetails.setText(selectScheduleDetailsResult.getData().getScheduleContent());
            // The counter is set here by hand, because the watcher that normally updates it is
            // attached later in initData.
            detailsSize.setText(selectScheduleDetailsResult.getData().getScheduleContent().length() + "/100");
        }

        if (selectScheduleDetailsResult.getData().getRemendTime() != null) {
            // The remind time and the repetition mode are stored as numeric strings, and the
            // helpers below turn them into the labels the choosers expect.
            String remindTimes = remindTime(selectScheduleDetailsResult.getData().getRemendTime());
            remindTime.setText(remindTimes);
        }

        if (selectScheduleDetailsResult.getData().getRepetitiveMode() != null) {
            String remindWays = remindWay(selectScheduleDetailsResult.getData().getRepetitiveMode());
            repetitionWay.setText(remindWays);
        }

    }

    /**
     * Sets up a horizontal list of selected participants.
     */
    private void initParticipantList() {
        participantList.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setMeasurementCacheEnabled(true);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        participantList.setLayoutManager(layoutManager);
        // The adapter receives the same list object that initoldData and selectFinishedReturn
        // change.
        scheduleParticipantAdapter = new ScheduleParticipantAdapter(context, selectedPersonInfos, this);
        participantList.setAdapter(scheduleParticipantAdapter);
    }

    /**
     * fileInfos is created here, so this method must run before initoldData and before any file
     * result arrives. The layout keeps the default vertical orientation.
     */
    private void initAccessoryList() {
        fileInfos = new ArrayList<>();
        accessoryList.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setMeasurementCacheEnabled(true);
        accessoryList.setLayoutManager(layoutManager);
        scheduleAccessoryAdapter = new ScheduleAccessoryAdapter(context, fileInfos, this);
        accessoryList.setAdapter(scheduleAccessoryAdapter);
    }

    //接收重复方式
    private String remindWay(String remindWayText) {
        // Maps a repetition code from 0 to 5 to its label, so "3" gives "每两周". Any other number
        // gives an empty string, which selectRepetitionText later reads as 0. Text that is not a
        // number makes Integer.valueOf throw NumberFormatException.
        String remindWaySelectText = "";
        switch (Integer.valueOf(remindWayText)) {
            case 0:
                remindWaySelectText = "不重复";
                break;
            case 1:
                remindWaySelectText = "每天";
                break;
            case 2:
                remindWaySelectText = "每周";
                break;
            case 3:
                remindWaySelectText = "每两周";
                break;
            case 4:
                remindWaySelectText = "每月";
                break;
            case 5:
                remindWaySelectText = "每年";
                break;
        }
        return remindWaySelectText;
    }

    //接收提醒时间
    private String remindTime(String remindTimeText) {
        // Maps a remind code from 0 to 6 to its label, so "3" gives "提前15分钟". Unknown numbers give
        // an empty string, and text that is not a number throws NumberFormatException.
        String remindTimeSelectText = "";
        switch (Integer.valueOf(remindTimeText)) {
            case 0:
                remindTimeSelectText = "不提醒";
                break;
            case 1:
                remindTimeSelectText = "日程开始时";
                break;
            case 2:
                remindTimeSelectText = "提前5分钟";
                break;
            case 3:
                remindTimeSelectText = "提前15分钟";
                break;
            case 4:
                remindTimeSelectText = "提前30分钟";
                break;
            case 5:
                remindTimeSelectText = "提前1小时";
                break;
            case 6:
                remindTimeSelectText = "提前1天";
                break;
        }
        return remindTimeSelectText;
    }

    //选择文件
    private void chooseFile() {
        // Asks for one openable item of any MIME type through ACTION_GET_CONTENT. The chosen Uri
        // returns to onActivityResult under FILE_SELECT_CODE.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);//筛选，只显示可以打开的文档
        // If no activity can handle the chooser, ActivityNotFoundException is caught and only a
        // toast is shown.
        try {
            startActivityForResult(Intent.createChooser(intent, "选择文件"), FILE_SELECT_CODE);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "亲，木有文件管理器啊-_-!!", Toast.LENGTH_SHORT).show();
        }
    }

    //提醒时间转换
    private int selectRemindText() {
        // The inverse of remindTime: the label becomes a code, so "提前1小时" gives 5. An unknown or
        // empty label falls back to 0, the same code as "不提醒".
        String text = remindTime.getText().toString().trim();
        int selectRemind = 0;
        switch (text) {
            case "不提醒":
                selectRemind = 0;
                break;
            case "日程开始时":
                selectRemind = 1;
                break;
            case "提前5分钟":
                selectRemind = 2;
                break;
            case "提前15分钟":
                selectRemind = 3;
                break;
            case "提前30分钟":
                selectRemind = 4;
                break;
            case "提前1小时":
                selectRemind = 5;
                break;
            case "提前1天":
                selectRemind = 6;
                break;
        }
        return selectRemind;
    }

    //重复方式转换
    private int selectRepetitionText() {
        // The inverse of remindWay: "每月" gives 4. An unknown or empty label falls back to 0, the
        // same code as "不重复".
        int repetitionSelect = 0;
        String text = repetitionWay.getText().toString().trim();
        switch (text) {
            case "不重复":
                repetitionSelect = 0;
                break;
            case "每天":
                repetitionSelect = 1;
                break;
            case "每周":
                repetitionSelect = 2;
                break;
            case "每两周":
                repetitionSelect = 3;
                break;
            case "每月":
                repetitionSelect = 4;
                break;
            case "每年":
                repetitionSelect = 5;
                break;
        }
        return repetitionSelect;
    }

    //合并新选择的联系人，去掉重复的
    @Override
    public void selectFinishedReturn(List<ContactData> selectPersonInfos) {
        // Every person already selected whose id appears in the new selection is removed first,
        // and then the whole new selection is appended. An id in both lists therefore ends up
        // once, as the newer object. The i-- keeps the index on the element that slid into the
        // removed slot.
        if (selectedPersonInfos.size() > 0) {
            for (int i = 0; i < selectedPersonInfos.size(); i++) {
                for (int j = 0; j < selectPersonInfos.size(); j++) {
                    if (selectedPersonInfos.get(i).getUserId().equals(selectPersonInfos.get(j).getUserId())) {
                        selectedPersonInfos.remove(i);
                        i--;
                        break;
                    }
                }
            }
        }
        selectedPersonInfos.addAll(selectPersonInfos);
        // The count label is recomputed from the merged list, so three old and two new people with
        // one shared id show "4人".
        participantSize.setText(selectedPersonInfos.size() + "人");
        scheduleParticipantAdapter.setSelectedPersonInfos(selectedPersonInfos);
    }

    //删除附件
    @Override
    public void addScheduleFileDelete(int position) {
        // Deleting the last entry brings back the empty-state layout. An entry whose upload is
        // still running can be removed here, and its upload callback then finds no matching Uri.
        fileInfos.remove(position);
        scheduleAccessoryAdapter.notifyDataSetChanged();
        if (fileInfos.size() == 0) {
            addAccessory.setVisibility(View.GONE);
            addFirstAccessoryLayout.setVisibility(View.VISIBLE);
            accessoryList.setVisibility(View.GONE);
        }
    }

    //查看附件
    @Override
    public void addScheduleFileClick(int position) {
        // Reads the V3 host from shared preferences under "company_oa_host_v3" and falls back to
        // the Settings default. The path is appended directly, so the host must end with a slash
        // for the URL to join.
        String OAHostV3 = AppSPManager.share(context).getString("company_oa_host_v3", Settings.getInstance().defaultOaHostV3());
        // The id placeholder is replaced with the attachment's server id. An entry still uploading
        // has a null id and is not opened.
        if (fileInfos.get(position).getId() == null) {
            Toast.makeText(context, "附件上传中,请稍后再试", Toast.LENGTH_SHORT).show();
            return;
        }
        String url = OAHostV3 + "filecenter/file/{id}";
        if (url.contains("{id}")) {
            url = url.replace("{id}", fileInfos.get(position).getId());
        }
        // Opens the built URL in FileShowActivity with a fixed title.
        FileShowActivity.start(context, url, "文件");
    }

    //接收回调 提醒时间 重复方式 文件
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The remind screen answers with result code 88 and the code in extra "back". A code
        // outside 0 to 6 leaves the label unchanged.
        if (requestCode == 100 && resultCode == 88) {
            int backInt = data.getExtras().getInt("back");
            switch (backInt) {
                case 0:
                    remindTime.setText("不提醒");
                    break;
                case 1:
                    remindTime.setText("日程开始时");
                    break;
                case 2:
                    remindTime.setText("提前5分钟");
                    break;
                case 3:
                    remindTime.setText("提前15分钟");
                    break;
                case 4:
                    remindTime.setText("提前30分钟");
                    break;
                case 5:
                    remindTime.setText("提前1小时");
                    break;
                case 6:
                    remindTime.setText("提前1天");
                    break;
            }
        }

        // The repetition screen answers with result code 99 and the code in extra "back_type". A
        // code outside 0 to 5 leaves the label unchanged.
        if (requestCode == 101 && resultCode == 99) {
            int backInt = data.getExtras().getInt("back_type");
            switch (backInt) {
                case 0:
                    repetitionWay.setText("不重复");
                    break;
                case 1:
                    repetitionWay.setText("每天");
                    break;
                case 2:
                    repetitionWay.setText("每周");
                    break;
                case 3:
                    repetitionWay.setText("每两周");
                    break;
                case 4:
                    repetitionWay.setText("每月");
                    break;
                case 5:
                    repetitionWay.setText("每年");
                    break;
            }
        }


        // Result codes 88 and 99 are not RESULT_OK, so after being handled above they also reach
        // this branch, which logs and returns. A cancelled file pick ends here too.
        if (resultCode != RESULT_OK) {
            Log.e(TAG, "onActivityResult() error, resultCode: " + resultCode);
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        switch (requestCode) {
            case FILE_SELECT_CODE:
                // The list is shown before the entry is added, so the first attachment appears in
                // place of the empty-state area.
                accessoryList.setVisibility(View.VISIBLE);
                addFirstAccessoryLayout.setVisibility(View.GONE);
                addAccessory.setVisibility(View.VISIBLE);
                Uri paths = data.getData();
                // The new entry gets only its Uri. Its id stays null until uploadFile succeeds,
                // and save refuses to send in the meantime.
                AddScheduleActivity.FileInfo fileInfo = new AddScheduleActivity.FileInfo();
                fileInfo.setUri(paths);
                fileInfos.add(fileInfo);
                scheduleAccessoryAdapter.notifyDataSetChanged();
                // The upload starts two seconds later and is keyed by the Uri. The row is already
                // visible during that time, without an id.
                handler.postDelayed(() -> {
                    uploadFile(paths);
                }, 2000);
                break;
        }
    }

    protected void uploadFile(Uri fileUri) {
        // Resolves the content Uri to a filesystem path through FileUtil.getPath. The file is sent
        // as a multipart part named "file" that carries the file's own name.
        File file = new File(FileUtil.getPath(context, fileUri));
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/otcet-stream"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        fileService.file(part).enqueue(new Callback<BasicConfigBackData<FileData>>() {

            @Override
            public void onResponse(Call<BasicConfigBackData<FileData>> call, Response<BasicConfigBackData<FileData>> response) {
                // When RetrofitManager reports a failed response or no body, the entry with this
                // Uri is dropped from the list on the UI thread.
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, context)) {
                    runOnUiThread(() -> {
                        for (int i = 0; i < fileInfos.size(); i++) {
                            if (fileInfos.get(i).getUri() != null && fileInfos.get(i).getUri().equals(fileUri)) {
                                fileInfos.remove(i);
                            }
                        }
                        scheduleAccessoryAdapter.notifyDataSetChanged();
                    });
                    return;
                }

                // On success, every entry holding this Uri gets the returned id and is marked
                // finished. If the same Uri was picked twice, both entries receive the same id.
                runOnUiThread(() -> {
                    for (int i = 0; i < fileInfos.size(); i++) {
                        if (fileInfos.get(i).getUri() != null) {
                            if (fileInfos.get(i).getUri().equals(fileUri)) {
                                fileInfos.get(i).setId(response.body().getData().getId());
                                fileInfos.get(i).setUploadFinish(true);
                            }
                        }
                    }
                    scheduleAccessoryAdapter.notifyDataSetChanged();
                });

            }

            @Override
            public void onFailure(Call<BasicConfigBackData<FileData>> call, Throwable t) {
                // On a network failure the throwable goes to intentToLoginActivity first. The
                // matching entry is then dropped, and the empty-state layout comes back if nothing
                // remains.
                RetrofitManager.intentToLoginActivity(context, t);
                Log.e(TAG, "网络请求出错", t);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < fileInfos.size(); i++) {
                            if (fileInfos.get(i).getUri() != null && fileInfos.get(i).getUri().equals(fileUri)) {
                                fileInfos.remove(i);
                            }
                        }
                        scheduleAccessoryAdapter.notifyDataSetChanged();
                        if (fileInfos.size() == 0) {
                            accessoryList.setVisibility(View.GONE);
                            addFirstAccessoryLayout.setVisibility(View.VISIBLE);
                            addAccessory.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
    }

    //判断是否修改了日程
    private boolean isChangeSchedule() {
        //日程标题
        if (!scheduleHeadline.getText().toString().equals(selectScheduleDetailsResult.getData().getScheduleName())) {
            return true;
        }
        //是否是全天
        String isAllDays;
        // isAllDay is turned into the same "1" or "0" string that save sends, then compared with
        // the loaded value. The method checks the fields in a fixed order and returns true at the
        // first difference it finds.
        if (isAllDay) {
            isAllDays = "1";
        } else {
            isAllDays = "0";
        }
        if (!isAllDays.equals(selectScheduleDetailsResult.getData().getIsDay())) {
            return true;
        }
        //日程开始结束时间

        if (isAllDay) {
            // For all-day schedules the boundaries are rebuilt the same way save builds them,
            // start day at 00:00:00 and end day at 23:59:59, and compared in milliseconds with the
            // loaded timestamps.
            String startTime = startYear + "-" + startMouth + "-" + startDay + " " + "00:00:00";
            String endTime = endYear + "-" + endMouth + "-" + endDay + " " + "23:59:59";

            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date startDate = df.parse(startTime);
                Date endDate = df.parse(endTime);
                if (DateUtils.getMillis(startDate) != selectScheduleDetailsResult.getData().getScheduleStartDate()) {
                    return true;
                }

                if (DateUtils.getMillis(endDate) != selectScheduleDetailsResult.getData().getScheduleEndDate()) {
                    return true;
                }
            } catch (ParseException e) {
                e.printStackTrace();
                // A parse failure is reported as no change, so the back arrow then closes without
                // asking.
                return false;
            }
        } else {
            // Timed schedules compare boundaries built from the hour and minute fields, so moving
            // a time by one minute already counts as a change.
            String startTime = startYear + "-" + startMouth + "-" + startDay + " " + startHour + ":" + startMin + ":" + "00";
            String endTime = endYear + "-" + endMouth + "-" + endDay + " " + endHour + ":" + endMin + ":" + "59";

            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {

                Date startDate = df.parse(startTime);
                Date endDate = df.parse(endTime);
                if (DateUtils.getMillis(startDate) != selectScheduleDetailsResult.getData().getScheduleStartDate()) {
                    return true;
                }

                if (DateUtils.getMillis(endDate) != selectScheduleDetailsResult.getData().getScheduleEndDate()) {
                    return true;
                }
            } catch (ParseException e) {
                e.printStackTrace();
                return false;
            }
        }

        // The raw text of the address input is compared with the loaded address, without trimming.
        if (!scheduleSite.getText().toString().equals(selectScheduleDetailsResult.getData().getScheduleAddress())) {
            return true;
        }

        // A null getUsers() or getFiles() counts as an empty list, as in initoldData.
        if (selectScheduleDetailsResult.getData().getUsers() == null) {
            if (selectedPersonInfos.size() > 0) {
                return true;
            }
        } else if (selectedPersonInfos.size() != selectScheduleDetailsResult.getData().getUsers().size()) {
            return true;
        } else {
            for (int i = 0; i < selectScheduleDetailsResult.getData().getUsers().size(); i++) {
                for (int j = 0; j < selectedPersonInfos.size(); j++) {
                    if (!selectScheduleDetailsResult.getData().getUsers().get(i).getUserId()
                            .equals(selectedPersonInfos.get(j).getUserId())) {
                        return true;
                    }
                }
            }
        }

        // The repetition and remind labels are turned back into codes and compared as strings with
        // the loaded codes. For example "每周" becomes "2".
        if (!String.valueOf(selectRepetitionText()).equals(selectScheduleDetailsResult.getData().getRepetitiveMode())) {
            return true;
        }

        if (!String.valueOf(selectRemindText()).equals(selectScheduleDetailsResult.getData().getRemendTime())) {
            return true;
        }

        if (!scheduleDetails.getText().toString().equals(selectScheduleDetailsResult.getData().getScheduleContent())) {
            return true;
        }

        if (selectScheduleDetailsResult.getData().getFiles() == null) {
            if (fileInfos.size() > 0) {
                return true;
            }
        } else if (fileInfos.size() != selectScheduleDetailsResult.getData().getFiles().size()) {
            // As with participants, different attachment counts mean a change before any file id
            // is compared.
            return true;
        } else {
            for (int i = 0; i < selectScheduleDetailsResult.getData().getFiles().size(); i++) {
                for (int j = 0; j < fileInfos.size(); j++) {
                    if (!selectScheduleDetailsResult.getData().getFiles().get(i).getFileId()
                            .equals(fileInfos.get(j).getId())) {
                        return true;
                    }
                }
            }
        }
        // Reaching this point means every checked field matched the loaded schedule.
        return false;
    }

    //保存
    private void save(boolean isBack) {
        // A title that is blank after trimming stops the save with a toast.
        if (TextUtils.isEmpty(scheduleHeadline.getText().toString().trim())) {
            saveDialog.dismiss();
            Toast.makeText(context, "请输入日程标题", Toast.LENGTH_SHORT).show();
            return;
        }
        // The parts are joined unpadded, so hour 9 and minute 5 give "9:5:00". The default lenient
        // SimpleDateFormat still parses that as 09:05:00.
        String startTime = startYear + "-" + startMouth + "-" + startDay + " " + startHour + ":" + startMin + ":" + "00";
        String endTime = endYear + "-" + endMouth + "-" + endDay + " " + endHour + ":" + endMin + ":" + "00";
        //对日期进行对比
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date startDate = null;
        Date endDate = null;
        try {
            startDate = df.parse(startTime);
            endDate = df.parse(endTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The order check applies only to timed schedules. For all-day schedules only the dates
        // matter, and the end date has already passed endTimeSetListener's compareDate check.
        if (DateUtils.getMillis(startDate) > DateUtils.getMillis(endDate) && !isAllDay) {
            saveDialog.dismiss();
            Toast.makeText(context, "时间选择错误", Toast.LENGTH_SHORT).show();
            return;
        }
        AddScheduleParam addScheduleParam = new AddScheduleParam();
        AddScheduleParam.ScheduleBean scheduleBean = new AddScheduleParam.ScheduleBean();
        //日程标题获取
        scheduleBean.setScheduleName(scheduleHeadline.getText().toString().trim());

        //是否为全天日程
        String isday;
        if (isAllDay) {
            isday = "1";
        } else {
            isday = "0";
        }
        //是否是全天日程
        scheduleBean.setIsDay(isday);
        // All-day schedules span from the start day at 00:00:00 to the end day at 23:59:59 in the
        // device time zone, and they send no repetition mode.
        if (isAllDay) {
            String startTimeReally = startYear + "-" + startMouth + "-" + startDay + " " + "00:00:00";
            String endTimeReally = endYear + "-" + endMouth + "-" + endDay + " " + "23:59:59";
            SimpleDateFormat dfReally = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date startDateReally = dfReally.parse(startTimeReally);
                Date endDateReally = dfReally.parse(endTimeReally);
                scheduleBean.setScheduleStartDate(String.valueOf(DateUtils.getMillis(startDateReally)));
                scheduleBean.setScheduleEndDate(String.valueOf(DateUtils.getMillis(endDateReally)));

            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            //重复方式
            scheduleBean.setRepetitiveMode(String.valueOf(selectRepetitionText()));
            // Timed schedules reuse the dates parsed above for the order check, converted to
            // milliseconds by DateUtils.getMillis.
            scheduleBean.setScheduleStartDate(String.valueOf(DateUtils.getMillis(startDate)));
            scheduleBean.setScheduleEndDate(String.valueOf(DateUtils.getMillis(endDate)));
        }


        //日程地址
        if (!TextUtils.isEmpty(scheduleSite.getText().toString().trim())) {
            // The address is sent trimmed, and only when it is not blank.
            scheduleBean.setScheduleAddress(scheduleSite.getText().toString().trim());
        }

        //主办人
        scheduleBean.setScheduleCreateUser(selectScheduleDetailsResult.getData().getScheduleCreateUser());
        //提醒时间
        scheduleBean.setRemendTime(selectRemindText() + "");
        //日程内容
        scheduleBean.setScheduleContent(scheduleDetails.getText().toString().trim());
        //日程id
        scheduleBean.setId(selectScheduleDetailsResult.getData().getId());
        // The id and creator come from the loaded schedule, so this request edits that record
        // rather than creating a new one.
        addScheduleParam.setSchedule(scheduleBean);

        //附件id
        List<String> accessoryIds = new ArrayList<>();
        // Every attachment needs a server id. One that is still uploading stops the whole save,
        // closes the tip dialog and keeps all inputs as they are.
        for (AddScheduleActivity.FileInfo info : fileInfos) {
            if (info.getId() == null) {
                saveDialog.dismiss();
                Toast.makeText(context, "附件上传中,请稍后再试", Toast.LENGTH_SHORT).show();
                return;
            }
            accessoryIds.add(info.getId());
        }
        addScheduleParam.setFileIds(accessoryIds);

        //接收人id
        List<String> participantIds = new ArrayList<>();
        // Participants are sent as user ids only, in list order.
        for (ContactData info : selectedPersonInfos) {
            participantIds.add(info.getUserId());
        }
        addScheduleParam.setUserIds(participantIds);

        // The request is sent through ScheduleService.editSchedule. Each callback dismisses the
        // tip dialog first.
        RetrofitManager.share.oaRetrofitV3(context).create(ScheduleService.class).editSchedule(addScheduleParam).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                saveDialog.dismiss();
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, context)) {
                    return;
                }
                // isBack closes the screen only after a successful save. On failure it stays open
                // with the edits, and shows a toast.
                if (isBack) {
                    ScheduleModificationActivity.this.finish();
                }

                Log.e(TAG, "onResponse: ");
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                saveDialog.dismiss();
                // The throwable goes to intentToLoginActivity before the failure toast is shown.
                RetrofitManager.intentToLoginActivity(context, t);
                Toast.makeText(context, "修改日程失败,请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //日期弹框选择
    private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int mouths, int dayOfMonth) {
            // The picker reports months 0 to 11, so one is added. Picking month index 2 and day 7
            // stores startMouth 3 and shows "03月07日" followed by the weekday.
            mouths += 1;

            startYear = year;
            startMouth = mouths;
            startDay = dayOfMonth;

            Log.e(TAG, "onDateSet: year= " + year + "  mouths= " + mouths + " dayOfMonth =" + dayOfMonth);
            // The date is kept as unpadded year-month-day text. DateUtils.dateToWeek reads it, and
            // so does the compareDate check in the end-date listener.
            defaultStartTime = year + "-" + mouths + "-" + dayOfMonth;
            //默认的结束日期与开始日期相同
            defaultEndTime = defaultStartTime;
            //获取日期时间
            String week = DateUtils.dateToWeek(defaultStartTime);

            //月份和天 格式化
            String sMouths, sDays;
            // The month and day are padded to two digits for the label only, so 3 becomes "03".
            // The int fields stay unpadded.
            if (mouths < 10) {
                sMouths = "0" + mouths;
            } else {
                sMouths = "" + mouths;
            }
            if (dayOfMonth < 10) {
                sDays = "0" + dayOfMonth;
            } else {
                sDays = "" + dayOfMonth;
            }
            String time = sMouths + "月" + sDays + "日" + "   " + week;
            startTime.setText(time);
        }
    };

    //结束时间
    private DatePickerDialog.OnDateSetListener endTimeSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int mouths, int dayOfMonth) {
            // The same 0-based month correction as for the start date.
            mouths += 1;

            Log.e(TAG, "onDateSet: year= " + year + "  mouths= " + mouths + " dayOfMonth =" + dayOfMonth);
            // Holds the candidate end date before it is checked against defaultStartTime.
            defaultEndTime = year + "-" + mouths + "-" + dayOfMonth;
            //月份和天 格式化
            String sMouths, sDays;
            if (mouths < 10) {
                sMouths = "0" + mouths;
            } else {
                sMouths = "" + mouths;
            }
            if (dayOfMonth < 10) {
                sDays = "0" + dayOfMonth;
            } else {
                sDays = "" + dayOfMonth;
            }
            // The end date is applied only when compareDate returns 1 for start against end.
            // endYear, endMouth and endDay are set only then, so a rejected date is not saved.
            if (DateUtils.compareDate(defaultStartTime, defaultEndTime) == 1) {
                endYear = year;
                endMouth = mouths;
                endDay = dayOfMonth;
                String time = sMouths + "月" + sDays + "日" + "   " + DateUtils.dateToWeek(defaultEndTime);
                endTime.setText(time);
            } else {
                Toast.makeText(context, "日期选择错误,请重新选择", Toast.LENGTH_SHORT).show();
            }

        }
    };

    //开始时间时间的后的时间
    private TimePickerDialog.OnTimeSetListener startTimeHSListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hour, int minute) {
            // The fields are updated before the label, so save and isChangeSchedule see the new
            // time right away.
            startHour = hour;
            startMin = minute;
            String minutess;
            // Only the minute is padded, so 9 hours and 7 minutes show as "9:07".
            if (minute < 10) {
                minutess = "0" + minute;
            } else {
                minutess = "" + minute;
            }
            String time = hour + ":" + minutess;
            startTimeSon.setText(time);
            if (isFirstChangeTime) {
                isFirstChangeTime = false;
                // Both pickers share one isFirstChangeTime flag, so only the first time pick in
                // either picker moves the other field. Example: picking 9:05 sets the end to
                // "10:05", and 23:30 gives "0:30". endHour and endMin are set to match the text.
                endHour = (hour + 1) % 24;
                endMin = minute;
                String timeEnd = endHour + ":" + minutess;
                endTimeSon.setText(timeEnd);
            }

        }
    };
    //结束时间的后的时间
    private TimePickerDialog.OnTimeSetListener endTimeHSListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hour, int minute) {
            // The end picker writes endHour and endMin first, then the label, in the same way as
            // the start picker.
            endHour = hour;
            endMin = minute;
            String minutess;
            if (minute < 10) {
                minutess = "0" + minute;
            } else {
                minutess = "" + minute;
            }
            String time = hour + ":" + minutess;
            endTimeSon.setText(time);
            if (isFirstChangeTime) {
                isFirstChangeTime = false;
                // The mirror of the start picker: the first end pick sets the start one hour
                // earlier, so 0:15 gives "23:15". startHour and startMin are set to match the text.
                startHour = (hour + 23) % 24;
                startMin = minute;
                String timeEnd = startHour + ":" + minutess;
                startTimeSon.setText(timeEnd);
            }
        }
    };
    /**
     * Starts true and is cleared only by the two time listeners, so the automatic one-hour offset
     * happens at most once while this screen is open.
     */
    private boolean isFirstChangeTime = true;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key shows the confirm dialog and consumes the event. The confirmation appears
        // even when nothing changed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            new QMUIDialog.MessageDialogBuilder(context)
                    .setTitle("提示").setMessage(R.string.hint_exit_select)
                    .addAction("确定", (dialog, index) -> {
                        dialog.dismiss();
                        finish();
                    })
                    .addAction("取消", (dialog, index) -> dialog.dismiss())
                    .setCanceledOnTouchOutside(false)
                    .create().show();
            // Returning true stops the default back handling, so the activity closes only through
            // the dialog's confirm action.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int contentId() {
        // Returns the layout resource for this screen to AbsButterKnifeActivity.
        return R.layout.activity_schedule_modification;
    }

    /**
     * Required by ScheduleParticipantAdapter.ScheduleParticipantClick. This screen does nothing on
     * that callback.
     */
    @Override
    public void schedulePositionLong(int position) {

    }
}
