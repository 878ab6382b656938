/*
 * Saves a string list under a key as Gson JSON in a private preference file and hands it back as
 * raw JSON text, so callers parse it themselves. apply writes to disk in the background, while
 * later reads already see the new value.
 */
package com.zenvafen.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.List;

/**
 * A string list kept as JSON in a preference file.
 */
public class ListDataSave {
    private final SharedPreferences preferences;

    public ListDataSave(Context context, String preferenceName) {
        preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
    }

    public void setDataList(String tag, List<String> list) {
        preferences.edit().putString(tag, new Gson().toJson(list)).apply();
    }

    /** The stored list as JSON text, "[]" when none is stored. */
    public String getDataList(String tag) {
        return preferences.getString(tag, "[]");
    }
}
