/*
 * Holds an id, a userId, an int enableEcard, a long enableTime and two device ID strings,
 * enableDeviceId and currentDeviceId.
 */
package com.zenvafen.app.network.oaserver.ipass;

public class SetEnableResult {
    private String id;
    private String userId;
    /**
     * Primitive int and long fields default to 0 when never set, so an absent value cannot be told
     * apart from an explicit 0.
     */
    private int enableEcard;
    private long enableTime;
    /**
     * The enabling device and the current device are kept in separate fields; comparing them is
     * left to the caller.
     */
    private String enableDeviceId;
    private String currentDeviceId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getEnableEcard() {
        return enableEcard;
    }

    public void setEnableEcard(int enableEcard) {
        this.enableEcard = enableEcard;
    }

    public long getEnableTime() {
        return enableTime;
    }

    public void setEnableTime(long enableTime) {
        this.enableTime = enableTime;
    }

    public String getEnableDeviceId() {
        return enableDeviceId;
    }

    public void setEnableDeviceId(String enableDeviceId) {
        this.enableDeviceId = enableDeviceId;
    }

    public String getCurrentDeviceId() {
        return currentDeviceId;
    }

    public void setCurrentDeviceId(String currentDeviceId) {
        this.currentDeviceId = currentDeviceId;
    }
}
