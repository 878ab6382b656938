/*
 * Looks up an installed app whose label contains the spoken name and launches it; when nothing
 * matches, only a spoken reply is given.
 */
package com.zenvafen.app.activity.speech.action;

import android.content.Intent;

import com.zenvafen.app.activity.speech.SpeechSoundsActivity;

/**
 * Launches the installed app with the spoken name.
 */
public class OpenAppAction {
    private final String name;
    private final SpeechSoundsActivity activity;

    public OpenAppAction(String name, SpeechSoundsActivity activity) {
        this.name = ActionUtil.text(name);
        this.activity = activity;
    }

    public void start() {
        Intent intent = ActionUtil.findApp(activity, name);
        // A null or empty name always ends here, since findApp rejects empty names.
        if (intent == null) {
            activity.speakAnswer("没有找到" + name);
        } else {
            ActionUtil.launch(activity, intent, "正在为您打开" + name, "无法打开" + name);
        }
    }
}
