/*
 * Delegates to java.net.URLEncoder with UTF-8, which gives form encoding: "a b.txt" becomes
 * "a+b.txt". Null gives an empty string.
 */
package com.zenvafen.app.utils;

import java.io.UnsupportedEncodingException;

/**
 * URL-encodes values (file names in upload parts) in UTF-8.
 */
public final class URLEncoder {
    private URLEncoder() {
    }

    public static String getValueEncoded(String value) {
        if (value == null) return "";
        try {
            return java.net.URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
