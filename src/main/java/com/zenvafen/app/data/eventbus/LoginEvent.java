/*
 * Subscribers can tell the timeout from an image only by comparing the string with that timeout
 * text.
 */
package com.zenvafen.app.data.eventbus;

/**
 * Result of a face capture: the image as Base64, or "活体检测超时" on timeout.
 */
public class LoginEvent {
    private String base64;

    public LoginEvent(String base64) {
        this.base64 = base64;
    }

    public String getBase64() {
        return base64;
    }
}
