package com.lordalia.stvgamesdk.plugin.utils;

public class MoneyFormat {

    /** An amount in yuan as whole fen, rounded: 9.6 gives 960. */
    public static Integer formatDouble(double yuan) {
        return (int) Math.round(yuan * 100);
    }
}
