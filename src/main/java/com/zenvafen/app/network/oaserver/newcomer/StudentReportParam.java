/*
 * Pairs a student id with a picture supplied as a Base64 string, both given to the constructor.
 * The picture can then be read and replaced through its accessors.
 */
package com.zenvafen.app.network.oaserver.newcomer;

public class StudentReportParam {
    private String picBase64;

    private String studentId;

    public StudentReportParam(String studentId, String picBase64) {
        this.studentId = studentId;
        this.picBase64 = picBase64;
    }

    public String getPicBase64() {
        return picBase64;
    }

    public void setPicBase64(String picBase64) {
        this.picBase64 = picBase64;
    }
}
