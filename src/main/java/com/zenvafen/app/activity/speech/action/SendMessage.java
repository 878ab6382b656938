/*
 * Opens the SMS editor addressed to the spoken number with the spoken text prefilled, so the user
 * confirms and sends it. The reply names the contact, or the number when no name was given.
 */
package com.zenvafen.app.activity.speech.action;

import android.content.Intent;
import android.net.Uri;

import com.zenvafen.app.activity.speech.SpeechSoundsActivity;

/**
 * Opens the SMS editor with the spoken number and text.
 */
public class SendMessage {
    private final String name;
    private final String code;
    private final String content;
    private final SpeechSoundsActivity activity;

    public SendMessage(String name, String code, String content, SpeechSoundsActivity activity) {
        this.name = name;
        this.code = ActionUtil.text(code);
        this.content = ActionUtil.text(content);
        this.activity = activity;
    }

    public void start() {
        // "sms_body" is the extra key that messaging apps read for the prefilled text.
        ActionUtil.launch(activity, new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + code)).putExtra("sms_body", content),
                "请确认发给" + (name != null ? name : code) + "的短信", "无法发送短信");
    }
}
