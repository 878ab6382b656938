package com.zenvafen.app.activity.homepage;

import com.zenvafen.app.activity.speech.SpeechSoundsActivity;

/**
 * Voice assistant opened from the home microphone button (after the microphone test); it is the
 * iFlytek voice screen, which nothing else starts.
 */
public class SpeechWebActivity extends SpeechSoundsActivity {
}
