/*
 * Read-only result with an int code and a list of DataBean entries, each giving latitude,
 * longitude and range as doubles.
 */
package com.zenvafen.app.network.oaserver.newcomer;

import java.util.List;

public class PlaceResultData {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Here latitude comes first, while CheckPlaceParam takes longitude first, so watch the
         * order when moving values between them.
         */
        private double latitude;
        private double longitude;
        private double range;

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public double getRange() {
            return range;
        }
    }
}
