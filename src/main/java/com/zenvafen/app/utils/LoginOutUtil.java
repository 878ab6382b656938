/*
 * Logs out by setting the login flag to false and overwriting both tokens with empty strings in
 * AppSPManager's preferences, then starts the login activity. NEW_TASK lets a non-activity context
 * start it, and CLEAR_TASK drops the activities left in that task, so Back cannot return to
 * signed-in screens.
 */
package com.zenvafen.app.utils;

import android.content.Context;
import android.content.Intent;

import com.zenvafen.app.activity.login.NewVersionLoginActivity;
import com.zenvafen.app.config.AppSPManager;

/**
 * Ends the session (login flag and tokens) and opens the login screen in a new task.
 */
public final class LoginOutUtil {
    private static final LoginOutUtil INSTANCE = new LoginOutUtil();

    private LoginOutUtil() {
    }

    public static LoginOutUtil getInstance() {
        return INSTANCE;
    }

    public void loginOut(Context context) {
        AppSPManager.share(context).edit().putBoolean("app_login_flag", false)
                .putString("app_oa_access_token", "").putString("app_oa_refresh_token", "").apply();
        Intent intent = new Intent(context, NewVersionLoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
