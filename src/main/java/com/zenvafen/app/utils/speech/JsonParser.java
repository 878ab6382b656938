/*
 * Turns the speech result JSON into a MainBean with a fresh Gson; malformed text is caught as
 * JsonSyntaxException, while other Gson failures still propagate.
 */
package com.zenvafen.app.utils.speech;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zenvafen.app.data.speech.MainBean;

/**
 * Parses the speech service's understanding result.
 */
public final class JsonParser {
    private JsonParser() {
    }

    /** The result as a MainBean; null for empty or broken text. */
    public static MainBean parseIatResult(String json) {
        try {
            return new Gson().fromJson(json, MainBean.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
