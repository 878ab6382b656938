/*
 * Request body for the update check. The final fields have no getters and are only read when the
 * object is serialized.
 */
package com.zenvafen.app.network.company.appup;

/**
 * Body of the update check: the installed app and its version.
 */
public class AppUpData {
    private final String packageName;
    private final int versionCode;
    private final String versionName;

    public AppUpData(String packageName, int versionCode, String versionName) {
        this.packageName = packageName;
        this.versionCode = versionCode;
        this.versionName = versionName;
    }
}
