/*
 * Request body linking a user and a device to a push token. It is filled through setters and has
 * no getters.
 */
package com.zenvafen.app.network.oaserver.device;

public class DeviceTokenOAParam {
    private String userId;
    private String deviceToken;
    private int tokenType;
    /**
     * enable and tokenType are ints that stay 0 unless their setters are called. The string fields
     * stay null unless set.
     */
    private int enable;
    private String deviceId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setTokenType(int tokenType) {
        this.tokenType = tokenType;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
