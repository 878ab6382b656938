/*
 * Holds the slot values of a semantic result: a nested DatetimeBean plus keywords, name, code and
 * content strings, each returned as stored and null until set.
 */
package com.zenvafen.app.data.speech;

public class SlotsBean {
    private DatetimeBean datetime;
    private String keywords;
    private String name;
    private String code;
    private String content;

    public DatetimeBean getDatetime() {
        return datetime;
    }

    public String getKeywords() {
        return keywords;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }
}
