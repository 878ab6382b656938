/*
 * Reports an app as installed when findApp matches its label; otherwise it opens an app-market
 * search for the name and speaks the result.
 */
package com.zenvafen.app.activity.speech.action;

import android.content.Intent;
import android.net.Uri;

import com.zenvafen.app.activity.speech.SpeechSoundsActivity;

/**
 * Tells whether the spoken app is installed, otherwise searches for it in the app market.
 */
public class SearchApp {
    private final String name;
    private final SpeechSoundsActivity activity;

    public SearchApp(String name, SpeechSoundsActivity activity) {
        this.name = ActionUtil.text(name);
        this.activity = activity;
    }

    public void start() {
        if (ActionUtil.findApp(activity, name) != null) {
            activity.speakAnswer("您已经安装了" + name);
        } else {
            // Uri.encode escapes spaces, ampersands and non-ASCII text so the name stays one query
            // value; an empty name searches with an empty q.
            ActionUtil.launch(activity, new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=" + Uri.encode(name))),
                    "为您在应用市场搜索" + name, "没有找到" + name);
        }
    }
}
