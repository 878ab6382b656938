/*
 * Runs a form that creates one calendar schedule entry and posts it to the OA server. The launch
 * date from the intent seeds the start and end date fields, and the current time seeds the hour
 * and minute fields. The date, time and all-day listeners keep those fields in step with their
 * labels, and the save reads the fields rather than the date and time labels. Remind and repeat
 * choices round-trip through two other activities as indexes mapped to label text, and
 * participants come back from a contact dialog. Picked files go into a list shared with the
 * accessory adapter and are uploaded in the background, each row gaining a server id on success.
 * The right top-bar button runs isCanSave, which checks the title, the time order for timed
 * entries and that every attachment has an id, then submits and finishes on success.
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
import android.view.View;
import android.view.WindowManager;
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

import com.example.imagepicker.ImagePicker;
import com.google.gson.Gson;
import com.qmuiteam.qmui.widget.QMUITopBar;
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
import com.zenvafen.app.network.oaserver.user.Principal;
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
 * Acts as the callback target for three collaborators: the accessory adapter reports row deletes
 * and clicks, the contact dialog reports the finished selection, and the participant adapter
 * reports long presses.
 */
public class AddScheduleActivity extends AbsButterKnifeActivity implements ScheduleAccessoryAdapter.AddScheduleFileDeleteInterface, SelectContactsDialog.SelectFinishedInterface, ScheduleParticipantAdapter.ScheduleParticipantClick {

    /**
     * Request code for the system file chooser. onActivityResult tests it only after the RESULT_OK
     * check, while request codes 100 and 101 serve the remind and repetition screens.
     */
    private static final int FILE_SELECT_CODE = 0;

    /**
     * Key of the bundle extra that startAddScheduleActivity writes and mOnCreate reads back.
     */
    private static final String ADD_SCHEDULEDATA_BUNDLE = "add_schedule_data";

    @BindView(R.id.organizationMainLayout)
    CircleRelativeLayout organizationMainLayout;
    @BindView(R.id.schedule_headline)
    EditText scheduleHeadline;
    @BindView(R.id.organization_man)
    TextView organizationMan;
    @BindView(R.id.all_day_switch)
    Switch aSwitch;
    @BindView(R.id.start_time)
    TextView startTime;
    @BindView(R.id.end_time)
    TextView endTime;

    @BindView(R.id.start_time_son)
    TextView startTimeSon;
    @BindView(R.id.end_time_son)
    TextView endTimeSon;
    @BindView(R.id.schedule_details)
    EditText scheduleDetails;
    @BindView(R.id.details_size)
    TextView detailsSize;
    @BindView(R.id.repetition_way)
    TextView repetitionWay;
    @BindView(R.id.remind_time)
    TextView remindTime;
    @BindView(R.id.repetition_way_layout)
    ConstraintLayout repetitionWayLayout;
    @BindView(R.id.schedule_site)
    EditText scheduleSite;
    @BindView(R.id.topBar)
    QMUITopBar topBar;
    @BindView(R.id.add_accessory_again)
    TextView addAccessory;
    @BindView(R.id.add_first_accessory_layout)
    RelativeLayout addFirstAccessoryLayout;
    @BindView(R.id.accessory_list)
    RecyclerView accessoryList;
    @BindView(R.id.participant_size)
    TextView participantSize;
    @BindView(R.id.participant_list)
    RecyclerView participantList;

    /**
     * Receives every activity result that gets past the RESULT_OK check at the end of
     * onActivityResult.
     */
    private ImagePicker imagePicker = new ImagePicker();

    /**
     * Created while the activity is constructed, so it posts to that thread's looper; it is used
     * only to delay each upload by two seconds.
     */
    private Handler handler = new Handler();

    /**
     * Long presses on a participant are ignored here.
     */
    @Override
    public void schedulePositionLong(int i) {
    }

    /**
     * One attachment row. The uri is set when the file is picked and is the key that upload
     * callbacks use to find the row again. The id stays null until the server returns one, and a
     * null id blocks both preview and save.
     */
    public static class FileInfo {
        private String filename;
        private String id;
        private Uri uri;
        /**
         * Set to true together with the id when an upload succeeds.
         */
        private boolean isUploadFinish = false;

        public String getFilename() {
            return filename;
        }

