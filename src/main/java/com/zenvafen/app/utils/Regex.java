/*
 * Strips script and style blocks together with their content first, then any remaining tag; for
 * example "<p>a&nbsp;<b>b</b></p>" becomes "a b".
 */
package com.zenvafen.app.utils;

/**
 * Text helpers for HTML bodies.
 */
public final class Regex {
    private Regex() {
    }

    /** The text of an HTML fragment: scripts, styles and tags removed. */
    public static String delHTMLTag(String html) {
        if (html == null) return "";
        return html.replaceAll("(?is)<(script|style)[^>]*>.*?</\\1>", "").replaceAll("<[^>]+>", "")
                .replace("&nbsp;", " ").trim();
    }
}
