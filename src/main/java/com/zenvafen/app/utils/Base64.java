/*
 * Wraps Android's decoder with DEFAULT flags, so malformed text throws IllegalArgumentException to
 * the caller.
 */
package com.zenvafen.app.utils;

/**
 * Base64 decoding of push bodies.
 */
public final class Base64 {
    private Base64() {
    }

    public static byte[] decode(String text) {
        return android.util.Base64.decode(text, android.util.Base64.DEFAULT);
    }
}
