/*
 * Builds a stock card from the inherited result object. The constructor reads the "stocks" array
 * and the optional "tsUpdate". Each array entry becomes a StockTicker, and entries that are not
 * JSON objects are skipped. StockTicker cleans up the raw strings as it is built, and both classes
 * define value equality over their parsed fields. isValidData then accepts the card only when at
 * least REQUIRED_TICKER_COUNT tickers were parsed.
 */
package com.yahoo.mobile.client.android.abu.everyday.everydayplus.model

import androidx.compose.runtime.Stable
import com.yahoo.mobile.client.android.abu.common.utils.optStringNullable
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.StockNameConverter
import com.yahoo.mobile.client.share.logging.Log
import org.json.JSONException
import org.json.JSONObject

class StockCard(
    rawId: String,
    jsonPayload: JSONObject
) : EverydayCard(rawId, jsonPayload) {

    companion object {
        const val REQUIRED_TICKER_COUNT = 4 // Minimum number of tickers for the card data to be valid
    }
    /**
     * Stays null until parsing has finished. Only code in the same module or this constructor can
     * set it.
     */
    var stockTickers: List<StockTicker>? = null
        internal set
    /**
     * Null when the payload has no "tsUpdate" key. It takes part in equals and hashCode.
     */
    var tsUpdate: String? = null

    init {
        // Tickers collect in a local list, so stockTickers is assigned once, after the whole loop.
        val stockTickerList: MutableList<StockTicker> = mutableListOf()
        try {
            // Parse and save all the stock tickers
            val jsonArray = result.getJSONArray("stocks")
            tsUpdate = result.optStringNullable("tsUpdate")
            val count = jsonArray.length()
            for (i in 0 until count) {
                // Per-entry catch: an entry that is not a JSON object is printed and dropped. For
                // example, 5 entries with one bad one give 4 tickers, which still pass
                // isValidData.
                try {
                    val stockTickerJson = jsonArray.getJSONObject(i)
                    stockTickerList.add(StockTicker(stockTickerJson))
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            stockTickers = stockTickerList
        } catch (e: NullPointerException) {
            // Throws a new exception whose message carries the full payload; the original
            // exception and its stack appear only in the log.
            val errorMsg = "null jsonArray: $jsonPayload"
            Log.e(TAG, "NullPointerException error: ", e)
            throw NullPointerException(errorMsg)
        } catch (e: JSONException) {
            // Same pattern for JSON errors: a missing or malformed "stocks" array aborts the whole
            // card.
            val errorMsg = "parsing error: $jsonPayload"
            Log.e(TAG, "json parsing error: ", e)
            throw JSONException(errorMsg)
        }
    }

    /**
     * Reads one ticker entry eagerly. Every field is computed once in the constructor and never
     * reassigned.
     */
    @Stable
    class StockTicker(jsonObject: JSONObject) {

        companion object {
            const val KEY_SYMBOL = "symbol"
            const val KEY_NAME = "name"
            const val KEY_PRICE = "price"
            const val KEY_DIFF = "diff"
            const val KEY_CHANGE = "change"
            const val KEY_PERCENTAGE = "percentage"
            const val KEY_URL = "url"
            const val KEY_TREND = "trend"
            const val KEY_VOLUME = "volume"
            const val KEY_TIMESTAMP = "timestamp"
            const val TREND_NEGATIVE = "Negative"
        }

        val symbol: String? = jsonObject.optStringNullable(KEY_SYMBOL)
        /**
         * The display name comes from StockNameConverter, which is given both the symbol and the
         * raw name, so it can differ from the payload's "name".
         */
        val name: String? = StockNameConverter.convert(symbol, jsonObject.optStringNullable(KEY_NAME))
        /**
         * Never null, because optString yields "" when the key is missing. Thousands separators
         * are stripped, e.g. "1,234.50" becomes "1234.50".
         */
        val price = jsonObject.optString(KEY_PRICE).replace(",".toRegex(), "")
        val diff: String? = jsonObject.optStringNullable(KEY_DIFF)
        /**
         * Every minus sign is removed, e.g. "-12.3" becomes "12.3", so this value loses the
         * direction of the move. The trend string is kept separately.
         */
        val change = jsonObject.optStringNullable(KEY_CHANGE)?.replace("-".toRegex(), "")
        val percentage = jsonObject.optStringNullable(KEY_PERCENTAGE)?.replace("-".toRegex(), "")
        val url: String? = jsonObject.optStringNullable(KEY_URL)
        val trend: String? = jsonObject.optStringNullable(KEY_TREND)
        val volume: String? = jsonObject.optStringNullable(KEY_VOLUME)
        /**
         * The timestamp arrives as a string; a missing or non-numeric value becomes 0.
         */
        val timestamp: Long = jsonObject.optStringNullable(KEY_TIMESTAMP)?.toLongOrNull() ?: 0

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // Requires the exact same class, so subclasses never compare equal to a StockTicker.
            if (other == null || StockTicker::class.java != other.javaClass) return false

            val that = other as StockTicker
            if (timestamp != that.timestamp) return false
            if (if (symbol != null) symbol != that.symbol else that.symbol != null) return false
            if (if (name != null) name != that.name else that.name != null) return false
            if (price != that.price) return false
            if (if (diff != null) diff != that.diff else that.diff != null) return false
            if (if (change != null) change != that.change else that.change != null) return false
            if (if (percentage != null) percentage != that.percentage else that.percentage != null) return false
            if (if (url != null) url != that.url else that.url != null) return false
            // The last two null-safe checks: returns false when trend differs, otherwise the
            // result of comparing volume.
            return if (if (trend != null) trend != that.trend else that.trend != null) false else !if (volume != null) volume != that.volume else that.volume != null
        }

        override fun hashCode(): Int {
            var result = if (symbol != null) symbol.hashCode() else 0
            result = 31 * result + if (name != null) name.hashCode() else 0
            result = 31 * result + price.hashCode()
            result = 31 * result + if (diff != null) diff.hashCode() else 0
            result = 31 * result + if (change != null) change.hashCode() else 0
            result = 31 * result + if (percentage != null) percentage.hashCode() else 0
            result = 31 * result + if (url != null) url.hashCode() else 0
            result = 31 * result + if (trend != null) trend.hashCode() else 0
            result = 31 * result + if (volume != null) volume.hashCode() else 0
            // Folds the 64-bit timestamp into 32 bits, the same way Long.hashCode does.
            result = 31 * result + (timestamp xor (timestamp ushr 32)).toInt()
            return result
        }
    }

    /**
     * Two cards are equal when their tsUpdate and ticker lists match. List equality depends on
     * order and uses StockTicker.equals, and the constructor arguments themselves are not
     * compared.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || StockCard::class.java != other.javaClass) return false

        val stockCard = other as StockCard
        if (if (tsUpdate != null) tsUpdate != stockCard.tsUpdate else stockCard.tsUpdate != null) return false
        return if (stockTickers != null) stockTickers == stockCard.stockTickers else stockCard.stockTickers == null
    }

    override fun hashCode(): Int {
        var result = if (stockTickers != null) stockTickers.hashCode() else 0
        result = 31 * result + if (tsUpdate != null) tsUpdate.hashCode() else 0
        return result
    }

    /**
     * Null tickers count as invalid; e.g. 3 parsed tickers fail and 4 pass.
     */
    override fun isValidData(): Boolean = stockTickers?.size?.let { it >= REQUIRED_TICKER_COUNT } ?: false
}
