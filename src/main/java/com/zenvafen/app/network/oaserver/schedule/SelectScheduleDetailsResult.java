/*
 * Holds the reply to a schedule details request: one schedule with its name, all-day flag, start
 * and end, place, creator, reminder, repeat mode, content, people and attached files. The outer
 * class only wraps the data field. No constructor or setter fills any field, so values arrive only
 * through a reflection-based mapper such as a JSON library, and stay at Java defaults otherwise.
 * Every class in the tree is Serializable, so a whole result can be serialised in one piece.
 */
package com.zenvafen.app.network.oaserver.schedule;

import java.io.Serializable;
import java.util.List;

public class SelectScheduleDetailsResult implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String id;
        private String scheduleName;
        private String isDay;
        /**
         * Start and end are plain long numbers, so a reply that omits them reads as 0 rather than
         * null.
         */
        private long scheduleStartDate;
        private long scheduleEndDate;
        private String scheduleAddress;
        private String scheduleCreateUser;
        private String scheduleCreateUserName;
        private String remendTime;
        private String repetitiveMode;
        private String scheduleContent;
        /**
         * Both lists are null, not empty, when the reply leaves them out, so callers must check
         * before iterating.
         */
        private List<UsersBean> users;
        private List<FilesBean> files;

        public String getId() {
            return id;
        }

        public String getScheduleName() {
            return scheduleName;
        }

        public String getIsDay() {
            return isDay;
        }

        public long getScheduleStartDate() {
            return scheduleStartDate;
        }

        public long getScheduleEndDate() {
            return scheduleEndDate;
        }

        public String getScheduleAddress() {
            return scheduleAddress;
        }

        public String getScheduleCreateUser() {
            return scheduleCreateUser;
        }

        public String getScheduleCreateUserName() {
            return scheduleCreateUserName;
        }

        public String getRemendTime() {
            return remendTime;
        }

        public String getRepetitiveMode() {
            return repetitiveMode;
        }

        public String getScheduleContent() {
            return scheduleContent;
        }

        public List<UsersBean> getUsers() {
            return users;
        }

        public List<FilesBean> getFiles() {
            return files;
        }

        /**
         * One entry of users: an id and a name, both text.
         */
        public static class UsersBean implements Serializable {
            private String userId;
            private String userName;

            public String getUserId() {
                return userId;
            }

            public String getUserName() {
                return userName;
            }
        }

        /**
         * One entry of files: only an id and a name are carried, with no content or location.
         */
        public static class FilesBean implements Serializable {
            private String fileId;
            private String fileName;

            public String getFileId() {
                return fileId;
            }

            public String getFileName() {
                return fileName;
            }
        }
    }
}
