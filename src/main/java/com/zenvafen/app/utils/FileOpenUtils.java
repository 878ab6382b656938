package com.zenvafen.app.utils;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/**
 * The MIME type to open a file with.
 */
public final class FileOpenUtils {
    private FileOpenUtils() {
    }

    public static String getMimeTypeFromFile(File file) {
        String name = file.getName();
        // With no dot, lastIndexOf gives -1, so the whole lower-cased name is looked up as the
        // extension.
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        return type == null ? "*/*" : type;
    }
}