        public void setFilename(String filename) {
            this.filename = filename;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public Uri getUri() {
            return uri;
        }

        public void setUri(Uri uri) {
            this.uri = uri;
        }

        public boolean isUploadFinish() {
            return isUploadFinish;
        }

        public void setUploadFinish(boolean uploadFinish) {
            isUploadFinish = uploadFinish;
        }
    }

    /**
     * Shared by reference with the participant adapter and handed to the contact dialog; on save
     * each entry contributes its userId to the request.
     */
    private List<ContactData> selectedPersonInfos = new ArrayList<>();
    /**
     * Created in initAccessoryList and shared with the accessory adapter, so adds and removes here
     * show after notifyDataSetChanged.
     */
    private List<FileInfo> fileInfos;
    private ScheduleAccessoryAdapter scheduleAccessoryAdapter;
    private ScheduleParticipantAdapter scheduleParticipantAdapter;
    /**
     * Mirrors the all-day switch. It chooses the all-day branch of the save and skips the
     * start-before-end check.
     */
    private boolean isAllDay = false;
    /**
     * Shared by both time listeners, so only the first pick in either dialog moves the other time.
     * Nothing in this class sets it back to true, not even turning all-day off.
     */
    private boolean isFirstChangeTime = true;

    private static final String BUNDLE_YEAR = "bundle_year";
    private static final String BUNDLE_MOUTH = "bundle_mouth";
    private static final String BUNDLE_DAY = "bundle_day";

    /**
     * Launch date from the bundle. The month is shown as-is in labels and passed to
     * DatePickerDialog minus one, so it is 1-based: April is 4.
     */
    private int year;
    private int mouth;
    private int day;

    /**
     * Start date that the save uses, with a 1-based month. The start date listener and initData
     * set it.
     */
    private int startYear;
    private int startMouth;
    private int startDay;

    /**
     * End date that the save uses. It is changed by the end date listener (only on an accepted
     * date), by a new start date and by switching all-day on.
     */
    private int endYear;
    private int endMouth;
    private int endDay;

    /**
     * Start time as a 24-hour hour from 0 to 23 and a minute from 0 to 59. The save reads these,
     * not the startTimeSon label.
     */
    private int startHour;
    private int startMin;

    private int endHour;
    private int endMin;

    /**
     * Unpadded "year-month-day" strings such as "2019-4-18". They feed DateUtils.dateToWeek for
     * the weekday text and DateUtils.compareDate when an end date is picked.
     */
    private String defaultStartTime;
    private String defaultEndTime;
    /**
     * "hour:minute" strings from DateUtils, split at the colon in initData to fill the hour and
     * minute fields.
     */
    private String defaultStartHS;
    private String defaultEndHS;

    /**
     * Parsed from stored JSON in mOnCreate; it stays null when nothing is stored, and then no
     * creator id is sent.
     */
    private Principal principal;

