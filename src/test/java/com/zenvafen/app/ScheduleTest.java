/*
 * Robolectric tests of the calendar schedule screens, run against the server object that AppRun
 * provides. Each test seeds rows in server.schedule.schedules or checks them, signs in, and drives
 * the screens by taps, touches and picker results, then checks the shown text and the saved JSON.
 * The helpers build times (at), seed rows (seed, seedFull), open the calendar tab and turn a day
 * number into a screen point (tapDay). pick, pickTime and attach answer the pickers and the file
 * chooser that a form opens, so the form carries on as if a user had chosen.
 */
package com.zenvafen.app;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.zenvafen.app.activity.FileShowActivity;
import com.zenvafen.app.activity.MainActivity;
import com.zenvafen.app.activity.calendar.AddSchedule2Activity;
import com.zenvafen.app.activity.calendar.ScheduleDetailsActivity;
import com.zenvafen.app.activity.calendar.ScheduleMainActivity;
import com.zenvafen.app.activity.calendar.ScheduleModificationActivity;
import com.zenvafen.app.config.Settings;
import com.zenvafen.app.fragment.CalendarFragment;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The schedule jobs: the calendar's days, adding, reading, deleting and editing a schedule. */
@Config(qualifiers = "w360dp-h1000dp")
public class ScheduleTest extends AppRun {

