/*
 * Read-only result with an int code, a message and a nested DataBean of name, ksh, department,
 * major, class name and bdzt.
 */
package com.zenvafen.app.network.oaserver.newcomer;

public class StudentData {
    private int code;
    private String msg;
    /**
     * Stays null when absent, so check getData before reading its fields.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * No DataBean field has a setter; the int bdzt reads 0 when not filled, while the strings read
     * null.
     */
    public static class DataBean {
        private String name;
        private String ksh;
        private String deptName;
        private String majorName;
        private String className;
        private int bdzt;

        public String getName() {
            return name;
        }

        public String getKsh() {
            return ksh;
        }

        public String getDeptName() {
            return deptName;
        }

        public String getMajorName() {
            return majorName;
        }

        public String getClassName() {
            return className;
        }

        public int getBdzt() {
            return bdzt;
        }
    }
}