    /**
     * Handles the start time dialog: it stores the picked hour and minute, then writes the label
     * that the startTimeSon click handler parses back.
     */
    private TimePickerDialog.OnTimeSetListener startTimeHSListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hour, int minute) {

            startHour = hour;
            startMin = minute;

            // Only the minute is zero-padded. A pick of 9 h 5 min gives "9:05", and the label
            // keeps a single colon so the click handler can split it.
            String min;

            if (minute < 10) {
                min = "0" + minute;
            } else {
                min = minute + "";
            }
            String time = hour + ":" + min;
            startTimeSon.setText(time);
            // Only the very first time change moves the other time. Picking a start of 9:30 sets
            // the end to 10:30. The minute is zero-padded as above, and the end hour and minute
            // fields follow the label.
            if (isFirstChangeTime) {
                // The hour wraps past midnight: a start of 23:00 yields "0:00".
                endHour = (hour + 1) % 24;
                endMin = minute;
                String endHSTime = endHour + ":" + min;
                endTimeSon.setText(endHSTime);
                isFirstChangeTime = false;
            }
        }
    };
    /**
     * Handles the end time dialog, storing the end hour and minute and writing the endTimeSon
     * label in the same "H:mm" form.
     */
    private TimePickerDialog.OnTimeSetListener endTimeHSListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hour, int minute) {
            endHour = hour;
            endMin = minute;
            String min;

            if (minute < 10) {
                min = "0" + minute;
            } else {
                min = minute + "";
            }
            String time = hour + ":" + min;
            endTimeSon.setText(time);
            // Same first-change rule in reverse: an end of 10:30 moves the start label to 9:30. An
            // end at hour 0 wraps the start to hour 23, and the start fields follow the label.
            if (isFirstChangeTime) {
                startHour = (hour + 23) % 24;
                startMin = minute;
                String endHSTime = startHour + ":" + min;
                startTimeSon.setText(endHSTime);
                isFirstChangeTime = false;
            }
        }
    };

    /**
     * Handles the end date dialog. A date that compareDate does not rank as 1 against
     * defaultStartTime is refused with a toast.
     */
    private DatePickerDialog.OnDateSetListener endTimeSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // DatePicker months run from 0, so 3 becomes April, stored as 4 to match the rest of
            // the class.
            int mouths = monthOfYear + 1;
            Log.e(TAG, "onDateSet: year= " + year + "  mouths= " + mouths + " dayOfMonth =" + dayOfMonth);

            // Built unpadded, for example "2019-4-25", the same shape as defaultStartTime so
            // compareDate sees comparable strings.
            String pickedEndTime = year + "-" + mouths + "-" + dayOfMonth;

            // The end label and the end year, month and day fields only change when compareDate
            // returns 1, so a rejected date is not used on save.
            int compareSize = DateUtils.compareDate(defaultStartTime, pickedEndTime);
            if (compareSize == 1) {
                endYear = year;
                endMouth = mouths;
                endDay = dayOfMonth;
                defaultEndTime = pickedEndTime;
                // Label format is month, "月", day, "日", three spaces, then the weekday text, for
                // example "4月25日   " followed by the weekday.
                String time = mouths + "月" + dayOfMonth + "日" + "   " + DateUtils.dateToWeek(defaultEndTime);
                endTime.setText(time);
            } else {
                Toast.makeText(context, "日期选择错误,请重新选择", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Handles the start date dialog. It changes only the dates, so the hour and minute fields keep
     * their values.
     */
    private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // Converts the 0-based picker month to the 1-based month the fields use.
            int mouths = monthOfYear + 1;
            startYear = year;
            startMouth = mouths;
            startDay = dayOfMonth;
            Log.e(TAG, "onDateSet: year= " + year + "  mouths= " + mouths + " dayOfMonth =" + dayOfMonth);
            defaultStartTime = year + "-" + mouths + "-" + dayOfMonth;
            // Picking a start date resets the end date to the same day, both in the string and in
            // the label. The end year, month and day fields follow it.
            defaultEndTime = defaultStartTime;
            endYear = year;
            endMouth = mouths;
            endDay = dayOfMonth;
            String time = mouths + "月" + dayOfMonth + "日" + "   " + DateUtils.dateToWeek(defaultStartTime);
            startTime.setText(time);
            endTime.setText(time);
        }
    };

    /**
     * Dispatches the clickable rows. The repetition and remind screens get the current choice as
     * an index taken from the label text, and their results return under request codes 101 and
     * 100.
     */
    @OnClick({R.id.add_first_accessory_layout,
            R.id.add_accessory_again,
            R.id.participant_layout,
            R.id.repetition_way_layout,
            R.id.remind_time_layout})
    void addSchedule(View view) {
        switch (view.getId()) {
            case R.id.add_first_accessory_layout:
            case R.id.add_accessory_again:
                chooseFile();
                break;
            case R.id.participant_layout:
                // The dialog is given the current selection. Its result arrives through
                // selectFinishedReturn.
                SelectContactsDialog dialog = new SelectContactsDialog(this, selectedPersonInfos);
                dialog.setSelectFinishedInterface(this);
                dialog.show();
                break;
            case R.id.repetition_way_layout:
                Log.e(TAG, "addSchedule: 重复方式");
                Intent intent = new Intent(this, ChoiceRepetitionActivity.class);
                intent.putExtra("selectRepetition", selectRepetitionText());
                startActivityForResult(intent, 101);
                break;
            case R.id.remind_time_layout:
                Intent intent1 = new Intent(this, ChoiceRemindTimeActivity.class);
                intent1.putExtra("selectRemind", selectRemindText());
                startActivityForResult(intent1, 100);
                break;
        }
    }

    /**
     * Static launcher that packs the date into a nested bundle under ADD_SCHEDULEDATA_BUNDLE. The
     * month should be 1-based, as the form shows it unchanged.
     */
    public static void startAddScheduleActivity(Context context, int year, int mouth, int day) {
        Bundle bundle = new Bundle();
        bundle.putInt(BUNDLE_YEAR, year);
        bundle.putInt(BUNDLE_MOUTH, mouth);
        bundle.putInt(BUNDLE_DAY, day);
        Intent intent = new Intent(context, AddScheduleActivity.class);
        intent.putExtra(ADD_SCHEDULEDATA_BUNDLE, bundle);
        context.startActivity(intent);
    }

    @Override
    protected void mOnCreate(Bundle savedInstanceState) {
        organizationMainLayout.setColor(context.getResources().getColor(R.color.app_color_main_theme));

        Intent intent = getIntent();
        // The activity expects to be started through startAddScheduleActivity, since the date is
        // read from this nested bundle.
        Bundle bundle = intent.getBundleExtra(ADD_SCHEDULEDATA_BUNDLE);

        // These fallback values apply only when a key is missing from the bundle.
        year = bundle.getInt(BUNDLE_YEAR, 2019);
        mouth = bundle.getInt(BUNDLE_MOUTH, 4);
        day = bundle.getInt(BUNDLE_DAY, 18);

        topBar.setTitle("新增日程");

        // An empty stored string means no principal; the organizer label then keeps its layout
        // text.
        String personal = AppSPManager.share(context, "com.zenvafen.app.sjzkjgcxy.user_info").getString("app_principal", "");

        if (!"".equals(personal)) {
            principal = new Gson().fromJson(personal, Principal.class);
            if (principal.getRealname() != null) {
                // Shows only the first character of the real name inside the round organizer
                // badge.
                organizationMan.setText(principal.getRealname().substring(0, 1));
            }
        }

        Button leftAction = topBar.addLeftTextButton("取消", R.id.top_bar_left_cancel);
        leftAction.setTextColor(getResources().getColor(R.color.white));
        leftAction.setOnClickListener(v -> finish());
        Button rightAction = topBar.addRightTextButton("完成", R.id.top_bar_right_achieve);
        rightAction.setTextColor(getResources().getColor(R.color.white));
        // Saving happens only here: isCanSave validates the form and, if it passes, submits the
        // request.
        rightAction.setOnClickListener(v -> {
            isCanSave();
        });

        // Order matters: initData fills the fields and listeners, initService creates fileService
        // for uploadFile, and initAccessoryList creates fileInfos before any file result can be
        // added to it.
        initData();
        initService();
        initParticipantList();
        initAccessoryList();
    }

    /**
     * Seeds the dates from the launch date and the times from the clock, then wires the switch,
     * the four pickers and the detail counter.
     */
    private void initData() {
        //设置标题日期
        startYear = year;
        endYear = year;

        startMouth = mouth;
        endMouth = mouth;

        startDay = day;
        endDay = day;
        defaultStartTime = year + "-" + mouth + "-" + day;
        defaultEndTime = defaultStartTime;
        String weekToString = DateUtils.dateToWeek(defaultStartTime);

        String time = mouth + "月" + day + "日" + "   " + weekToString;

        startTime.setText(time);
        endTime.setText(time);

        // The start is the current time and the end comes from getCurrentDateHMaddTenM. Both are
        // assumed to hold one colon between hour and minute.
        defaultStartHS = DateUtils.getCurrentDatehs();
        defaultEndHS = DateUtils.getCurrentDateHMaddTenM();

        // Splits at the colon, so "14:05" gives startHour 14 and startMin 5; Integer.valueOf
        // accepts the leading zero.
        startHour = Integer.valueOf(defaultStartHS.substring(0, defaultStartHS.indexOf(":")));
        startMin = Integer.valueOf(defaultStartHS.substring(defaultStartHS.indexOf(":") + 1));

        endHour = Integer.valueOf(defaultEndHS.substring(0, defaultEndHS.indexOf(":")));
        endMin = Integer.valueOf(defaultEndHS.substring(defaultEndHS.indexOf(":") + 1));

        startTimeSon.setText(defaultStartHS);
        endTimeSon.setText(defaultEndHS);

        aSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                // The repetition row is hidden for all-day entries, and the all-day save path
                // sends no repetitive mode.
                repetitionWayLayout.setVisibility(View.GONE);
                isAllDay = true;
                // Switching to all-day copies the start date label and the start date to the end.
                String defaultStartTimeText = startTime.getText().toString().trim();
                endTime.setText(defaultStartTimeText);
                endYear = startYear;
                endMouth = startMouth;
                endDay = startDay;

                // All-day entries show no times; the save later replaces them with 00:00:00 and
                // 23:59:59.
                startTimeSon.setVisibility(View.GONE);
                endTimeSon.setVisibility(View.GONE);
            } else {
                repetitionWayLayout.setVisibility(View.VISIBLE);
                isAllDay = false;
                // Turning all-day off resets the time labels to the current time. The startHour,
                // startMin, endHour and endMin fields are reset with them, so the values saved
                // match what is shown.
                String currentHm = DateUtils.getCurrentDatehs();
                String currentEndHm = DateUtils.getCurrentDateHMaddTenM();
                startHour = Integer.valueOf(currentHm.substring(0, currentHm.indexOf(":")));
                startMin = Integer.valueOf(currentHm.substring(currentHm.indexOf(":") + 1));
                endHour = Integer.valueOf(currentEndHm.substring(0, currentEndHm.indexOf(":")));
                endMin = Integer.valueOf(currentEndHm.substring(currentEndHm.indexOf(":") + 1));
                startTimeSon.setText(currentHm);

                endTimeSon.setText(currentEndHm);
                startTimeSon.setVisibility(View.VISIBLE);
                endTimeSon.setVisibility(View.VISIBLE);
            }
        });

        // Opens on the stored start date; the month is reduced by one because DatePickerDialog
        // counts months from 0.
        startTime.setOnClickListener(view -> {

            DatePickerDialog datePickerDialog = new DatePickerDialog(this, onDateSetListener, startYear, startMouth - 1, startDay);
            datePickerDialog.show();

        });

        endTime.setOnClickListener((view -> {
            DatePickerDialog datePickerDialog = new DatePickerDialog(this, endTimeSetListener, endYear, endMouth - 1, endDay);

            datePickerDialog.show();

        }));

        // Seeds the dialog by parsing the label, not the fields, in 24-hour mode. This works
        // because every writer of the label uses the "H:mm" form.
        startTimeSon.setOnClickListener((view -> {

            String startTimeHM = startTimeSon.getText().toString().trim();

            String hour = startTimeHM.substring(0, startTimeHM.indexOf(":"));
            String min = startTimeHM.substring(startTimeHM.indexOf(":") + 1);

            TimePickerDialog timePickerDialog = new TimePickerDialog(this, startTimeHSListener, Integer.valueOf(hour), Integer.valueOf(min), true);
            timePickerDialog.show();
        }));

        // Same parsing as the start label, applied to the end label, and opened in 24-hour mode.
        endTimeSon.setOnClickListener(view -> {
            String endTimeHM = endTimeSon.getText().toString().trim();
            String hour = endTimeHM.substring(0, endTimeHM.indexOf(":"));
            String min = endTimeHM.substring(endTimeHM.indexOf(":") + 1);
            TimePickerDialog timePickerDialog = new TimePickerDialog(this, endTimeHSListener, Integer.valueOf(hour), Integer.valueOf(min), true);
            timePickerDialog.show();
        });

        // Keeps a live "length/100" counter under the details box.
        scheduleDetails.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                int length = s.length();
                detailsSize.setText(length + "/100");
                // The toast fires once the length reaches 100, for example at 100 characters the
                // counter reads "100/100".
                if (length > 99) {
                    Toast.makeText(context, "最多一百个字哦!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected int contentId() {
        return R.layout.activity_add_schedule;
    }

    /**
     * Set by initService. uploadFile uses it, so it must exist before the first delayed upload
     * runs.
     */
    private FileService fileService;

    private void initService() {
        fileService = RetrofitManager.share
                .oaRetrofitV3(this)
                .create(FileService.class);
    }

    /**
     * Horizontal strip of selected participants. The adapter holds the same list that
     * selectFinishedReturn edits.
     */
    private void initParticipantList() {
        participantList.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setMeasurementCacheEnabled(true);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        participantList.setLayoutManager(layoutManager);
        scheduleParticipantAdapter = new ScheduleParticipantAdapter(context, selectedPersonInfos, this);
        participantList.setAdapter(scheduleParticipantAdapter);
    }

    /**
     * Creates the attachment list and hands the same instance to the adapter, which the upload
     * callbacks and delete handler then refresh.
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

    /**
     * Maps the remind label text to an index from 0 to 6, the same table that onActivityResult
     * uses for request 100 and that the save sends as remendTime. Text matching no case gives 0.
     */
    private int selectRemindText() {

        String remindText = remindTime.getText().toString().trim();
        int back = 0;
        switch (remindText) {
            case "不提醒":
                back = 0;
                break;
            case "日程开始时":
                back = 1;
                break;
            case "提前5分钟":
                back = 2;
                break;
            case "提前15分钟":
                back = 3;
                break;
            case "提前30分钟":
                back = 4;
                break;
            case "提前1小时":
                back = 5;
                break;
            case "提前1天":
                back = 6;
                break;
        }
        return back;
    }

    /**
     * Maps the repetition label text to an index from 0 to 5, matching the table used for request
     * 101. Text matching no case gives 0.
     */
    private int selectRepetitionText() {
        String repetitionText = repetitionWay.getText().toString().trim();
        int back = 0;
        switch (repetitionText) {
            case "不重复":
                back = 0;
                break;
            case "每天":
                back = 1;
                break;
            case "每周":
                back = 2;
                break;
            case "每两周":
                back = 3;
                break;
            case "每月":
                back = 4;
                break;
            case "每年":
                back = 5;
                break;
        }
        return back;
    }

    /**
     * Handles three kinds of result: the remind and repetition screens, which use custom result
     * codes, and the file chooser, which uses RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // The remind screen answers with result code 88 and an int extra "back" that is turned
        // back into label text.
        if (requestCode == 100 && resultCode == 88) {
            int backType = data.getExtras().getInt("back");
            switch (backType) {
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

        // The repetition screen answers with result code 99 and an int extra "back_type".
        if (requestCode == 101 && resultCode == 99) {
            int backType = data.getExtras().getInt("back_type");
            switch (backType) {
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

        // Results coded 88 or 99 also stop here, after their labels have been set. Only RESULT_OK
        // results go on to the file branch and imagePicker.
        if (resultCode != RESULT_OK) {
            Log.e(TAG, "onActivityResult() error, resultCode: " + resultCode);
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }

        // A picked file switches the section from the "add first" layout to the list and adds a
        // row with a null id.
        if (requestCode == FILE_SELECT_CODE) {
            accessoryList.setVisibility(View.VISIBLE);
            addFirstAccessoryLayout.setVisibility(View.GONE);
            addAccessory.setVisibility(View.VISIBLE);
            Uri uri = data.getData();
            FileInfo fileInfo = new FileInfo();
            fileInfo.setUri(uri);
            fileInfos.add(fileInfo);
            scheduleAccessoryAdapter.notifyDataSetChanged();
            // The upload starts 2000 ms later. Until it answers, previewing or saving that row is
            // refused because its id is still null.
            handler.postDelayed(() -> {
                uploadFile(uri);
            }, 2000);
        }

        imagePicker.onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * Removes the row at the adapter position. When the list becomes empty, the section returns to
     * the "add first" layout. If that row's upload answers later, no row matches its uri.
     */
    @Override
    public void addScheduleFileDelete(int i) {
        fileInfos.remove(i);
        scheduleAccessoryAdapter.notifyDataSetChanged();
        if (fileInfos.size() == 0) {
            addAccessory.setVisibility(View.GONE);
            addFirstAccessoryLayout.setVisibility(View.VISIBLE);
            accessoryList.setVisibility(View.GONE);
        }
    }

    /**
     * Opens a preview of an uploaded attachment by building its file URL from the stored host.
     */
    @Override
    public void addScheduleFileClick(int i) {

        // The preview URL is the stored OA host, or the default one, followed by
        // "filecenter/file/" and the file id. The id is null until the upload finishes, so no
        // preview is opened before then.
        if (fileInfos.get(i).getId() == null) {
            Toast.makeText(context, "附件上传中,请稍后再试", Toast.LENGTH_SHORT).show();
            return;
        }
        String fileUrl = AppSPManager.share(context).getString("company_oa_host_v3", Settings.getInstance().defaultOaHostV3());
        fileUrl += "filecenter/file/{id}";
        String url = fileUrl;
        if (fileUrl.contains("{id}")) {
            url = fileUrl.replace("{id}", fileInfos.get(i).getId());
        }
        FileShowActivity.start(context, url, "文件");
    }

    /**
     * Asks for any openable content of any MIME type through a chooser; the picked uri returns
     * under FILE_SELECT_CODE.
     */
    private void chooseFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        try {
            startActivityForResult(
                    Intent.createChooser(intent, "选择文件"),
                    FILE_SELECT_CODE);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "亲，木有文件管理器啊-_-!!",
                    Toast.LENGTH_SHORT).show();
        }
    }

    //完成时判断数据是否完整
    private void isCanSave() {

        // The title is required; whitespace alone counts as empty.
        String scheduleTitle = scheduleHeadline.getText().toString().trim();
        if (TextUtils.isEmpty(scheduleTitle)) {
            Toast.makeText(context, "请输入日程标题", Toast.LENGTH_SHORT).show();
            return;
        }

        // Built unpadded, as in "2019-4-18 9:5:00". SimpleDateFormat still parses it, because the
        // separators split the fields and each numeric field can take fewer digits than the
        // pattern shows.
        String startTimeSonText = startYear + "-" + startMouth + "-" + startDay + " " + startHour + ":" + startMin + ":00";

        String endTimeSonText = endYear + "-" + endMouth + "-" + endDay + " " + endHour + ":" + endMin + ":00";

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Date startTimeSonDate = null;
        Date endTimeSonDate = null;
        try {
            startTimeSonDate = simpleDateFormat.parse(startTimeSonText);
            endTimeSonDate = simpleDateFormat.parse(endTimeSonText);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long startMillis = DateUtils.getMillis(startTimeSonDate);

        long endMillis = DateUtils.getMillis(endTimeSonDate);

        // Only timed entries are checked, and equal start and end pass. A start of 10:00 with an
        // end of 9:30 on the same day is refused.
        if (startMillis > endMillis && !isAllDay) {
            Toast.makeText(context, "时间选择错误", Toast.LENGTH_SHORT).show();
            return;
        }

        AddScheduleParam addScheduleParam = new AddScheduleParam();

        AddScheduleParam.ScheduleBean scheduleBean = new AddScheduleParam.ScheduleBean();

        scheduleBean.setScheduleName(scheduleHeadline.getText().toString().trim());
        // An all-day entry spans from the start day at 00:00:00 to the end day at 23:59:59, both
        // sent as epoch millis in decimal strings, whatever the hour fields hold.
        if (isAllDay) {
            scheduleBean.setIsDay("1");

            String allDayStartTimeSon = startYear + "-" + startMouth + "-" + startDay + " 00:00:00";

            String allDayEndTimeSon = endYear + "-" + endMouth + "-" + endDay + " 23:59:59";

            Date allDayStartDate;
            Date allDayEndDate;
            try {
                allDayStartDate = simpleDateFormat.parse(allDayStartTimeSon);
                allDayEndDate = simpleDateFormat.parse(allDayEndTimeSon);
                long allDayStartTime = DateUtils.getMillis(allDayStartDate);
                long allDayEndTime = DateUtils.getMillis(allDayEndDate);
                scheduleBean.setScheduleStartDate(String.valueOf(allDayStartTime));
                scheduleBean.setScheduleEndDate(String.valueOf(allDayEndTime));
            } catch (ParseException e) {
                e.printStackTrace();
            }

        } else {
            // A timed entry sends the repetition index and the millis computed above for the order
            // check.
            scheduleBean.setIsDay("0");
            int repetitionWay = selectRepetitionText();
            scheduleBean.setRepetitiveMode(repetitionWay + "");
            scheduleBean.setScheduleStartDate(String.valueOf(startMillis));
            scheduleBean.setScheduleEndDate(String.valueOf(endMillis));
        }
        // The address is sent only when some text is entered.
        String site = scheduleSite.getText().toString().trim();
        if (!TextUtils.isEmpty(site)) {
            scheduleBean.setScheduleAddress(site);
        }

        // The creator id is set only when a principal was loaded and has a user id.
        if (principal != null) {
            if (principal.getUserId() != null) {
                scheduleBean.setScheduleCreateUser(principal.getUserId());
            }
        }

        //提醒时间      remendTime
        //不提醒         0
        //日程开始时     1
        //提前5分钟      2
        //提前15分钟     3
        //提前30分钟     4
        //提前1小时      5
        //提前1天        6
        int select = selectRemindText();
        scheduleBean.setRemendTime(select + "");
        //设置日程内容
        scheduleBean.setScheduleContent(scheduleDetails.getText().toString().trim());

        addScheduleParam.setSchedule(scheduleBean);
        // Any attachment whose upload has not returned an id stops the save with a toast.
        // Otherwise the ids keep the order of the list.
        List<String> addScheduleFileIds = new ArrayList<>();

        //返回的文件id
        for (FileInfo scheduleFileId : fileInfos) {
            String id = scheduleFileId.getId();
            if (id == null) {
                Toast.makeText(context, "附件上传中,请稍后再试", Toast.LENGTH_SHORT).show();
                return;
            }
            addScheduleFileIds.add(id);
        }

        addScheduleParam.setFileIds(addScheduleFileIds);
        //参与人员ID        userids
        List<String> ids = new ArrayList<>();
        for (ContactData selectedPersonInfo : selectedPersonInfos) {
            String userId = selectedPersonInfo.getUserId();
            ids.add(userId);
        }
        addScheduleParam.setUserIds(ids);
        ScheduleService scheduleService = RetrofitManager.share
                .oaRetrofitV3(context)
                .create(ScheduleService.class);

        scheduleService.addSchedule(addScheduleParam).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // When the shared helper reports a non-success response, nothing more happens here
                // and the form stays open. Otherwise a success toast shows and the activity
                // closes.
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, context)) {
                    return;
                }
                Toast.makeText(context, "添加日程成功", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // The throwable goes to the shared login redirect helper first, then a failure
                // toast shows and the form stays open for another try.
                RetrofitManager.intentToLoginActivity(context, t);
                Toast.makeText(context, "添加日程失败,请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Resolves the content uri to a file path with FileUtil and posts it as a multipart part named
     * "file" with the file's own name. The answer is matched back to the row by uri.
     */
    protected void uploadFile(Uri uri) {
        File file = new File(FileUtil.getPath(context, uri));
        RequestBody requestFile = RequestBody.create(MediaType.parse("application/otcet-stream"), file);
        MultipartBody.Part requestBody = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        fileService.file(requestBody).enqueue(new Callback<BasicConfigBackData<FileData>>() {
            @Override
            public void onResponse(Call<BasicConfigBackData<FileData>> call, Response<BasicConfigBackData<FileData>> response) {
                // On a non-success response the matching row is dropped so it no longer shows in
                // the list.
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, context)) {
                    runOnUiThread(() -> {
                        for (int i = 0; i < fileInfos.size(); i++) {
                            if (fileInfos.get(i).getUri().equals(uri)) {
                                fileInfos.remove(i);
                            }
                        }
                        scheduleAccessoryAdapter.notifyDataSetChanged();
                    });
                    return;
                }
                // The list and the adapter are changed inside runOnUiThread because the adapter
                // renders the same list.
                runOnUiThread(() -> {
                    for (int i = 0; i < fileInfos.size(); i++) {
                        if (fileInfos.get(i).getUri().equals(uri)) {
                            // Stores the server id from the response data and marks the row
                            // finished, which lets preview and save use it.
                            fileInfos.get(i).setId(response.body().getData().getId());
                            fileInfos.get(i).setUploadFinish(true);
                        }
                    }
                    scheduleAccessoryAdapter.notifyDataSetChanged();
                });
            }

            @Override
            public void onFailure(Call<BasicConfigBackData<FileData>> call, Throwable t) {
                RetrofitManager.intentToLoginActivity(context, t);
                Log.e(TAG, "网络请求出错", t);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < fileInfos.size(); i++) {
                            if (fileInfos.get(i).getUri().equals(uri)) {
                                fileInfos.remove(i);
                            }
                        }
                        scheduleAccessoryAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    /**
     * Merges the dialog's result into the current selection. Entries whose userId appears in the
     * result are removed, then the whole result is appended. Current [A, B] and returned [B, C]
     * give [A] and then [A, B, C], shown as "3人".
     */
    @Override
    public void selectFinishedReturn(List<ContactData> all) {
        if (selectedPersonInfos.size() > 0) {
            for (int i = 0; i < selectedPersonInfos.size(); i++) {
                for (int j = 0; j < all.size(); j++) {
                    if (selectedPersonInfos.get(i).getUserId().equals(all.get(j).getUserId())) {
                        selectedPersonInfos.remove(i);
                        // the element at i was removed; recheck the one that moved into its place
                        i--;
                        break;
                    }
                }
            }
        }
        selectedPersonInfos.addAll(all);
        participantSize.setText(selectedPersonInfos.size() + "人");
        scheduleParticipantAdapter.setSelectedPersonInfos(selectedPersonInfos);
    }

    /**
     * Sets the window to pan when the soft keyboard opens instead of resizing the layout.
     */
    @Override
    protected void beforeSetContentView() {
        super.beforeSetContentView();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

}
