/*
 * Builds a new schedule from a form seeded with the day passed to start(). Start and end are kept
 * in two Calendars that the date and time pickers edit, with a start change shifting the end by
 * the same amount; reminder and repeat codes come back from two picker screens, participants from
 * a contacts dialog, and each attachment is uploaded right after it is picked to get its server
 * id. save checks the title, waits for pending uploads, widens all-day times to whole days, checks
 * the order and posts everything, then tells listeners through EventBus and closes.
 */
package com.zenvafen.app.activity.calendar;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lormetec.commonview.circle.CircleRelativeLayout;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.R;
import com.zenvafen.app.activity.FileShowActivity;
import com.zenvafen.app.activity.base.AbsButterKnifeActivity;
import com.zenvafen.app.activity.calendar.AddScheduleActivity.FileInfo;
import com.zenvafen.app.activity.contacts.selectcontacts.SelectContactsDialog;
import com.zenvafen.app.adapter.schedule.ScheduleAccessoryAdapter;
import com.zenvafen.app.adapter.schedule.ScheduleParticipantAdapter;
import com.zenvafen.app.bean.MessageEvent;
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
import com.zenvafen.app.utils.FileUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Form for a new schedule on the given day: title, all-day or timed start/end, place, participants,
 * reminder, repeat, details and attachments (uploaded as soon as picked). On success the calendars
 * are told through MessageEvent("success").
 */