    /** A day of this month at a time, moved by some days. */
    static Calendar at(int day, int addDays, int hour) {
        // Clearing minutes down to milliseconds makes two calls with the same arguments give equal
        // times, so tests can compare saved millis exactly. The lenient Calendar carries an
        // addDays that leaves the month into the next or previous one: at(15, -14, 14) is the 1st
        // at 14:00, and at(31, 1, 8) in a 31-day month is the 1st of the next month.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, day);
        c.add(Calendar.DAY_OF_MONTH, addDays);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /** A schedule in the server's state, an hour long. */
    JsonObject seed(String creator, String name, Calendar start, int repeat, String... userIds) {
        JsonObject o = new JsonObject();
        // The id is built from the row count before adding, so the seeds of one test get s0, s1,
        // s2 and so on.
        o.addProperty("id", "s" + server.schedule.schedules.rows.size());
        o.addProperty("scheduleName", name);
        o.addProperty("isDay", "0");
        o.addProperty("scheduleStartDate", start.getTimeInMillis());
        // 3600000 ms is one hour, so every seeded schedule ends an hour after it starts.
        o.addProperty("scheduleEndDate", start.getTimeInMillis() + 3600000L);
        // repetitiveMode is stored as a string; the tests pass 0 for a one-off schedule and 2
        // where the details screen is expected to read weekly (每周).
        o.addProperty("repetitiveMode", String.valueOf(repeat));
        o.addProperty("remendTime", "0");
        o.addProperty("scheduleCreateUser", creator);
        JsonArray users = new JsonArray();
        for (String id : userIds) users.add(id);
        o.add("userIds", users);
        o.add("fileIds", new JsonArray());
        return server.schedule.schedules.add(o);
    }

    /** Signs in as zhangsan and opens the calendar tab. */
    static MainActivity calendarTab() throws Exception {
        MainActivity main = (MainActivity) login("zhangsan", "Zhang2020");
        // Walks the configured tabs until it finds the one holding CalendarFragment; with no such
        // tab the index runs off the array and the call throws.
        int tab = 0;
        while (Settings.getInstance().fragmentItemInfo()[tab].getFragmentClass() != CalendarFragment.class) tab++;
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(tab);
        settle(300);
        return main;
    }

    /** A finger down at one point and up at another within a few ms: a tap, or a fling. */
    static void touch(View v, float x1, float y1, float x2, float y2) {
        // All three events share one down time; the move sits at the midpoint 10 ms in and the up
        // at 20 ms, so equal start and end points give a tap and distant ones a fast swipe.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x2, y2, 0));
        settle(200);
    }

    /** Taps a day of the month that the calendar shows (month mode). */
    static void tapDay(CalendarView calendar, int day) {
        Calendar first = at(1, 0, 0);
        // Counts cells in a Sunday-first grid: the 1st's weekday minus one is its column, and each
        // later day is one cell on. If the 1st is a Wednesday (DAY_OF_WEEK 4), day 15 is cell 3 +
        // 14 = 17, in column 3 and row 2.
        int cell = first.get(Calendar.DAY_OF_WEEK) - 1 + day - 1;
        float density = calendar.getResources().getDisplayMetrics().density;
        // The point is the cell's centre. For cell 17, x is 3.5 column widths of a seventh of the
        // view each, and y is 32 dp plus 2.5 rows of 46 dp, 147 dp, turned into pixels by the
        // density.
        float x = calendar.getWidth() / 7f * (cell % 7 + 0.5f), y = density * (32 + 46 * (cell / 7 + 0.5f));
        touch(calendar, x, y, x, y);
    }

    static int imageOf(ImageView view) {
        // Reads, through Robolectric's shadow, the resource id that the view's drawable was made
        // from, so tests compare images by resource.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * Checks that the day's list shows only schedules zhangsan made or takes part in, that it
     * follows a tapped day and a paged month, and that the calendar folds and unfolds.
     */
    @Test
    public void theCalendarShowsThePickedDaysSchedulesPagesMonthsAndFolds() throws Exception {
        Calendar today = Calendar.getInstance();
        // The target day is never today: it is 15, or 16 when today is the 15th, so today's list
        // and the target's list differ.
        int target = today.get(Calendar.DAY_OF_MONTH) == 15 ? 16 : 15;
        seed("u1001", "今天的会", at(today.get(Calendar.DAY_OF_MONTH), 0, 9), 0);
        // Made by u1003 with no participants, so zhangsan's list must leave it out.
        seed("u1003", "王五的会", at(today.get(Calendar.DAY_OF_MONTH), 0, 10), 0);
        // Starts 14 days before the target and repeats weekly, so it falls on the target two weeks
        // later. u1001, the id the add test saves as zhangsan's, takes part though u1002 made it.
        seed("u1002", "周例会", at(target, -14, 14), 2, "u1001");
        // Same day as the weekly one but not repeating, so it must not appear on the target.
        seed("u1001", "只在那天", at(target, -14, 8), 0);
        // The 1st of next month at 8:00, which shows only after paging the calendar forward.
        Calendar nextMonth = at(1, 0, 8);
        nextMonth.add(Calendar.MONTH, 1);
        seed("u1001", "下月初", nextMonth, 0);

        MainActivity main = calendarTab();
        RecyclerView list = main.findViewById(R.id.calendarlistview);
        CalendarView calendar = main.findViewById(R.id.calendarView);
        assertTrue(until(() -> texts(list).contains("今天的会"), 5000));
        assertFalse(texts(list).contains("王五的会"));

        tapDay(calendar, target);
        String day = new SimpleDateFormat("MM-dd", Locale.ROOT).format(at(target, 0, 0).getTime());
        assertTrue(until(() -> texts(list).contains("周例会"), 5000));
        assertTrue(texts(list).contains(day + " 14:00-" + day + " 15:00"));
        assertFalse(texts(list).contains("今天的会") || texts(list).contains("只在那天"));

        // A leftward swipe from 80% to 10% of the width pages the month view forward; the list
        // then holds next month's schedule.
        touch(calendar, calendar.getWidth() * 0.8f, 100, calendar.getWidth() * 0.1f, 110);
        assertTrue(until(() -> texts(list).contains("下月初"), 5000));
        ImageView monthImage = main.findViewById(R.id.weekImg);
        // The month image is looked up by the name mouth followed by the month number 1 to 12,
        // since Calendar.MONTH is zero-based.
        assertEquals(main.getResources().getIdentifier("mouth" + (nextMonth.get(Calendar.MONTH) + 1), "mipmap", main.getPackageName()),
                imageOf(monthImage));

        CalendarLayout layout = main.findViewById(R.id.calendarLayout);
        ImageView arrow = main.findViewById(R.id.calendar_state);
        // An upward drag from y 300 to 50 folds the calendar. Tapping the arrow unfolds it, and
        // the arrow image follows the state each time.
        touch(calendar, 100, 300, 110, 50);
        assertFalse(layout.isExpand());
        assertEquals(R.mipmap.group_down, imageOf(arrow));
        tap(arrow);
        assertTrue(layout.isExpand());
        assertEquals(R.mipmap.group_up, imageOf(arrow));
    }

    /** Sets the time in the time picker that a tap on the view opens, and confirms it. */
    static void pickTime(View view, int hour, int minute) {
        tap(view);
        // The tap is expected to open a TimePickerDialog as the latest dialog; updateTime and then
        // the positive button apply the time as a user would.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(100);
    }

    /** Taps a row of a picker screen that the view opens, closes it with its top bar button and hands its result back. */
    static void pick(Activity form, View opener, int row) throws Exception {
        tap(opener);
        Activity picker = next(3000);
        tap(picker.findViewById(row));
        tap(picker.findViewById(R.id.top_bar_left_cancel));
        // The top bar's left button must finish the picker with its result set.
        assertTrue(picker.isFinishing());
        // Robolectric does not hand a finished activity's result back to its caller, so the
        // picker's own intent, result code and data are delivered to the form by hand.
        shadowOf(form).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        settle(100);
    }

    /** Taps a view that asks for a file, and answers with a new file of this name and text. */
    static void attach(Activity form, View opener, String name, String text) throws Exception {
        tap(opener);
        // The app is expected to start a chooser whose EXTRA_INTENT wraps an ACTION_GET_CONTENT
        // request.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // The answer is a real file in the form's cache dir, given as a file Uri, so the form can
        // read its bytes.
        File file = new File(form.getCacheDir(), name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        shadowOf(form).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void aScheduleIsAddedFromTheHomeEntryWithParticipantPickersAndAttachment() throws Exception {
        MainActivity main = (MainActivity) login("zhangsan", "Zhang2020");
        settle(1000);
        tap(main.findViewById(R.id.schedule_layout));
        ScheduleMainActivity schedules = (ScheduleMainActivity) next(3000);
        tap(schedules.findViewById(R.id.btn_add_schedule));
        AddSchedule2Activity add = (AddSchedule2Activity) next(3000);
        ((EditText) add.findViewById(R.id.edTitle)).setText("教研会");
        pickTime(add.findViewById(R.id.startHour), 9, 0);
        pickTime(add.findViewById(R.id.endHour), 10, 30);
        ((EditText) add.findViewById(R.id.scheduleSite)).setText("三号楼");
        ((EditText) add.findViewById(R.id.edDetail)).setText("讨论课程");
        pickContacts(add.findViewById(R.id.participantLayout), "李四");
        // Picking 李四 gives one participant; the saved userIds later show this is u1002.
        assertEquals("1人", ((TextView) add.findViewById(R.id.participantSize)).getText().toString());
        pick(add, add.findViewById(R.id.remindLayout), R.id.choice_remind_advance_15_layout);
        pick(add, add.findViewById(R.id.repetitionLayout), R.id.choice_repetition_weekly_layout);
        assertTrue(texts(add.getWindow().getDecorView()).contains("提前15分钟"));
        attach(add, add.findViewById(R.id.addFirstAccessoryLayout), "议程.txt", "一、课程");
        // The attachment is uploaded before the schedule is saved: a row appears in server.files.
        assertTrue(until(() -> server.files.files.rows.size() > 0, 5000));
        settle(300);
        assertTrue(texts(add.findViewById(R.id.accessoryList)).contains("议程.txt"));

        tap(add.findViewById(R.id.top_bar_right_achieve));
        assertTrue(until(add::isFinishing, 5000));
        assertEquals("添加日程成功", ShadowToast.getTextOfLatestToast());
        // The only row, as this test seeded none.
        JsonObject saved = server.schedule.schedules.rows.get(0).getAsJsonObject();
        Calendar start = at(Calendar.getInstance().get(Calendar.DAY_OF_MONTH), 0, 9);
        assertEquals(start.getTimeInMillis(), saved.get("scheduleStartDate").getAsLong());
        // The picked times were 9:00 to 10:30 today, so the end is 90 minutes, 5400000 ms, after
        // the start.
        assertEquals(start.getTimeInMillis() + 90 * 60000L, saved.get("scheduleEndDate").getAsLong());
        assertEquals("u1001", saved.get("scheduleCreateUser").getAsString());
        // One string compares five fields: not all-day, the address, remendTime 3 for fifteen
        // minutes ahead, repetitiveMode 2 for weekly, and the detail text.
        assertEquals("0/三号楼/3/2/讨论课程", saved.get("isDay").getAsString() + "/" + saved.get("scheduleAddress").getAsString() + "/"
                + saved.get("remendTime").getAsString() + "/" + saved.get("repetitiveMode").getAsString() + "/"
                + saved.get("scheduleContent").getAsString());
        // The schedule refers to the attachment by the id of the uploaded file row.
        assertEquals(server.files.files.rows.get(0).getAsJsonObject().get("id"), saved.getAsJsonArray("fileIds").get(0));
        assertEquals("[\"u1002\"]", saved.getAsJsonArray("userIds").toString());
        // The day's list reloads on the MessageEvent that the form posts.
        assertTrue(until(() -> texts(schedules.findViewById(R.id.calendarlistview)).contains("教研会"), 5000));
    }

    /** A schedule today at 14:00 by the creator with zhangsan and wangwu taking part, its fields all set and one file. */
    JsonObject seedFull(String creator) {
        // u1001 and u1003 take part, so zhangsan sees the schedule whichever creator is passed.
        JsonObject o = seed(creator, "教研会", at(Calendar.getInstance().get(Calendar.DAY_OF_MONTH), 0, 14), 2, "u1001", "u1003");
        o.addProperty("scheduleAddress", "三号楼");
        o.addProperty("remendTime", "3");
        o.addProperty("scheduleContent", "讨论课程");
        // server.files.store puts the file in the server's file rows, and only its id goes into
        // fileIds.
        o.getAsJsonArray("fileIds").add(server.files.store(creator, "议程.txt", "一、课程".getBytes(StandardCharsets.UTF_8)).get("id"));
        return o;
    }

    /** From the calendar tab, taps the day's first row and returns the details screen once it shows the schedule. */
    static ScheduleDetailsActivity openDetails(MainActivity main) throws Exception {
        RecyclerView list = main.findViewById(R.id.calendarlistview);
        // The list is filled from the server, so the test waits for a row before tapping the first
        // one.
        assertTrue(until(() -> list.getChildCount() > 0, 5000));
        tap(list.getChildAt(0));
        ScheduleDetailsActivity details = (ScheduleDetailsActivity) next(3000);
        // Waiting on the attachment's name means the details have loaded, not only that the screen
        // opened.
        assertTrue(until(() -> texts(details.findViewById(R.id.accessoryList)).contains("议程.txt"), 5000));
        return details;
    }

    @Test
    public void aScheduleIsReadAndItsAttachmentOpened() throws Exception {
        // Made by u1002, so the details must name 李四 as the one who started it.
        String fileId = seedFull("u1002").getAsJsonArray("fileIds").get(0).getAsString();
        ScheduleDetailsActivity details = openDetails(calendarTab());
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new java.util.Date());
        String shown = texts(details.getWindow().getDecorView());
        // The details show the full dates joined by three dashes, remendTime 3 as 提前十五分钟 and
        // repetitiveMode 2 as 每周.
        for (String text : new String[]{"[教研会]", "[" + day + " 14:00---" + day + " 15:00]", "[地点：三号楼]", "[发起人：李四]",
                "[提醒时间：提前十五分钟]", "[提醒方式：每周]", "[讨论课程]"}) {
            // The whole screen text is the assertion message, so a failure shows what was there
            // instead.
            assertTrue(shown, shown.contains(text));
        }
        tap(((RecyclerView) details.findViewById(R.id.accessoryList)).getChildAt(0));
        Activity file = next(3000);
        assertTrue(file instanceof FileShowActivity);
        // The viewer is given the file's URL, built from the server address, filecenter/file/ and
        // the file id.
        assertEquals(server.url() + "filecenter/file/" + fileId, file.getIntent().getBundleExtra("param").getString("url"));
    }

    @Test
    public void aDeletedScheduleLeavesTheServerAndTheDaysList() throws Exception {
        // Made by zhangsan's own id, u1001.
        seedFull("u1001");
        MainActivity main = calendarTab();
        ScheduleDetailsActivity details = openDetails(main);
        tap(details.findViewById(R.id.deleteSchedule));
        // The delete asks for confirmation, and 确定 confirms it.
        LaunchTest.clickDialogAction("确定");
        assertTrue(until(details::isFinishing, 5000));
        assertEquals(0, server.schedule.schedules.rows.size());
        settle(200);
        // Back on the calendar tab, the day's list must be empty once settled.
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.calendarlistview)).getChildCount());
    }

