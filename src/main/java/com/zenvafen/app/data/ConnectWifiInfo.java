/*
 * SSID and BSSID are fixed at construction; only the band can be set afterwards, and it stays null
 * until then.
 */
package com.zenvafen.app.data;

/**
 * The connected Wi-Fi as returned to the JS bridge; hz is "5G", "2.4G" or unset.
 */
public class ConnectWifiInfo {
    private String ssid;
    private String bssid;
    private String hz;

    public ConnectWifiInfo(String ssid, String bssid) {
        this.ssid = ssid;
        this.bssid = bssid;
    }

    public void setHz(String hz) {
        this.hz = hz;
    }
}
