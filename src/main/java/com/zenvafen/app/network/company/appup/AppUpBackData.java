/*
 * Holds the update-check reply as read from JSON. It has only getters, so its fields are set by
 * reflection.
 */
package com.zenvafen.app.network.company.appup;

/**
 * Reply to the update check: the newest release and where to get it.
 */
public class AppUpBackData {
    /**
     * versionCode is 0 unless the parsed reply sets it.
     */
    private int versionCode;
    private String versionName;
    private String downloadUrl;
    private String description;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getDescription() {
        return description;
    }
}
