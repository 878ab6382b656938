/*
 * Opens the URL, decodes the stream into a drawable named after the URL, and closes the stream
 * afterwards; any failure, from a malformed URL to a network error, yields null.
 */
package com.zenvafen.app.utils;

import android.graphics.drawable.Drawable;

import java.io.InputStream;
import java.net.URL;

/**
 * Image download for HTML bodies; call it off the main thread.
 */
public final class ImageUtils {
    private ImageUtils() {
    }

    public static Drawable getImageNetwork(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return Drawable.createFromStream(in, url);
        } catch (Exception e) {
            return null;
        }
    }
}
