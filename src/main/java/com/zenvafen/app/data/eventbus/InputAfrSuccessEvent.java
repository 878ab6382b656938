/*
 * Carries a single flag, fixed at construction, telling subscribers whether the save succeeded.
 */
package com.zenvafen.app.data.eventbus;

/**
 * Posted when a face photo was saved to the server.
 */
public class InputAfrSuccessEvent {
    private boolean success;

    public InputAfrSuccessEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