    @Test
    public void anEditThatFailsOnTheNetworkStaysOpen() throws Exception {
        seedFull("u1001");
        // On the details screen, the top bar's right ok button opens the edit form.
        tap(openDetails(calendarTab()).findViewById(R.id.top_bar_right_ok));
        ScheduleModificationActivity edit = (ScheduleModificationActivity) next(3000);
        settle(200);
        ((EditText) edit.findViewById(R.id.schedule_headline)).setText("教研会（改）");
        // Stopping the server makes the save request fail, so the form must show the error toast
        // and stay open.
        server.stop();
        tap(edit.findViewById(R.id.top_bar_right_ok));
        assertTrue(until(() -> "修改日程失败,请稍后重试".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(edit.isFinishing());
    }

    @Test
    public void aScheduleWithAnAttachmentIsEditedAndTheScreensFollow() throws Exception {
        seedFull("u1001");
        MainActivity main = calendarTab();
        ScheduleDetailsActivity details = openDetails(main);
        tap(details.findViewById(R.id.top_bar_right_ok));
        ScheduleModificationActivity edit = (ScheduleModificationActivity) next(3000);
        settle(200);
        // The form loads the schedule's existing attachment.
        assertTrue(texts(edit.findViewById(R.id.accessory_list)).contains("议程.txt"));
        ((EditText) edit.findViewById(R.id.schedule_headline)).setText("教研会（改）");
        // The assertion on the saved row expects remendTime 6 after picking a day ahead.
        pick(edit, edit.findViewById(R.id.remind_time_layout), R.id.choice_remind_advance_day_layout);
        // A first start time moves the end to an hour later, and that end is what is saved.
        pickTime(edit.findViewById(R.id.start_time_son), 9, 5);
        assertEquals("10:05", ((TextView) edit.findViewById(R.id.end_time_son)).getText().toString());
        tap(edit.findViewById(R.id.top_bar_right_ok));
        assertTrue(until(edit::isFinishing, 5000));
        JsonObject saved = server.schedule.schedules.rows.get(0).getAsJsonObject();
        // The end is exactly one hour after the start, as moved by the first start time.
        assertEquals(3600000, saved.get("scheduleEndDate").getAsLong() - saved.get("scheduleStartDate").getAsLong());
        // Name, remendTime, attachment count and participant count in one string: the file and
        // both participants must survive the edit.
        assertEquals("教研会（改）/6/1/2", saved.get("scheduleName").getAsString() + "/" + saved.get("remendTime").getAsString()
                + "/" + saved.getAsJsonArray("fileIds").size() + "/" + saved.getAsJsonArray("userIds").size());
        // Back on the details screen, which reloads and tells the lists.
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(details);
        // The restart makes the details screen reload, and it must show the new name.
        assertTrue(until(() -> texts(details.getWindow().getDecorView()).contains("[教研会（改）]"), 5000));
        // The calendar tab's list behind it must show the new name too.
        assertTrue(until(() -> texts(main.findViewById(R.id.calendarlistview)).contains("教研会（改）"), 5000));
    }
}