public class AddSchedule2Activity extends AbsButterKnifeActivity implements ScheduleAccessoryAdapter.AddScheduleFileDeleteInterface,
        SelectContactsDialog.SelectFinishedInterface, ScheduleParticipantAdapter.ScheduleParticipantClick {

    private static final String KEY_YEAR = "year";
    private static final String KEY_MONTH = "month";
    private static final String KEY_DAY = "day";
    /**
     * Request code for the file chooser; the reminder and repeat screens use 100 and 101.
     */
    private static final int FILE_SELECT_CODE = 0;
    /** Labels by remendTime code 0..6 and repetitiveMode code 0..5, as the pickers return them. */
    private static final String[] REMINDS = {"不提醒", "日程开始时", "提前5分钟", "提前15分钟", "提前30分钟", "提前1小时", "提前1天"};
    private static final String[] REPEATS = {"不重复", "每天", "每周", "每两周", "每月", "每年"};

    @BindView(R.id.topBar)
    QMUITopBar topBar;
    @BindView(R.id.edTitle)
    EditText edTitle;
    @BindView(R.id.allDaySwitch)
    Switch allDaySwitch;
    @BindView(R.id.startDay)
    TextView startDay;
    @BindView(R.id.startHour)
    TextView startHour;
    @BindView(R.id.startWeek)
    TextView startWeek;
    @BindView(R.id.endDay)
    TextView endDay;
    @BindView(R.id.endHour)
    TextView endHour;
    @BindView(R.id.endWeek)
    TextView endWeek;
    @BindView(R.id.scheduleSite)
    EditText scheduleSite;
    @BindView(R.id.organizationMainLayout)
    CircleRelativeLayout organizationMainLayout;
    @BindView(R.id.organizationMan)
    TextView organizationMan;
    @BindView(R.id.participantSize)
    TextView participantSize;
    @BindView(R.id.participantList)
    RecyclerView participantList;
    @BindView(R.id.repetitionLayout)
    ConstraintLayout repetitionLayout;
    @BindView(R.id.remindWay)
    TextView remindWay;
    @BindView(R.id.repetitionWay)
    TextView repetitionWay;
    @BindView(R.id.edDetail)
    EditText edDetail;
    @BindView(R.id.detailSize)
    TextView detailSize;
    @BindView(R.id.addAccessoryAgain)
    TextView addAccessoryAgain;
    @BindView(R.id.addFirstAccessoryLayout)
    RelativeLayout addFirstAccessoryLayout;
    @BindView(R.id.accessoryList)
    RecyclerView accessoryList;

    /**
     * Seconds and milliseconds are cleared in mOnCreate, and end is always derived from start, so
     * both stay on whole minutes.
     */
    private final Calendar start = Calendar.getInstance();
    private final Calendar end = Calendar.getInstance();
    /**
     * Index into REMINDS, sent as the reminder code.
     */
    private int remind = 0;
    /**
     * Index into REPEATS, sent as the repeat code only for timed schedules.
     */
    private int repeat = 0;
    private Principal principal = new Principal();
    /**
     * Shared with the participant adapter; entries are unique by user id after each pick.
     */
    private final List<ContactData> selectedPersonInfos = new ArrayList<>();
    /**
     * Shared with the attachment adapter, so every change here is followed by a refresh.
     */
    private final List<FileInfo> fileInfos = new ArrayList<>();
    private ScheduleParticipantAdapter scheduleParticipantAdapter;
    private ScheduleAccessoryAdapter scheduleAccessoryAdapter;
    private FileService fileService;

    /**
     * @param month 1 to 12
     */
    public static void start(Context context, int year, int month, int day) {
        // The month is 1 to 12 here and is turned into Calendar's 0-based month when read back.
        context.startActivity(new Intent(context, AddSchedule2Activity.class)
                .putExtra(KEY_YEAR, year).putExtra(KEY_MONTH, month).putExtra(KEY_DAY, day));
    }

    @Override
    protected void beforeSetContentView() {
        super.beforeSetContentView();
        // Set in the pre-layout hook so the window pans instead of resizing when the keyboard
        // opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    protected int contentId() {
        return R.layout.activity_add_schedule2;
    }

    @Override
    protected void mOnCreate(Bundle savedInstanceState) {
        // The organizer's initial sits on this colour, which the layout clips to a circle.
        organizationMainLayout.setColor(getResources().getColor(R.color.app_color_main_theme));
        topBar.setTitle("新增日程");
        topBar.addLeftTextButton("取消", R.id.top_bar_left_cancel).setOnClickListener(v -> finish());
        topBar.addRightTextButton("完成", R.id.top_bar_right_achieve).setOnClickListener(v -> save());

        // When nothing is stored, the default Principal is kept, and the name check below leaves
        // the initial unset.
        String personal = AppSPManager.share(context, "com.zenvafen.app.sjzkjgcxy.user_info").getString("app_principal", "");
        if (!TextUtils.isEmpty(personal)) {
            principal = new Gson().fromJson(personal, Principal.class);
        }
        if (!TextUtils.isEmpty(principal.getRealname())) {
            organizationMan.setText(principal.getRealname().substring(0, 1));
        }

        // The given day at the current time; the end defaults to ten minutes later.
        Intent intent = getIntent();
        // Only year, month and day are set, so the time of day stays the current one; month 3
        // becomes Calendar month 2, and missing extras fall back to today.
        start.set(intent.getIntExtra(KEY_YEAR, start.get(Calendar.YEAR)), intent.getIntExtra(KEY_MONTH, start.get(Calendar.MONTH) + 1) - 1,
                intent.getIntExtra(KEY_DAY, start.get(Calendar.DAY_OF_MONTH)));
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        // 10 × 60 × 1000 = 600,000 ms, so 9:20 gives an end of 9:30.
        end.setTimeInMillis(start.getTimeInMillis() + 10 * 60 * 1000);
        showTimes();
        remindWay.setText(REMINDS[remind]);
        repetitionWay.setText(REPEATS[repeat]);

        // Only the display changes; the times stay in the Calendars and save widens them to whole
        // days when the switch is on.
        allDaySwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            int timed = isChecked ? View.GONE : View.VISIBLE;
            repetitionLayout.setVisibility(timed);
            startHour.setVisibility(timed);
            endHour.setVisibility(timed);
        });
        startDay.setOnClickListener(v -> pickDate(start));
        startWeek.setOnClickListener(v -> pickDate(start));
        endDay.setOnClickListener(v -> pickDate(end));
        endWeek.setOnClickListener(v -> pickDate(end));
        startHour.setOnClickListener(v -> pickTime(start));
        endHour.setOnClickListener(v -> pickTime(end));

        // Caps details at 100 characters, matching the counter's denominator.
        edDetail.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        edDetail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                detailSize.setText(s.length() + "/100");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        LinearLayoutManager participantLayoutManager = new LinearLayoutManager(this);
        participantLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        participantList.setLayoutManager(participantLayoutManager);
        // The adapter is given the same list that selectFinishedReturn edits.
        scheduleParticipantAdapter = new ScheduleParticipantAdapter(this, selectedPersonInfos, this);
        participantList.setAdapter(scheduleParticipantAdapter);
        accessoryList.setLayoutManager(new LinearLayoutManager(this));
        scheduleAccessoryAdapter = new ScheduleAccessoryAdapter(this, fileInfos, this);
        accessoryList.setAdapter(scheduleAccessoryAdapter);
        // Picks the empty-state layout, since no attachment exists yet.
        showAccessories();

        fileService = RetrofitManager.share.oaRetrofitV3(this).create(FileService.class);
    }

    private static String format(String pattern, Calendar calendar) {
        // Locale.CHINA makes EEEE give Chinese weekday names; a new formatter per call avoids
        // sharing one instance.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(calendar.getTime());
    }

    private void showTimes() {
        startDay.setText(format("M月d日", start));
        startWeek.setText(format("EEEE", start));
        // H is 24-hour without a leading zero, so 9:05 and 21:05.
        startHour.setText(format("H:mm", start));
        endDay.setText(format("M月d日", end));
        endWeek.setText(format("EEEE", end));
        endHour.setText(format("H:mm", end));
    }

    /**
     * Moving the start moves the end by the same amount, so the length is kept.
     */
    private void changed(Calendar calendar, long before) {
        if (calendar == start) {
            // Start 9:00 and end 10:00, start moved to 11:00: end gains 11:00 − 9:00 = 2 h and
            // becomes 12:00. Moving the end never moves the start, so an end before the start is
            // caught only in save.
            end.setTimeInMillis(end.getTimeInMillis() + start.getTimeInMillis() - before);
        }
        showTimes();
    }

    private void pickDate(Calendar calendar) {
        new DatePickerDialog(this, (view, year, month, day) -> {
            long before = calendar.getTimeInMillis();
            // The picker's month is 0-based like Calendar's, and the time of day is kept.
            calendar.set(year, month, day);
            changed(calendar, before);
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void pickTime(Calendar calendar) {
        new TimePickerDialog(this, (view, hour, minute) -> {
            long before = calendar.getTimeInMillis();
            // Seconds are not touched, so they stay at zero.
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            changed(calendar, before);
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
    }

    @OnClick({R.id.repetitionLayout, R.id.addAccessoryAgain, R.id.addFirstAccessoryLayout, R.id.participantLayout, R.id.remindLayout})
    void addSchedule(View view) {
        switch (view.getId()) {
            case R.id.addFirstAccessoryLayout:
            case R.id.addAccessoryAgain:
                // Any type of openable content; a missing chooser target is reported instead of
                // crashing.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE);
                try {
                    startActivityForResult(Intent.createChooser(intent, "选择文件"), FILE_SELECT_CODE);
                } catch (ActivityNotFoundException e) {
                    AppApplication.getInstance().showToast("没有可用的文件管理器");
                }
                break;
            case R.id.participantLayout:
                SelectContactsDialog dialog = new SelectContactsDialog(this, selectedPersonInfos);
                dialog.setSelectFinishedInterface(this);
                dialog.show();
                break;
            case R.id.repetitionLayout:
                // The current code is passed so the picker can mark it; the reply comes back with
                // result code 99.
                startActivityForResult(new Intent(this, ChoiceRepetitionActivity.class).putExtra("selectRepetition", repeat), 101);
                break;
            case R.id.remindLayout:
                // The reply to this request comes back with result code 88.
                startActivityForResult(new Intent(this, ChoiceRemindTimeActivity.class).putExtra("selectRemind", remind), 100);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers usually return no data; every branch below needs it.
        if (data == null) {
            return;
        }
        if (requestCode == 100 && resultCode == 88) {
            int back = data.getIntExtra("back", 0);
            // Codes outside the label arrays are ignored so the stored index always has a label.
            if (back >= 0 && back < REMINDS.length) {
                remind = back;
                remindWay.setText(REMINDS[back]);
            }
        } else if (requestCode == 101 && resultCode == 99) {
            int back = data.getIntExtra("back_type", 0);
            if (back >= 0 && back < REPEATS.length) {
                repeat = back;
                repetitionWay.setText(REPEATS[back]);
            }
        } else if (requestCode == FILE_SELECT_CODE && resultCode == RESULT_OK && data.getData() != null) {
            FileInfo fileInfo = new FileInfo();
            fileInfo.setUri(data.getData());
            // Added and shown before uploading so the user sees it at once; save refuses to
            // proceed until it is marked finished.
            fileInfos.add(fileInfo);
            showAccessories();
            upload(fileInfo);
        }
    }

    /**
     * Shows the list and the add-again button when files exist, otherwise only the first-add
     * layout.
     */
    private void showAccessories() {
        boolean none = fileInfos.isEmpty();
        accessoryList.setVisibility(none ? View.GONE : View.VISIBLE);
        addAccessoryAgain.setVisibility(none ? View.GONE : View.VISIBLE);
        addFirstAccessoryLayout.setVisibility(none ? View.VISIBLE : View.GONE);
        scheduleAccessoryAdapter.notifyDataSetChanged();
    }

    /**
     * Drops the entry so save is not left waiting on a file that never gets an id.
     */
    private void uploadFailed(FileInfo fileInfo) {
        fileInfos.remove(fileInfo);
        showAccessories();
        AppApplication.getInstance().showToast("附件上传失败");
    }

    private void upload(FileInfo fileInfo) {
        // When the uri gives no local path the entry is dropped without a request.
        String path = FileUtil.getPath(context, fileInfo.getUri());
        if (path == null) {
            uploadFailed(fileInfo);
            return;
        }
        File file = new File(path);
        // Sends the whole file as octet-stream under the form field "file".
        RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        fileService.file(MultipartBody.Part.createFormData("file", file.getName(), body)).enqueue(new Callback<BasicConfigBackData<FileData>>() {
            @Override
            public void onResponse(Call<BasicConfigBackData<FileData>> call, Response<BasicConfigBackData<FileData>> response) {
                // A success code without data also counts as a failure, since the id is needed.
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, context) || response.body().getData() == null) {
                    uploadFailed(fileInfo);
                    return;
                }
                // The id is what save sends and what a click uses to open the file.
                fileInfo.setId(response.body().getData().getId());
                fileInfo.setUploadFinish(true);
                scheduleAccessoryAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<BasicConfigBackData<FileData>> call, Throwable t) {
                RetrofitManager.intentToLoginActivity(context, t);
                Log.e(TAG, "网络请求出错", t);
                uploadFailed(fileInfo);
            }
        });
    }

    @Override
    public void addScheduleFileDelete(int position) {
        // Removing the entry lifts the save block for it, even if its upload is still running.
        fileInfos.remove(position);
        showAccessories();
    }

    @Override
    public void addScheduleFileClick(int position) {
        // Entries without an id are not opened.
        String id = fileInfos.get(position).getId();
        if (id != null) {
            String host = AppSPManager.share(context).getString("company_oa_host_v3", Settings.getInstance().defaultOaHostV3());
            // The link is the stored host, or the default host, followed by filecenter/file/ and
            // the id.
            FileShowActivity.start(context, host + "filecenter/file/" + id, "文件");
        }
    }

    @Override
    public void selectFinishedReturn(List<ContactData> contacts) {
        // Picks replace earlier entries of the same user.
        for (ContactData contact : contacts) {
            // Walks backwards so a removal cannot shift entries not yet checked. With [A, B] kept
            // and [B, C] picked, B is removed and the list becomes [A, B, C] holding the new B.
            for (int i = selectedPersonInfos.size() - 1; i >= 0; i--) {
                if (TextUtils.equals(selectedPersonInfos.get(i).getUserId(), contact.getUserId())) {
                    selectedPersonInfos.remove(i);
                }
            }
        }
        selectedPersonInfos.addAll(contacts);
        participantSize.setText(selectedPersonInfos.size() + "人");
        scheduleParticipantAdapter.setSelectedPersonInfos(selectedPersonInfos);
    }

    @Override
    public void schedulePositionLong(int position) {
    }

    private void save() {
        // Empty or blank titles are refused before anything else is checked.
        String title = edTitle.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            AppApplication.getInstance().showToast("请输入日程标题");
            return;
        }
        // Saving waits until every attachment has a server id.
        for (FileInfo fileInfo : fileInfos) {
            if (!fileInfo.isUploadFinish()) {
                AppApplication.getInstance().showToast("附件正在上传，请稍候");
                return;
            }
        }
        boolean allDay = allDaySwitch.isChecked();
        long startMillis = start.getTimeInMillis();
        long endMillis = end.getTimeInMillis();
        if (allDay) {
            // Midnight of the start day to 23:59:59 of the end day.
            Calendar from = (Calendar) start.clone();
            from.set(Calendar.HOUR_OF_DAY, 0);
            from.set(Calendar.MINUTE, 0);
            Calendar to = (Calendar) end.clone();
            to.set(Calendar.HOUR_OF_DAY, 23);
            to.set(Calendar.MINUTE, 59);
            to.set(Calendar.SECOND, 59);
            startMillis = from.getTimeInMillis();
            endMillis = to.getTimeInMillis();
        }
        // Equal times are accepted; only an end before the start is refused.
        if (startMillis > endMillis) {
            AppApplication.getInstance().showToast("时间选择错误");
            return;
        }

        AddScheduleParam.ScheduleBean schedule = new AddScheduleParam.ScheduleBean();
        schedule.setScheduleName(title);
        // Repeat is only sent for timed schedules, matching the hidden repeat row.
        schedule.setIsDay(allDay ? "1" : "0");
        if (!allDay) {
            schedule.setRepetitiveMode(String.valueOf(repeat));
        }
        // Both times go as epoch milliseconds in decimal strings.
        schedule.setScheduleStartDate(String.valueOf(startMillis));
        schedule.setScheduleEndDate(String.valueOf(endMillis));
        String site = scheduleSite.getText().toString().trim();
        if (!TextUtils.isEmpty(site)) {
            schedule.setScheduleAddress(site);
        }
        schedule.setScheduleCreateUser(principal.getUserId());
        schedule.setRemendTime(String.valueOf(remind));
        schedule.setScheduleContent(edDetail.getText().toString().trim());

        AddScheduleParam param = new AddScheduleParam();
        param.setSchedule(schedule);
        List<String> fileIds = new ArrayList<>();
        // Every id is set here, since the upload check above has already passed.
        for (FileInfo fileInfo : fileInfos) {
            fileIds.add(fileInfo.getId());
        }
        param.setFileIds(fileIds);
        List<String> userIds = new ArrayList<>();
        for (ContactData contact : selectedPersonInfos) {
            userIds.add(contact.getUserId());
        }
        param.setUserIds(userIds);

        RetrofitManager.share.oaRetrofitV3(context).create(ScheduleService.class).addSchedule(param).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, context)) {
                    AppApplication.getInstance().showToast("添加日程失败,请稍后重试");
                    return;
                }
                AppApplication.getInstance().showToast("添加日程成功");
                // Posted before finishing so calendar screens can refresh while this one closes.
                EventBus.getDefault().post(new MessageEvent("success"));
                finish();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network failures also go to the shared handler before the failure message.
                RetrofitManager.intentToLoginActivity(context, t);
                AppApplication.getInstance().showToast("添加日程失败,请稍后重试");
            }
        });
    }
}
