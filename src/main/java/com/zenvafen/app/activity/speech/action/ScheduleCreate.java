/*
 * Opens the add-schedule screen preset to a day taken from the spoken date, then asks the user
 * aloud to complete the entry.
 */
package com.zenvafen.app.activity.speech.action;

import com.zenvafen.app.activity.calendar.AddSchedule2Activity;
import com.zenvafen.app.activity.speech.SpeechSoundsActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Opens the add-schedule screen on the spoken date (yyyy-MM-dd; today otherwise).
 */
public class ScheduleCreate {
    private final String date;
    private final SpeechSoundsActivity activity;

    public ScheduleCreate(String name, String time, String date, String content, SpeechSoundsActivity activity) {
        this.date = date;
        this.activity = activity;
    }

    public void start() {
        Calendar day = Calendar.getInstance();
        try {
            // A null or unparseable date leaves the calendar on the current day, and the parse
            // error is swallowed.
            if (date != null) day.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date));
        } catch (ParseException ignored) {
        }
        // Calendar.MONTH counts from 0, so January (0) is passed as 1.
        AddSchedule2Activity.start(activity, day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
        activity.speakAnswer("请完善日程信息");
    }
}
