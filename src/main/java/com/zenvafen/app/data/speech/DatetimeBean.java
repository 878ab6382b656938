/*
 * Holds a date string and a time string, both returned as raw text without parsing; each is null
 * on a new instance.
 */
package com.zenvafen.app.data.speech;

public class DatetimeBean {
    private String date;
    private String time;

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }
}
