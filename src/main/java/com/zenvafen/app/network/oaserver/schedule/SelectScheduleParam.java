/*
 * Request body for listing schedules between a start date and an end date, both sent as text.
 */
package com.zenvafen.app.network.oaserver.schedule;

public class SelectScheduleParam {
    private String startDate;
    private String endDate;

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
