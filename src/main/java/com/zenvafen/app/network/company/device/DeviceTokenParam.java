/*
 * Request body that pairs a device id with a push token and its type, filled through setters.
 */
package com.zenvafen.app.network.company.device;

public class DeviceTokenParam {
    private String deviceId;
    private String deviceToken;
    /**
     * tokenType is 0 unless setTokenType is called.
     */
    private int tokenType;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setTokenType(int tokenType) {
        this.tokenType = tokenType;
    }
}
