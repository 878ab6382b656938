/*
 * Holds the outcome of a JS bridge call and turns it into the JSON text that is returned.
 */
package com.zenvafen.app.jshandler;

import com.google.gson.Gson;

/**
 * Reply of a JS bridge call: {status, message, data}; data is left out when null.
 */
public class JsBridgeData {
    private boolean status;
    private String message;
    private Object data;

    public JsBridgeData(boolean status, String message) {
        this.status = status;
        this.message = message;
    }

    public JsBridgeData(boolean status, String message, Object data) {
        this(status, message);
        this.data = data;
    }

    public String toJSONString() {
        // Gson reads the private fields by reflection, so their names become the JSON keys. A null
        // message is omitted just like a null data.
        return new Gson().toJson(this);
    }
}
