/*
 * Both methods pass straight to FileUtil.getPath, so they give the same path, cache copy or null.
 */
package com.zenvafen.app.utils;

import android.content.Context;
import android.net.Uri;

/**
 * Local paths of picked files, for the attachment screens.
 */
public final class FileUtil2 {
    private FileUtil2() {
    }

    public static String getPath(Context context, Uri uri) {
        return FileUtil.getPath(context, uri);
    }

    public static String getRealPathFromURI(Context context, Uri uri) {
        return FileUtil.getPath(context, uri);
    }
}
