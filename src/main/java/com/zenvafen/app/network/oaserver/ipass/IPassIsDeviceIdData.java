/*
 * Carries one boxed Boolean, commonDevice, which can be true, false or null; unboxing a null value
 * throws NullPointerException.
 */
package com.zenvafen.app.network.oaserver.ipass;

public class IPassIsDeviceIdData {
    private Boolean commonDevice;

    public Boolean getCommonDevice() {
        return commonDevice;
    }

    public void setCommonDevice(Boolean commonDevice) {
        this.commonDevice = commonDevice;
    }
}
