/*
 * Reads query parameters by hand and forwards file-name guessing and URL validation to
 * android.webkit.URLUtil, which is named in full because this class shares its simple name.
 */
package com.zenvafen.app.utils;

import android.net.Uri;

/**
 * URL helpers.
 */
public final class URLUtil {
    private URLUtil() {
    }

    /** The decoded value of a query parameter, or "" when the URL has none by that name. */
    public static String getValueByName(String url, String name) {
        if (url == null || url.indexOf('?') < 0) return "";
        // Everything after the first ? is split on &; the first pair starting with name= wins, so
        // "a?x=1&y=%20b" with y gives " b".
        for (String pair : url.substring(url.indexOf('?') + 1).split("&")) {
            if (pair.startsWith(name + "=")) return Uri.decode(pair.substring(name.length() + 1));
        }
        return "";
    }

    public static String guessFileName(String url, String contentDisposition, String mimeType) {
        return android.webkit.URLUtil.guessFileName(url, contentDisposition, mimeType);
    }

    public static boolean isValidUrl(String url) {
        return android.webkit.URLUtil.isValidUrl(url);
    }
}
