/*
 * Maps four index ticker symbols (^DJI, ^IXIC, ^GSPC, ^SOX) to fixed display names and falls back
 * to a name the caller supplies for any other symbol.
 */
package com.yahoo.mobile.client.android.home.everydayplus;

import androidx.annotation.NonNull;

/**
 * Util class for converting stock item names.
 */
public class StockNameConverter {

    private static final String NAME_DJI = "道瓊工業";
    private static final String NAME_GSPC = "S&P500";
    private static final String NAME_IXIC = "那斯達克";
    private static final String NAME_SOX = "費城半導體";
    private static final String SYMBOL_DJI = "^DJI";
    private static final String SYMBOL_GSPC = "^GSPC";
    private static final String SYMBOL_IXIC = "^IXIC";
    private static final String SYMBOL_SOX = "^SOX";

    /**
     * The string switch matches exactly and is case-sensitive, so "^dji" returns defaultName. A
     * null symbol throws NullPointerException at the switch.
     */
    public static String convert(@NonNull String symbol, String defaultName) {
        switch (symbol) {
            case SYMBOL_DJI:
                return NAME_DJI;
            case SYMBOL_IXIC:
                return NAME_IXIC;
            case SYMBOL_GSPC:
                return NAME_GSPC;
            case SYMBOL_SOX:
                return NAME_SOX;
        }
        return defaultName;
    }
}
