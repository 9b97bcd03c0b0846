/*
 * Replaces the display name of four US index symbols with fixed labels and passes every other name
 * through.
 */
package com.yahoo.mobile.client.android.abu.everyday.everydayplus

object StockNameConverter {

    private const val SYMBOL_DJI = "^DJI"
    private const val NAME_DJI = "道瓊工業"

    private const val SYMBOL_SOX = "^SOX"
    private const val NAME_SOX = "費城半導體"

    private const val SYMBOL_GSPC = "^GSPC"
    private const val NAME_GSPC = "S&P500"

    private const val SYMBOL_IXIC = "^IXIC"
    private const val NAME_IXIC = "那斯達克"

    /**
     * Unmatched or null symbols return the given name unchanged, even when it is null; a matched
     * symbol ignores the name.
     */
    fun convert(symbol: String?, name: String?): String? {
        var result = name
        when (symbol) {
            SYMBOL_IXIC -> result = NAME_IXIC
            SYMBOL_DJI -> result = NAME_DJI
            SYMBOL_SOX -> result = NAME_SOX
            SYMBOL_GSPC -> result = NAME_GSPC
        }
        return result
    }
}
