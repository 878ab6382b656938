/*
 * Read-only wrapper around a DataBean holding a file's id, name and length.
 */
package com.zenvafen.app.network.oaserver.minesetting;

import java.io.Serializable;

public class UpFileResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Serializable, unlike the outer class; filename is its only field with a setter.
     */
    public static class DataBean implements Serializable {
        private String id;
        private String filename;
        /**
         * Boxed Integer, so a missing length is null rather than 0.
         */
        private Integer length;

        public String getId() {
            return id;
        }

        public String getFilename() {
            return filename;
        }

        public Integer getLength() {
            return length;
        }

        public void setFilename(String filename) {
            this.filename = filename;
        }
    }
}
