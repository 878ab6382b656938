/*
 * Carries the id of one schedule as the request body for fetching that schedule's details; set it
 * by constructor or setter.
 */
package com.zenvafen.app.network.oaserver.schedule;

public class SelectScheduleDetailsParam {
    private String scheduleId;

    public SelectScheduleDetailsParam() {
    }

    public SelectScheduleDetailsParam(String scheduleId) {
        this.scheduleId = scheduleId;
    }

    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }
}
