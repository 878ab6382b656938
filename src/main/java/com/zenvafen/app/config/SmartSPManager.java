/*
 * Reads and writes string preferences. The static helpers use the default file, while the
 * singleton's methods take a file name and write synchronously.
 */
package com.zenvafen.app.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenvafen.app.AppApplication;

/**
 * Preferences of the smart-learning pages: the host in the default file, and key/value files of the JS bridge.
 */
public final class SmartSPManager {
    private static final SmartSPManager INSTANCE = new SmartSPManager();

    private SmartSPManager() {
    }

    public static SmartSPManager getInstance() {
        return INSTANCE;
    }

    public static String getStringData(Context context, String key, String defValue) {
        return AppSPManager.share(context).getString(key, defValue);
    }

    public static void putStringData(Context context, String key, String value) {
        // apply() saves in the background and reports nothing.
        AppSPManager.share(context).edit().putString(key, value).apply();
    }

    private static SharedPreferences file(String file) {
        // Always goes through the application context, so it needs no caller context.
        return AppSPManager.share(AppApplication.getContext(), file);
    }

    public boolean saveOrUpdateData(String file, String key, String value) {
        // commit() blocks until the data is written and returns whether the write succeeded.
        return file(file).edit().putString(key, value).commit();
    }

    public String readData(String file, String key) {
        // Returns null when the key is absent.
        return file(file).getString(key, null);
    }

    public boolean removeData(String file, String key) {
        return file(file).edit().remove(key).commit();
    }
}
