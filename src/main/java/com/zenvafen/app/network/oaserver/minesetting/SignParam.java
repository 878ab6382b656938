/*
 * Holds a device id and an optional user id; the one-argument constructor leaves userId null.
 */
package com.zenvafen.app.network.oaserver.minesetting;

public class SignParam {
    private String userId;
    private String deviceId;

    public SignParam(String deviceId) {
        this.deviceId = deviceId;
    }

    public SignParam(String userId, String deviceId) {
        this.userId = userId;
        this.deviceId = deviceId;
    }
}
