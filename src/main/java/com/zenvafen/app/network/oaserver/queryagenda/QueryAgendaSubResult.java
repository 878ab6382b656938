/*
 * Read-only result with a boxed err_code and a Data object holding an Item list, a boxed badge
 * number and a hasNext flag; the badge and hasNext can be set. Item orders itself newest first by
 * its time value.
 */
package com.zenvafen.app.network.oaserver.queryagenda;

import java.util.List;
import java.util.Map;

public class QueryAgendaSubResult {
    private Integer err_code;
    private Data data;

    public Integer getErr_code() {
        return err_code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<Item> data;
        private Integer badgeNumber;
        private boolean hasNext;

        public List<Item> getData() {
            return data;
        }

        public Integer getBadgeNumber() {
            return badgeNumber;
        }

        public boolean isHasNext() {
            return hasNext;
        }

        public void setBadgeNumber(Integer badgeNumber) {
            this.badgeNumber = badgeNumber;
        }

        public void setHasNext(boolean hasNext) {
            this.hasNext = hasNext;
        }
    }

    /**
     * compareTo reverses the usual order by comparing the other item's time to this one's, so a
     * sort puts larger times first.
     */
    public static class Item implements Comparable<Item> {
        private String title;
        private String content;
        private String subject;
        private Long time;
        /**
         * Map of string keys to untyped values; callers must cast what they read.
         */
        private Map<String, Object> querys;
        private String iconUrl;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getSubject() {
            return subject;
        }

        public Long getTime() {
            return time;
        }

        public Map<String, Object> getQuerys() {
            return querys;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        @Override
        public int compareTo(Item o) {
            // A null time counts as 0, so items with times 5, null and 9 sort as 9, 5, null.
            return Long.compare(o.time == null ? 0 : o.time, time == null ? 0 : time);
        }
    }
}
