/*
 * Event object carrying one schedule id from the constructor to getScheduleId, which returns it
 * unchanged, null included.
 */
package com.zenvafen.app.data.eventbus;

public class ScheduleDeleteEvent {
    private String scheduleId;

    public ScheduleDeleteEvent(String scheduleId) {
        this.scheduleId = scheduleId;
    }

    public String getScheduleId() {
        return scheduleId;
    }
}
