/*
 * Wraps one message string, set once at construction and read through its getter.
 */
package com.zenvafen.app.data.eventbus;

/**
 * Outcome of a face-recognition trial, as the text to show.
 */
public class ExperienceAfrEvent {
    private String message;

    public ExperienceAfrEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
