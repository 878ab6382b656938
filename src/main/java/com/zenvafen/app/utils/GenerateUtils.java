/*
 * Turns a map of text values into OkHttp request bodies keyed by form field name, for multipart
 * uploads.
 */
package com.zenvafen.app.utils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Multipart form parts from plain values.
 */
public final class GenerateUtils {
    private GenerateUtils() {
    }

    public static Map<String, RequestBody> generateRequestBody(Map<String, String> params) {
        Map<String, RequestBody> parts = new HashMap<>();
        for (Map.Entry<String, String> e : params.entrySet())
            parts.put(e.getKey(), RequestBody.create(MediaType.parse("multipart/form-data"), e.getValue() == null ? "" : e.getValue()));
        return parts;
    }
}
