/*
 * Shows a month calendar with a header for today's date and a list of the selected day's schedules
 * loaded from the schedule service. onViewCreated registers with EventBus, builds the Retrofit
 * ScheduleService, fills the header, sets up the list and loads today, then attaches the calendar
 * listeners. A date selection, a "success" MessageEvent or a true ScheduleChangeEvent each turns
 * the selected date into a start-of-day millisecond timestamp and a one-day window for
 * getSelectDaySchedules. Its callback refills dataBeanList, the list the adapter also holds, while
 * a ScheduleDeleteEvent only removes one entry locally. EventBus registration here is paired with
 * unregistration in onDestroyView.
 */
package com.zenvafen.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.zenvafen.app.R;
import com.zenvafen.app.activity.calendar.AddSchedule2Activity;
import com.zenvafen.app.activity.calendar.ScheduleDetailsActivity;
import com.zenvafen.app.adapter.schedule.SelectScheduleAdapter;
import com.zenvafen.app.bean.MessageEvent;
import com.zenvafen.app.data.eventbus.ScheduleChangeEvent;
import com.zenvafen.app.data.eventbus.ScheduleDeleteEvent;
import com.zenvafen.app.fragment.base.BaseFragment;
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

/**
 * 日程
 */
public class CalendarFragment extends BaseFragment implements CalendarView.OnDateSelectedListener, CalendarView.OnYearChangeListener,CalendarView.OnMonthChangeListener{


    @BindView(R.id.calendarLayout)
    CalendarLayout calendarLayout;
    @BindView(R.id.calendarView)
    CalendarView calendarView;
    @BindView(R.id.calendar_state)
    ImageView calendarState;
    @BindView(R.id.now_day)
    TextView nowDay;
    @BindView(R.id.now_festival)
    TextView nowFestival;
    @BindView(R.id.calendarlistview)
    RecyclerView calendarListview;
    @BindView(R.id.weekImg)
    ImageView weekImg;
    /**
     * Created in onViewCreated, so getSelectDaySchedules must not run before that.
     */
    private ScheduleService scheduleService;
    private SelectScheduleAdapter selectScheduleAdapter;
    /**
     * The adapter receives this same list instance, so it is cleared and refilled in place rather
     * than replaced; the item-click and delete handlers index and search it directly.
     */
    private List<SelectScheduleResult.DataBean> dataBeanList;
    /**
     * Holds the last response whose body was accepted in onResponse.
     */
    private SelectScheduleResult body;

    @Override
    protected int fragmentLayoutId() {
        return R.layout.fragment_calendar;
    }

