/*
 * Holds the reply to a schedule list request: a list of short entries, each with an id, a name,
 * and start and end as long numbers. Unlike the details result, none of these classes is
 * Serializable.
 */
package com.zenvafen.app.network.oaserver.schedule;

import java.util.List;

public class SelectScheduleResult {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String scheduleName;
        private long scheduleStartDate;
        private long scheduleEndDate;

        public String getId() {
            return id;
        }

        public String getScheduleName() {
            return scheduleName;
        }

        public long getScheduleStartDate() {
            return scheduleStartDate;
        }

        public long getScheduleEndDate() {
            return scheduleEndDate;
        }
    }
}
