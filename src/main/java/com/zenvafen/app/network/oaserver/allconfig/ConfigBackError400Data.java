/*
 * Error reply whose single field is named error_description so that it matches its JSON key
 * exactly.
 */
package com.zenvafen.app.network.oaserver.allconfig;

public class ConfigBackError400Data {
    private String error_description;

    public String getError_description() {
        return error_description;
    }
}
