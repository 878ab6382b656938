/*
 * Reply with a single boolean enable, which is false unless parsing sets it.
 */
package com.zenvafen.app.network.oaserver.ipass;

public class IPassEnableData {
    private boolean enable;

    public boolean getEnable() {
        return enable;
    }
}
