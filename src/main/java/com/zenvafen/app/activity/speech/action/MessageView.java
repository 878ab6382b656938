/*
 * Starts the device's default messaging app through a main-activity selector for the messaging
 * category, with a spoken reply for success or failure.
 */
package com.zenvafen.app.activity.speech.action;

import android.content.Intent;

import com.zenvafen.app.activity.speech.SpeechSoundsActivity;

/**
 * Opens the messaging app.
 */
public class MessageView {
    private final SpeechSoundsActivity activity;

    public MessageView(SpeechSoundsActivity activity) {
        this.activity = activity;
    }

    public void start() {
        ActionUtil.launch(activity, Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_MESSAGING),
                "为您打开短信", "无法打开短信");
    }
}
