/*
 * Sends the text as a plain-text ACTION_SEND wrapped in a chooser, so the user picks a target
 * every time, under the fixed Chinese title.
 */
package com.zenvafen.app.utils;

import android.content.Context;
import android.content.Intent;

/**
 * Shares text through the system chooser.
 */
public final class ShareUtil {
    private ShareUtil() {
    }

    public static void shareText(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, "分享到"));
    }
}
