/*
 * Builds one spoken weather sentence when constructed and speaks it on start, so later calls
 * repeat the same text.
 */
package com.zenvafen.app.activity.speech.action;

import com.zenvafen.app.activity.speech.SpeechSoundsActivity;

import static com.zenvafen.app.activity.speech.action.ActionUtil.text;

/**
 * Speaks and shows the weather of the asked day.
 */
public class SearchWeather {
    private final String answer;
    private final SpeechSoundsActivity activity;

    public SearchWeather(String day, String city, String sourceName, String date, String weather, String tempRange,
                         String airQuality, String wind, String humidity, String windLevel, SpeechSoundsActivity activity) {
        this.activity = activity;
        // Order is city, day, weather, temperature, wind, air quality and humidity; each part
        // except day goes through text(), so a null one adds nothing.
        answer = text(city) + day + text(weather) + "，气温" + text(tempRange) + "，" + text(wind)
                + "，空气质量" + text(airQuality) + "，湿度" + text(humidity);
    }

    public void start() {
        activity.speakAnswer(answer);
    }
}
