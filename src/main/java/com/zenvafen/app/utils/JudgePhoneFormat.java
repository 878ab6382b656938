/*
 * Accepts exactly eleven digits whose first is 1 and second is 3 to 9, because matches tests the
 * whole string; null gives false.
 */
package com.zenvafen.app.utils;

/**
 * Mainland mobile number check.
 */
public final class JudgePhoneFormat {
    private JudgePhoneFormat() {
    }

    public static boolean isMobileNO(String mobile) {
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }
}
