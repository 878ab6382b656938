/*
 * Helpers shared by the voice action classes: null text becomes empty, an intent is started with a
 * spoken reply for success or failure, and an installed launcher app is looked up by a fragment of
 * its label.
 */
package com.zenvafen.app.activity.speech.action;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.zenvafen.app.activity.speech.SpeechSoundsActivity;

/**
 * Shared steps of the voice actions: answer aloud, start an intent, find an installed app by name.
 */
final class ActionUtil {
    private ActionUtil() {
    }

    static String text(String s) {
        // Keeps "null" out of the spoken replies when these values are concatenated into them.
        return s == null ? "" : s;
    }

    static void launch(SpeechSoundsActivity activity, Intent intent, String answer, String failAnswer) {
        try {
            activity.startActivity(intent);
            // Spoken only after startActivity returns; other exception types are not caught and
            // reach the caller.
            activity.speakAnswer(answer);
        } catch (ActivityNotFoundException | SecurityException e) {
            activity.speakAnswer(failAnswer);
        }
    }

    /** The launch intent of the installed app whose label contains the name, or null. */
    static Intent findApp(Context context, String name) {
        // Without this check, contains("") would match the first app listed.
        if (TextUtils.isEmpty(name)) return null;
        PackageManager pm = context.getPackageManager();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        for (ResolveInfo info : pm.queryIntentActivities(main, 0)) {
            if (String.valueOf(info.loadLabel(pm)).contains(name)) {
                return pm.getLaunchIntentForPackage(info.activityInfo.packageName);
            }
        }
        return null;
    }
}
