/*
 * Starts any app that can show entries of the call-log content type and speaks a matching reply,
 * or a failure reply when no app can.
 */
package com.zenvafen.app.activity.speech.action;

import android.content.Intent;
import android.provider.CallLog;

import com.zenvafen.app.activity.speech.SpeechSoundsActivity;

/**
 * Opens the call log.
 */
public class CallView {
    private final SpeechSoundsActivity activity;

    public CallView(SpeechSoundsActivity activity) {
        this.activity = activity;
    }

    public void start() {
        ActionUtil.launch(activity, new Intent(Intent.ACTION_VIEW).setType(CallLog.Calls.CONTENT_TYPE),
                "为您打开通话记录", "无法打开通话记录");
    }
}
