/*
 * Builds a dial intent from the spoken number and speaks who is being called, preferring the
 * contact name over the number.
 */
package com.zenvafen.app.activity.speech.action;

import android.content.Intent;
import android.net.Uri;

import com.zenvafen.app.activity.speech.SpeechSoundsActivity;

/**
 * Opens the dialer with the spoken number.
 */
public class CallAction {
    private final String name;
    private final String code;
    private final SpeechSoundsActivity activity;

    public CallAction(String name, String code, SpeechSoundsActivity activity) {
        this.name = name;
        this.code = ActionUtil.text(code);
        this.activity = activity;
    }

    public void start() {
        // ACTION_DIAL only fills in the dialer, and the user still places the call. A null number
        // yields "tel:".
        ActionUtil.launch(activity, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + code)),
                "正在为您拨打" + (name != null ? name : code), "无法拨打电话");
    }
}
