/*
 * Speaks the semantic answer as given; when it is null or empty, a fixed fallback reply is spoken
 * instead, so the user always hears something.
 */
package com.zenvafen.app.activity.speech.action;

import android.text.TextUtils;

import com.zenvafen.app.activity.speech.SpeechSoundsActivity;

/**
 * Speaks the answer the semantic service returned.
 */
public class OpenQA {
    private final String answer;
    private final SpeechSoundsActivity activity;

    public OpenQA(String answer, SpeechSoundsActivity activity) {
        this.answer = answer;
        this.activity = activity;
    }

    public void start() {
        activity.speakAnswer(TextUtils.isEmpty(answer) ? "我听不懂您说什么，亲爱的，下次可能我就明白了" : answer);
    }
}
