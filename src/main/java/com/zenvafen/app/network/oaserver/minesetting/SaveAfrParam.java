/*
 * Holds a user id, a device id and an open flag, all set once in the constructor.
 */
package com.zenvafen.app.network.oaserver.minesetting;

public class SaveAfrParam {
    private String userId;
    private String deviceId;
    private boolean open;

    public SaveAfrParam(String userId, String deviceId, boolean open) {
        this.userId = userId;
        this.deviceId = deviceId;
        this.open = open;
    }
}
