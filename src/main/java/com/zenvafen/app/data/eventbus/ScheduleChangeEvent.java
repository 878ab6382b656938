/*
 * Carries a single flag, fixed at construction, saying whether schedules changed.
 */
package com.zenvafen.app.data.eventbus;

public class ScheduleChangeEvent {
    private boolean change;

    public ScheduleChangeEvent(boolean change) {
        this.change = change;
    }

    public boolean isChange() {
        return change;
    }
}
