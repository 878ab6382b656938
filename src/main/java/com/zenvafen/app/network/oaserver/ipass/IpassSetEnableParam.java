/*
 * Wraps one device id, fixed at construction, with no accessors to change it.
 */
package com.zenvafen.app.network.oaserver.ipass;

public class IpassSetEnableParam {
    private String deviceId;

    public IpassSetEnableParam(String deviceId) {
        this.deviceId = deviceId;
    }
}