    /**
     * Opens the add screen with the calendar's getCurYear, getCurMonth and getCurDay values.
     */
    @OnClick({
            R.id.add_schedule}) void click(View view) {
        if (view.getId() == R.id.add_schedule) {
            AddSchedule2Activity.start(getActivity(), calendarView.getCurYear(), calendarView.getCurMonth(), calendarView.getCurDay());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered before anything else so events posted while the view exists reach the
        // handlers below.
        EventBus.getDefault().register(this);
        scheduleService = RetrofitManager.share.oaRetrofitV3(getActivity()).create(ScheduleService.class);

        //---天---
        int curDay = calendarView.getCurDay();
        //---月---
        int curMonth = calendarView.getCurMonth();
        //---周几---
        int week = calendarView.getSelectedCalendar().getWeek();
        // Sets the month image for the current month; onMonthChange keeps it updated afterwards.
        setMouthImgRes(calendarView.getCurMonth());

        String day ;
        String month;

        // Zero-pads to two digits, e.g. day 5 becomes "05" while 12 stays "12".
        if(curDay<10){
            day = "0"+curDay;
        }else{
            day = curDay+"";
        }
        if(curMonth<10){
            month = "0"+curMonth;
        }else{
            month = curMonth+"";
        }

        nowDay.setText(dateString(month, day, week));


        // Only a non-empty festival replaces nowFestival's text, and here it gets no prefix,
        // unlike in onDateSelected.
        String festival = calendarView.getSelectedCalendar().getGregorianFestival();
        if (!TextUtils.isEmpty(festival)) {
            nowFestival.setText(festival);
        }

        // Must come before the first load, because the response callback writes into dataBeanList
        // and notifies selectScheduleAdapter.
        initScheduleList();
        // Requests the window from the start of today to 86,400,000 ms (24 hours) later, both
        // passed as millisecond strings.
        getSelectDaySchedules(getActivity(), String.valueOf(DateUtils.getStartTimeOfDay(System.currentTimeMillis(),null)),String.valueOf(DateUtils.getStartTimeOfDay(System.currentTimeMillis(),null)+86400000L));

        calendarView.setOnDateSelectedListener(this);
        calendarView.setOnYearChangeListener(this);
        calendarView.setOnMonthChangeListener(this);

        // Toggles the layout between expanded and shrunk; group_up is shown when expanded,
        // group_down when shrunk.
        calendarState.setOnClickListener((v) -> {
            if (calendarLayout.isExpand()) {
                calendarLayout.shrink();
                calendarState.setImageResource(R.mipmap.group_down);
            } else {
                calendarLayout.expand();
                calendarState.setImageResource(R.mipmap.group_up);
            }
        });

        // Updates the icon from CalendarLayout's own state callbacks, so it matches the state
        // however that state changed.
        calendarLayout.setCalendarStateListener(new CalendarLayout.CalendarStateListener() {
            @Override
            public void onUnfoldCalendar() {
                calendarState.setImageResource(R.mipmap.group_up);
            }

            @Override
            public void onShrinkCalendar() {
                calendarState.setImageResource(R.mipmap.group_down);
            }
        });


    }

    /**
     * Reloads the selected day only when the message is exactly "success". selectTime is built
     * without zero padding, e.g. month 3 day 5 gives "...-3-5".
     */
    @Subscribe
    public void onEvent(MessageEvent event) {
        if (event.getMessage().equals("success")) {
            String selectTime = calendarView.getSelectedCalendar().getYear() + "-" + calendarView.getSelectedCalendar().getMonth() + "-" + calendarView.getSelectedCalendar().getDay();
            String startTime = null;
            try {
                // On a ParseException no request is sent and the list keeps its previous items.
                startTime = DateUtils.dateToStamp(selectTime);
                getSelectDaySchedules(getActivity(), String.valueOf(startTime), String.valueOf(Long.parseLong(startTime) + 86400000L));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Sets the festival line and reloads schedules for the chosen day; the boolean argument is not
     * used.
     */
    @Override
    public void onDateSelected(Calendar calendar, boolean b) {
        Log.e(TAG, "onDateSelected: " + calendar.getTraditionFestival());

        String festival = calendar.getGregorianFestival();
        if (!TextUtils.isEmpty(festival)) {
            Log.e(TAG, "onDateSelected: " + festival);
            nowFestival.setText("今天是 : " + festival);
        } else {
            // Clears the text so a previous date's festival does not stay visible.
            nowFestival.setText("");
        }

        String selectTime = calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay();
        String startTime = null;
        try {
            startTime = DateUtils.dateToStamp(selectTime);
            getSelectDaySchedules(getActivity(), String.valueOf(startTime), String.valueOf(Long.parseLong(startTime) + 86400000L));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing; the month image is driven by onMonthChange instead.
     */
    @Override
    public void onYearChange(int i) {

    }

    /**
     * Maps months 1 to 12 to mouth1 through mouth12; any other value leaves weekImg unchanged.
     */
    private void setMouthImgRes(int mouth) {
        switch (mouth) {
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
     * Creates the shared list and a vertical LinearLayoutManager, then gives the adapter the same
     * list instance.
     */
    private void initScheduleList() {
        dataBeanList = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setMeasurementCacheEnabled(true);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        calendarListview.setLayoutManager(layoutManager);
        selectScheduleAdapter = new SelectScheduleAdapter(getActivity(), dataBeanList);
        calendarListview.setAdapter(selectScheduleAdapter);
        calendarListview.setFocusable(false);
        // The clicked position is looked up in dataBeanList, which works only because the adapter
        // shows that same list.
        selectScheduleAdapter.setSelectScheduleOnclick((int position) -> {
            String scheId = dataBeanList.get(position).getId();
            ScheduleDetailsActivity.startScheduleDetailsActivity(getActivity(), scheId);
        });
    }

    /**
     * 设置星期text
     *
     * @param mouth 月
     * @param day   日
     * @param week  已经对应好的week
     */
    private String dateString(String mouth, String day, int week) {
        // Week 0 maps to 星期日 and 1 to 6 map to 星期一 through 星期六; any other value leaves the name
        // empty.
        String weekName = "";
        switch (week) {
            case 0:
                weekName = "星期日";
                break;
            case 1:
                weekName = "星期一";
                break;
            case 2:
                weekName = "星期二";
                break;
            case 3:
                weekName = "星期三";
                break;
            case 4:
                weekName = "星期四";
                break;
            case 5:
                weekName = "星期五";
                break;
            case 6:
                weekName = "星期六";
                break;
        }
        // For example ("03", "05", 1) gives "今天是  03月05日   星期一".
        return "今天是  " + mouth + "月" + day + "日   " + weekName;
    }

    /**
     * Removes the first schedule whose id matches, without a new request, and redraws the list.
     * The break right after the removal stops the for-each before it touches the modified list.
     * With duplicate ids, only the first match is removed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteScheduleEventBus(ScheduleDeleteEvent event) {
        for (SelectScheduleResult.DataBean bean : dataBeanList) {
            if (bean.getId().equals(event.getScheduleId())) {
                dataBeanList.remove(bean);
                selectScheduleAdapter.notifyDataSetChanged();
                break;
            }
        }

    }

    /**
     * Runs the same one-day reload as onEvent on the main thread, but only when isChange() is
     * true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeScheduleEventBus(ScheduleChangeEvent event) {
        if (event.isChange()) {
            String selectTime = calendarView.getSelectedCalendar().getYear() + "-" + calendarView.getSelectedCalendar().getMonth() + "-" + calendarView.getSelectedCalendar().getDay();
            String startTime = null;
            try {
                startTime = DateUtils.dateToStamp(selectTime);
                getSelectDaySchedules(getActivity(), String.valueOf(startTime), String.valueOf(Long.parseLong(startTime) + 86400000L));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 查询日程安排
     **/
    private void getSelectDaySchedules(Context context, String startDate, String endDate) {
        // Start and end are millisecond timestamps sent as strings.
        SelectScheduleParam param = new SelectScheduleParam();
        param.setStartDate(startDate);
        param.setEndDate(endDate);
        scheduleService.selectMySchedule(param).enqueue(new Callback<SelectScheduleResult>() {
            @Override
            public void onResponse(Call<SelectScheduleResult> call, Response<SelectScheduleResult> response) {
                // When RetrofitManager.isNotSuccessCodeAndNoBodyResponse returns true, the list is
                // left unchanged.
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, context)) return;
                body = response.body();
                // Cleared and refilled in place so the adapter's reference stays valid;
                // notifyDataSetChanged then redraws every row.
                dataBeanList.clear();
                dataBeanList.addAll(body.getData());
                selectScheduleAdapter.notifyDataSetChanged();

                Log.e(TAG, "dataBeanList: " + dataBeanList.size());

            }

            @Override
            public void onFailure(Call<SelectScheduleResult> call, Throwable t) {
                // Passes the failure to RetrofitManager.intentToLoginActivity; the list keeps its
                // current items.
                RetrofitManager.intentToLoginActivity(context, t);
            }
        });

    }

    /**
     * Unregisters before the view is torn down so no subscriber method runs against views that are
     * gone.
     */
    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Updates only the month image; the year is ignored.
     */
    @Override
    public void onMonthChange(int year, int month) {
        setMouthImgRes(month);
    }
}
