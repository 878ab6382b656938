/*
 * File reply holding a success flag and a map of extra values.
 */
package com.zenvafen.app.network.oaserver.file;

import com.google.gson.JsonElement;
import java.util.Map;

public class ResponseDataFile {
    private boolean success;
    /**
     * Values stay JsonElement so each entry can later be parsed into its own type.
     */
    private Map<String, JsonElement> otherObject;

    public boolean isSuccess() {
        return success;
    }

    public Map<String, JsonElement> getOtherObject() {
        return otherObject;
    }
}
