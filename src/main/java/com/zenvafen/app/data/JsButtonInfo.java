/*
 * Copies four optional keys out of a JSON object into strings when constructed; the getters expose
 * them read-only.
 */
package com.zenvafen.app.data;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * One item of setNavigationBarRightItems: {type: text|icon, title, icon, clickId}. Missing keys stay null.
 */
public class JsButtonInfo {
    private String type;
    private String title;
    private String icon;
    private String clickId;

    public JsButtonInfo(JsonObject json) {
        type = string(json, "type");
        title = string(json, "title");
        icon = string(json, "icon");
        clickId = string(json, "clickId");
    }

    private static String string(JsonObject json, String key) {
        JsonElement e = json.get(key);
        // Returns null for an absent key or JSON null. A number or boolean becomes its text, so 5
        // becomes "5", while a nested object throws.
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getClickId() {
        return clickId;
    }
}
