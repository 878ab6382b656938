/*
 * Wraps one string, fixed at construction, so subscribers can tell why the event was posted.
 */
package com.zenvafen.app.bean;

/**
 * Posted with "success" after a schedule was added, so the calendars reload.
 */
public class MessageEvent {
    private String message;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
