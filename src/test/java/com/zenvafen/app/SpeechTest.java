/*
 * Follows the voice assistant opened from the home microphone: its spoken greeting, then the error
 * shown when no understanding result comes. A queued weather query follows, and its result becomes
 * the question shown on screen and the answer both spoken and shown.
 */
package com.zenvafen.app;

import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.iflytek.cloud.SpeechUnderstander;
import com.zenvafen.app.activity.MainActivity;
import com.zenvafen.app.activity.homepage.SpeechWebActivity;
import com.zenvafen.app.fragment.HomeFragment;
import com.zenvafen.app.utils.MyTTS;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SpeechTest extends AppRun {

    @Test
    public void theVoiceAssistantFromTheHomeMicrophoneSaysTheWeatherThatTheServiceUnderstood() throws Exception {
        MainActivity main = (MainActivity) login("zhangsan", "Zhang2020");
        settle(500);
        // The home tab is found among the fragments, as its view holds the microphone.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) tap(f.getView().findViewById(R.id.iv_speech_open));
        }
        SpeechWebActivity speech = (SpeechWebActivity) next(3000);
        // The screen speaks through the shared MyTTS engine, whose shadow keeps the last spoken
        // text.
        TextToSpeech tts = MyTTS.getInstance(speech).getTts();
        assertEquals("我能帮您做什么吗?", shadowOf(tts).getLastSpokenText());
        // No speech service on this phone: the session does not start.
        tap(speech.findViewById(R.id.start_understander));
        assertEquals("语义理解失败,错误码:21001", ShadowToast.getTextOfLatestToast());

        // Queues this weather result for the next session. The answer below joins its city,
        // today's weather, temperature range, wind, air quality and humidity.
        SpeechUnderstander.hear("{\"text\":\"今天石家庄天气怎么样\",\"rc\":0,\"service\":\"weather\",\"operation\":\"QUERY\","
                + "\"semantic\":{\"slots\":{\"datetime\":{\"date\":\"CURRENT_DAY\"}}},\"data\":{\"result\":[{\"city\":\"石家庄\","
                + "\"weather\":\"晴\",\"tempRange\":\"-3℃ ~ 8℃\",\"airQuality\":\"良\",\"wind\":\"西北风3-4级\",\"humidity\":\"35%\",\"windLevel\":1}]}}");
        tap(speech.findViewById(R.id.start_understander));
        // With a result queued, the session starts this time.
        assertEquals("请开始说话…", ShadowToast.getTextOfLatestToast());
        settle(200);
        // The question shown is the result's "text".
        assertEquals("今天石家庄天气怎么样", ((TextView) speech.findViewById(R.id.tv_ask)).getText().toString());
        String answer = "石家庄今天晴，气温-3℃ ~ 8℃，西北风3-4级，空气质量良，湿度35%";
        assertEquals(answer, shadowOf(tts).getLastSpokenText());
        assertEquals(answer, ((TextView) speech.findViewById(R.id.tv_answer)).getText().toString());
    }
}
