/*
 * Read-only result holding a list of ResourceData entries, each with id, name, file type, file id,
 * size, created date, video URL and a settable selected flag.
 */
package com.zenvafen.app.network.oaserver.myresource;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyResourceResultData {
    /**
     * Initialised to an empty ArrayList, so on a fresh object getList returns an empty list rather
     * than null.
     */
    private List<ResourceData> list = new ArrayList<>();

    public List<ResourceData> getList() {
        return list;
    }

    public static class ResourceData implements Serializable {
        private String id;
        private String name;
        private String fileType;
        private String fileId;
        /**
         * fileSize and createdDate are strings, not numbers or dates, so no arithmetic or ordering
         * is done on them here.
         */
        private String fileSize;
        private String createdDate;
        private String videoUrl;
        /**
         * Boxed Boolean that stays null until setSelected runs.
         */
        private Boolean selected;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getFileType() {
            return fileType;
        }

        public String getFileId() {
            return fileId;
        }

        public String getFileSize() {
            return fileSize;
        }

        public String getCreatedDate() {
            return createdDate;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public Boolean getSelected() {
            return selected;
        }

        public void setSelected(Boolean selected) {
            this.selected = selected;
        }
    }
}
