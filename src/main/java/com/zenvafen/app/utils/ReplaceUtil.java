/*
 * Applies each replaceInfo in list order, replacing every occurrence of from with to, so later
 * entries see the results of earlier ones.
 */
package com.zenvafen.app.utils;

import java.util.List;

/**
 * Replaces placeholders such as {userId} in URLs.
 */
public final class ReplaceUtil {
    private ReplaceUtil() {
    }

    public static String replaceUrl(String url, List<replaceInfo> infos) {
        if (url == null) return null;
        // A null to deletes the placeholder: "/u/{userId}" with to null gives "/u/".
        for (replaceInfo info : infos) url = url.replace(info.from, info.to == null ? "" : info.to);
        return url;
    }

    public static class replaceInfo {
        private final String from;
        private final String to;

        public replaceInfo(String from, String to) {
            this.from = from;
            this.to = to;
        }
    }
}
