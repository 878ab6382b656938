/*
 * Starts the schedule list screen directly through its own start helper, then speaks a
 * confirmation. Unlike the intent-based actions, no failure reply is chosen here.
 */
package com.zenvafen.app.activity.speech.action;

import com.zenvafen.app.activity.calendar.ScheduleMainActivity;
import com.zenvafen.app.activity.speech.SpeechSoundsActivity;

/**
 * Opens the schedule list.
 */
public class ScheduleView {
    private final SpeechSoundsActivity activity;

    public ScheduleView(String name, String time, String date, String content, SpeechSoundsActivity activity) {
        this.activity = activity;
    }

    public void start() {
        ScheduleMainActivity.start(activity);
        activity.speakAnswer("为您打开日程");
    }
}
