/*
 * Read-only result wrapping a Data object with header and QR code URLs, an isFace flag and a
 * nested Sign. Sign holds whether the user signed today, plus a day count and a rank.
 */
package com.zenvafen.app.network.oaserver.minesetting;

public class MineConfigurationResult {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String headerUrl;
        private String qrCodeUrl;
        /**
         * The getter is named isIsFace, keeping the full field name after the is prefix.
         */
        private boolean isFace;
        private Sign sign;

        public String getHeaderUrl() {
            return headerUrl;
        }

        public String getQrCodeUrl() {
            return qrCodeUrl;
        }

        public boolean isIsFace() {
            return isFace;
        }

        public Sign getSign() {
            return sign;
        }
    }

    public static class Sign {
        private boolean signToday;
        /**
         * signDays and signRank are boxed, so they can be null, and unboxing them directly would
         * throw.
         */
        private Integer signDays;
        private Integer signRank;

        public boolean isSignToday() {
            return signToday;
        }

        public Integer getSignDays() {
            return signDays;
        }

        public Integer getSignRank() {
            return signRank;
        }
    }
}
