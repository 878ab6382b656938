/*
 * Read-only result with a single open flag, false unless filled.
 */
package com.zenvafen.app.network.oaserver.minesetting;

public class AfrSettingResult {
    private boolean open;

    public boolean isOpen() {
        return open;
    }
}
