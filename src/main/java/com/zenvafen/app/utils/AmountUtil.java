package com.zenvafen.app.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Money helpers.
 */
public final class AmountUtil {
    private AmountUtil() {
    }

    /** Yuan to fen, e.g. 12.5 to "1250". */
    public static String changeY2F(Double yuan) {
        return BigDecimal.valueOf(yuan).multiply(BigDecimal.valueOf(100)).setScale(0, RoundingMode.HALF_UP).toPlainString();
    }
}
