/*
 * Opens the app's private SharedPreferences files, using the default file unless a name is given,
 * and always goes through an application-level context.
 */
package com.zenvafen.app.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenvafen.app.AppApplication;

/**
 * The app's preference files: the default file, or a named one (user_info, push...).
 */
public final class AppSPManager {
    private static final String DEFAULT_FILE = "com.zenvafen.app.sjzkjgcxy";

    private AppSPManager() {
    }

    public static SharedPreferences share(Context context) {
        return share(context, DEFAULT_FILE);
    }

    /** Reads through the app's context, as activities also call this from field initialisers, before they are attached. */
    public static SharedPreferences share(Context context, String file) {
        Context app = AppApplication.getContext();
        // Falls back to the caller's application context when the app context is not yet set, so
        // context must be non-null in that case.
        return (app != null ? app : context.getApplicationContext()).getSharedPreferences(file, Context.MODE_PRIVATE);
    }
}
