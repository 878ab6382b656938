package com.zenvafen.app.config;

import android.content.Context;
import android.content.SharedPreferences;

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

    public static SharedPreferences share(Context context, String file) {
        return context.getApplicationContext().getSharedPreferences(file, Context.MODE_PRIVATE);
    }
}
