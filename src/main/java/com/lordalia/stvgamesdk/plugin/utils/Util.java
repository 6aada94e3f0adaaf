package com.lordalia.stvgamesdk.plugin.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** How amounts in yuan are shown. */
public class Util {

    /** With two decimals: 12 gives "12.00". */
    public static String formatMoney(double money) {
        return BigDecimal.valueOf(money).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** With the decimals it needs: 12 gives "12", 9.5 gives "9.5", 0 gives "0". */
    public static String formatIntMoney(double money) {
        return BigDecimal.valueOf(money).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }
}
