/*
 * Holds a longitude and a latitude as doubles; the constructor takes longitude first.
 */
package com.zenvafen.app.network.oaserver.newcomer;

public class CheckPlaceParam {
    private double longitude;
    private double latitude;

    public CheckPlaceParam(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }
}
