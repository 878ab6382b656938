/*
 * Read-only result holding a message and a list of AppData entries, each with an app type, URL,
 * code, icon URL and text.
 */
package com.zenvafen.app.network.oaserver.querycommonapp;

import java.util.List;

public class QueryCommonAppResult {
    private String message;
    /**
     * Stays null when absent, not an empty list.
     */
    private List<AppData> data;

    public String getMessage() {
        return message;
    }

    public List<AppData> getData() {
        return data;
    }

    public static class AppData {
        /**
         * Boxed Integer, so appType can be null, and unboxing it to int would throw.
         */
        private Integer appType;
        private String appUrl;
        private String appCode;
        private String appIconUrl;
        private String text;

        public Integer getAppType() {
            return appType;
        }

        public String getAppUrl() {
            return appUrl;
        }

        public String getAppCode() {
            return appCode;
        }

        public String getAppIconUrl() {
            return appIconUrl;
        }

        public String getText() {
            return text;
        }
    }
}
