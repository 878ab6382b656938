/*
 * Builds a schedule request through setters rather than a constructor: a ScheduleBean plus lists
 * of file ids and user ids. All fields start null, and each setter only assigns, so any field that
 * is never set stays null. There are no getters, so the object is filled step by step and then
 * handed on whole.
 */
package com.zenvafen.app.network.oaserver.schedule;

import java.util.List;

public class AddScheduleParam {
    private ScheduleBean schedule;
    /**
     * Both lists are kept by reference, so changing the caller's list after setting it changes
     * this request.
     */
    private List<String> fileIds;
    private List<String> userIds;

    public void setSchedule(ScheduleBean schedule) {
        this.schedule = schedule;
    }

    public void setFileIds(List<String> fileIds) {
        this.fileIds = fileIds;
    }

    public void setUserIds(List<String> userIds) {
        this.userIds = userIds;
    }

    /**
     * All ten schedule values, including the dates, isDay and repetitiveMode, are plain strings;
     * nothing here checks their format or that the end date follows the start date.
     */
    public static class ScheduleBean {
        private String id;
        private String scheduleName;
        private String isDay;
        private String scheduleStartDate;
        private String scheduleEndDate;
        private String repetitiveMode;
        private String scheduleAddress;
        private String scheduleCreateUser;
        private String remendTime;
        private String scheduleContent;

        public void setId(String id) {
            this.id = id;
        }

        public void setScheduleName(String scheduleName) {
            this.scheduleName = scheduleName;
        }

        public void setIsDay(String isDay) {
            this.isDay = isDay;
        }

        public void setScheduleStartDate(String scheduleStartDate) {
            this.scheduleStartDate = scheduleStartDate;
        }

        public void setScheduleEndDate(String scheduleEndDate) {
            this.scheduleEndDate = scheduleEndDate;
        }

        public void setRepetitiveMode(String repetitiveMode) {
            this.repetitiveMode = repetitiveMode;
        }

        public void setScheduleAddress(String scheduleAddress) {
            this.scheduleAddress = scheduleAddress;
        }

        public void setScheduleCreateUser(String scheduleCreateUser) {
            this.scheduleCreateUser = scheduleCreateUser;
        }

        public void setRemendTime(String remendTime) {
            this.remendTime = remendTime;
        }

        public void setScheduleContent(String scheduleContent) {
            this.scheduleContent = scheduleContent;
        }
    }
}
