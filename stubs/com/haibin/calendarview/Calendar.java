// Replacement of haibin CalendarView's Calendar: one day of the grid (year, month 1-12, day, week 0=Sunday, festivals).
package com.haibin.calendarview;

public class Calendar {
    private static final String[] FESTIVALS = {"1-1元旦", "2-14情人节", "3-8妇女节", "3-12植树节", "4-1愚人节", "5-1劳动节",
            "5-4青年节", "6-1儿童节", "7-1建党节", "8-1建军节", "9-10教师节", "10-1国庆节", "12-24平安夜", "12-25圣诞节"};
    private final int year, month, day, week;
    private final String gregorianFestival;

    /**
     * Built only through this package-private constructor and has no setters, unlike haibin's
     * Calendar, which is a public bean that callers fill in with setters.
     */
    Calendar(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        week = c.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        String festival = "", key = month + "-" + day;
        for (String f : FESTIVALS) {
            if (f.startsWith(key) && !Character.isDigit(f.charAt(key.length()))) festival = f.substring(key.length());
        }
        gregorianFestival = festival;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public int getWeek() {
        return week;
    }

    public String getGregorianFestival() {
        return gregorianFestival;
    }

    /** Lunar festivals are not computed here. */
    public String getTraditionFestival() {
        return "";
    }
}
