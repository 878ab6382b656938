/*
 * Keeps one lazily built TextToSpeech engine for the process, created on the application context
 * so no activity is held. The Chinese locale is set only after initialisation reports success, so
 * speech requested earlier may use the engine's default language.
 */
package com.zenvafen.app.utils;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * One shared text-to-speech engine, in Chinese.
 */
public final class MyTTS {
    private static MyTTS instance;
    private TextToSpeech tts;

    private MyTTS(Context context) {
        tts = new TextToSpeech(context.getApplicationContext(), status -> {
            if (status == TextToSpeech.SUCCESS) tts.setLanguage(Locale.CHINA);
        });
    }

    public static synchronized MyTTS getInstance(Context context) {
        if (instance == null) instance = new MyTTS(context);
        return instance;
    }

    public TextToSpeech getTts() {
        return tts;
    }
}
