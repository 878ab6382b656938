/*
 * Shows a month calendar with today's date line, a festival label and a list of schedule entries
 * for one day, fetched from the schedule service. Creation registers with EventBus, builds the
 * service, wires the top bar, the calendar listeners and the list, then queries today's range.
 * Picking a date, a "success" message or a change event repeats the query for the selected day.
 * Every query goes through getSelectDaySchedules, which refills dataBeanList in place and calls
 * refreshScheduleData to switch between the list and the empty layout. Delete events remove the
 * matching entry locally without a new query.
 */
package com.zenvafen.app.activity.calendar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.zenvafen.app.R;
import com.zenvafen.app.activity.base.AbsButterKnifeActivity;
import com.zenvafen.app.adapter.schedule.SelectScheduleAdapter;
import com.zenvafen.app.bean.MessageEvent;
import com.zenvafen.app.data.eventbus.ScheduleChangeEvent;
import com.zenvafen.app.data.eventbus.ScheduleDeleteEvent;
import com.zenvafen.app.network.RetrofitManager;
import com.zenvafen.app.network.oaserver.ScheduleService;
import com.zenvafen.app.network.oaserver.schedule.SelectScheduleParam;
import com.zenvafen.app.network.oaserver.schedule.SelectScheduleResult;
import com.zenvafen.app.utils.DateUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ScheduleMainActivity extends AbsButterKnifeActivity implements CalendarView.OnDateSelectedListener, CalendarView.OnYearChangeListener, CalendarView.OnMonthChangeListener {

    @BindView(R.id.topBar)
    QMUITopBar topBar;
    @BindView(R.id.calendarLayout)
    CalendarLayout calendarLayout;
    @BindView(R.id.calendarView)
    CalendarView calendarView;
    @BindView(R.id.now_day)
    TextView nowDay;
    @BindView(R.id.now_festival)
    TextView nowFestival;
    @BindView(R.id.calendarlistview)
    RecyclerView calendarListview;
    @BindView(R.id.no_data_layout)
    RelativeLayout noDataLayout;
    @BindView(R.id.weekImg)
    ImageView weekImg;
    /**
     * Backing list handed to the adapter; it is cleared and refilled in place and never reassigned
     * after initScheduleList, so the adapter and the click handler keep seeing the same instance.
     */
    private List<SelectScheduleResult.DataBean> dataBeanList;
    private ScheduleService scheduleService;
    private SelectScheduleAdapter selectScheduleAdapter;
    /**
     * Last response from the day query, replaced on each usable response.
     */
    private SelectScheduleResult body;


    /**
     * Opens this screen with a plain explicit intent that carries no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ScheduleMainActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void mOnCreate(Bundle savedInstanceState) {
        // Paired with unregister in onDestroy; the subscriber methods below receive events only
        // between the two calls.
        EventBus.getDefault().register(this);
        // Must be built before the query at the end of this method, because getSelectDaySchedules
        // dereferences it.
        scheduleService = RetrofitManager.share.oaRetrofitV3(this).create(ScheduleService.class);
        initTopBar();
        initSchedule();
        // The list and adapter must exist before the first query, since the response handler
        // clears and refills dataBeanList.
        initScheduleList();

        // Today's range is the value DateUtils.getStartTimeOfDay gives for now and that value plus
        // 86400000 ms (one day); both are sent as decimal strings.
        getSelectDaySchedules(this, String.valueOf(DateUtils.getStartTimeOfDay(System.currentTimeMillis(), null)), String.valueOf(DateUtils.getStartTimeOfDay(System.currentTimeMillis(), null) + 86400000L));

    }

    private void initTopBar() {
        topBar.setTitle("日程");
        topBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Both this button and btn_add_schedule open the add screen with the calendar's current
        // date from getCurYear, getCurMonth and getCurDay, not the selected day.
        Button addTextButton = topBar.addRightTextButton("新增", R.id.top_bar_right_add_item);
        addTextButton.setTextColor(getResources().getColor(R.color.white));
        addTextButton.setOnClickListener(v -> AddSchedule2Activity.start(this, calendarView.getCurYear(), calendarView.getCurMonth(), calendarView.getCurDay()));
    }


    /**
     * Fills the header from the calendar's current day and registers this activity for date, year
     * and month callbacks; the date line in nowDay is set only here and is not updated when
     * another date is picked.
     */
    private void initSchedule() {

        int day = calendarView.getCurDay();
        int month = calendarView.getCurMonth();
        int curWeek = calendarView.getSelectedCalendar().getWeek();
        setMouthImgRes(calendarView.getCurMonth());
        String day1;
        String moth;
        // Month and day are zero padded to two digits, so day 7 becomes "07" while 12 stays "12".
        if (day < 10) {
            day1 = "0" + day;
        } else {
            day1 = day + "";
        }

        if (month < 10) {
            moth = "0" + month;
        } else {
            moth = month + "";
        }
        nowDay.setText(dateString(moth, day1, curWeek));
        String gregorianFestival = calendarView.getSelectedCalendar().getGregorianFestival();

        // The festival label is hidden when the selected day has none, which collapses its space.
        if (!TextUtils.isEmpty(gregorianFestival)) {
            nowFestival.setVisibility(View.VISIBLE);
            nowFestival.setText(gregorianFestival);
        } else {
            nowFestival.setVisibility(View.GONE);
        }
        calendarView.setOnDateSelectedListener(this);
        calendarView.setOnYearChangeListener(this);
        calendarView.setOnMonthChangeListener(this);
    }


    /**
     * With the default thread mode this runs on the posting thread; only the message "success"
     * reloads the selected day, and any other message is ignored.
     */
    @Subscribe
    public void onEvent(MessageEvent event) {
        if ((event.getMessage()).equals("success")) {
            // Builds an unpadded year-month-day string, so month 3 and day 7 give ...-3-7, for
            // DateUtils.dateToStamp; on ParseException no query is sent and the old list stays.
            String last = calendarView.getSelectedCalendar().getYear() + "-" + calendarView.getSelectedCalendar().getMonth() + "-" + calendarView.getSelectedCalendar().getDay();
            try {
                String date = DateUtils.dateToStamp(last);
                getSelectDaySchedules(this, date, String.valueOf(Long.parseLong(date) + 86400000L));

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Required by OnYearChangeListener; year changes need no work here.
     */
    @Override
    public void onYearChange(int year) {
    }

    @Override
    public void onDateSelected(Calendar calendar, boolean isClick) {
        Log.e(TAG, "onDateSelected: " + calendar.getTraditionFestival());
        String gregorianFestival = calendar.getGregorianFestival();
        if (!TextUtils.isEmpty(gregorianFestival)) {
            Log.e(TAG, "onDateSelected: " + gregorianFestival);

            // Unlike initSchedule, this path prefixes the festival and clears the text instead of
            // changing visibility.
            nowFestival.setText("今天是 : " + gregorianFestival);
        } else {
            nowFestival.setText("");
        }

        String last = calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay();
        try {
            String date = DateUtils.dateToStamp(last);
            getSelectDaySchedules(this, date, String.valueOf(Long.parseLong(date) + 86400000L));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the month image in step as the user pages between months.
     */
    @Override
    public void onMonthChange(int year, int month) {
        setMouthImgRes(month);
    }

    /**
     * Maps months 1 to 12 to the images mouth1 to mouth12; any other value leaves the current
     * image unchanged.
     */
    private void setMouthImgRes(int month) {
        switch (month) {
            case 1:
                weekImg.setImageResource(R.mipmap.mouth1);
                break;
            case 2:
                weekImg.setImageResource(R.mipmap.mouth2);
                break;
            case 3:
                weekImg.setImageResource(R.mipmap.mouth3);
                break;
            case 4:
                weekImg.setImageResource(R.mipmap.mouth4);
                break;
            case 5:
                weekImg.setImageResource(R.mipmap.mouth5);
                break;
            case 6:
                weekImg.setImageResource(R.mipmap.mouth6);
                break;
            case 7:
                weekImg.setImageResource(R.mipmap.mouth7);
                break;
            case 8:
                weekImg.setImageResource(R.mipmap.mouth8);
                break;
            case 9:
                weekImg.setImageResource(R.mipmap.mouth9);
                break;
            case 10:
                weekImg.setImageResource(R.mipmap.mouth10);
                break;
            case 11:
                weekImg.setImageResource(R.mipmap.mouth11);
                break;
            case 12:
                weekImg.setImageResource(R.mipmap.mouth12);
                break;
        }
    }


    /**
     * Sets up the vertical schedule list over dataBeanList and routes item clicks to the details
     * screen.
     */
    private void initScheduleList() {
        this.dataBeanList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setSmoothScrollbarEnabled(true);     //百分比滑动
        linearLayoutManager.setMeasurementCacheEnabled(true);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        calendarListview.setLayoutManager(linearLayoutManager);
        selectScheduleAdapter = new SelectScheduleAdapter(this, dataBeanList);
        calendarListview.setAdapter(selectScheduleAdapter);
        calendarListview.setFocusable(false);

        // The clicked position indexes dataBeanList directly, and that entry's id is passed to the
        // details screen.
        selectScheduleAdapter.setSelectScheduleOnclick(position -> ScheduleDetailsActivity.startScheduleDetailsActivity(ScheduleMainActivity.this, dataBeanList.get(position).getId()));

    }

    /**
     * Builds the header line from padded month and day strings and a weekday index, where 0 is
     * Sunday and 6 is Saturday; any other index leaves the weekday blank. For example "03", "07"
     * and 2 give 今天是  03月07日   星期二.
     */
    private String dateString(String moth, String day, int week) {
        String dateStr = "";
        String mzWeek = "";

        switch (week) {
            case 0:
                mzWeek = "星期日";
                break;
            case 1:
                mzWeek = "星期一";
                break;
            case 2:
                mzWeek = "星期二";
                break;
            case 3:
                mzWeek = "星期三";
                break;
            case 4:
                mzWeek = "星期四";
                break;
            case 5:
                mzWeek = "星期五";
                break;
            case 6:
                mzWeek = "星期六";
                break;
        }

        dateStr = "今天是" + "  " + moth + "月" + day + "日 " + "  " + mzWeek;

        return dateStr;

    }

    /**
     * Runs on the main thread and removes the first entry whose id equals the deleted schedule's
     * id, then refreshes the views; no server query is made, and an unknown id changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteScheduleEventBus(ScheduleDeleteEvent scheduleDeleteEvent) {
        for (SelectScheduleResult.DataBean dataBean : dataBeanList) {
            if (dataBean.getId().equals(scheduleDeleteEvent.getScheduleId())) {
                dataBeanList.remove(dataBean);
                refreshScheduleData();
                // stop iterating: the list was modified
                break;
            }
        }
    }

    /**
     * Runs on the main thread and re-queries the selected day only when the event reports a
     * change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeScheduleEventBus(ScheduleChangeEvent scheduleChangeEvent) {
        if (scheduleChangeEvent.isChange()) {
            String last = calendarView.getSelectedCalendar().getYear() + "-" + calendarView.getSelectedCalendar().getMonth() + "-" + calendarView.getSelectedCalendar().getDay();
            try {
                String date = DateUtils.dateToStamp(last);
                getSelectDaySchedules(this, date, String.valueOf(Long.parseLong(date) + 86400000L));

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the start and end strings as the query range and replaces the whole list with the
     * response data; context is used only by the two RetrofitManager helpers.
     */
    private void getSelectDaySchedules(final Context context, String startTime, String endTime) {
        SelectScheduleParam selectScheduleParam = new SelectScheduleParam();
        selectScheduleParam.setStartDate(startTime);
        selectScheduleParam.setEndDate(endTime);
        scheduleService.selectMySchedule(selectScheduleParam).enqueue(new Callback<SelectScheduleResult>() {
            @Override
            public void onResponse(Call<SelectScheduleResult> call, Response<SelectScheduleResult> response) {
                // When the helper flags the response as unusable, this returns before touching the
                // list, so the previous entries stay on screen.
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, context)) {
                    return;
                }
                // Retrofit delivers these callbacks on the main thread on Android, so the list and
                // views are changed here directly; clearing first keeps entries from piling up
                // across days.
                body = response.body();
                dataBeanList.clear();
                dataBeanList.addAll(body.getData());
                Log.e(TAG, "dataBeanList: " + dataBeanList.size());
                refreshScheduleData();

            }

            @Override
            public void onFailure(Call<SelectScheduleResult> call, Throwable t) {
                // A transport failure is handed to RetrofitManager.intentToLoginActivity with the
                // throwable, and the list is left unchanged.
                RetrofitManager.intentToLoginActivity(context, t);
            }
        });
    }

    /**
     * With at least one entry, shows the list and notifies the adapter; otherwise hides the list
     * and shows the empty layout without notifying the adapter.
     */
    private void refreshScheduleData() {
        if (dataBeanList != null && dataBeanList.size() > 0) {
            calendarListview.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
            selectScheduleAdapter.notifyDataSetChanged();
        } else {
            calendarListview.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Layout resource for this screen; it must contain every id that
     * ScheduleMainActivity_ViewBinding looks up, or binding throws.
     */
    @Override
    protected int contentId() {
        return R.layout.activity_schedule_main;
    }

    /**
     * Bound to btn_add_schedule and does the same as the top bar's add button.
     */
    @OnClick(R.id.btn_add_schedule)
    public void msgLayoutOnClick() {
        AddSchedule2Activity.start(this, calendarView.getCurYear(), calendarView.getCurMonth(), calendarView.getCurDay());
    }

    /**
     * Unregisters after the base teardown so no more events reach this activity once it is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
