/*
 * Passes straight through to FileUtil.getPath, so its cache-copy fallback and null result apply
 * here too.
 */
package com.zenvafen.app.utils;

import android.content.Context;
import android.net.Uri;

/**
 * The local path of a shared or picked file.
 */
public final class ContentUriUtil {
    private ContentUriUtil() {
    }

    public static String getPath(Context context, Uri uri) {
        return FileUtil.getPath(context, uri);
    }
}
