/*
 * Builds a card holding a list of tickers read from the "stocks" array in the inherited `result`
 * JSON. The init block parses each array entry into a StockTicker, drops any entry whose parsing
 * throws, and stores the list only after the loop ends. A missing array or other JSON failure
 * outside the loop is logged and rethrown with the payload text. isValidData then requires at
 * least REQUIRED_TICKER_COUNT parsed tickers, and equals and hashCode compare the list and
 * tsUpdate.
 */
package com.yahoo.mobile.client.android.home.everydayplus.model

import com.yahoo.mobile.client.android.home.everydayplus.JSONUtil
import com.yahoo.mobile.client.android.home.everydayplus.StockNameConverter
import com.yahoo.mobile.client.share.logging.Log

import org.json.JSONException
import org.json.JSONObject

class StockCard @Throws(JSONException::class) constructor(rawId: String, jsonPayload: JSONObject) : EverydayCard(rawId, jsonPayload) {

    /**
     * Holds a list, possibly empty, once construction succeeds, because any failure before the
     * assignment makes the constructor throw.
     */
    internal var stockTickers: List<StockTicker>? = null
    var tsUpdate: String? = null

    fun getStockTickers(): List<StockTicker>? {
        return stockTickers
    }

    override fun isValidData(): Boolean {
        // The elvis binds before >=, so a null list counts as 0. For example, 3 parsed tickers
        // give false and 4 give true.
        return stockTickers?.size ?: 0 >= REQUIRED_TICKER_COUNT
    }

    init {
        try {
            val tickers = mutableListOf<StockTicker>()
            // org.json throws JSONException here when "stocks" is missing or not an array, which
            // the outer catch rethrows; tsUpdate below is then never read.
            val jsonArray = result.getJSONArray("stocks")
            tsUpdate = JSONUtil.getString(result, "tsUpdate")

            val length = jsonArray.length()
            (0 until length).forEach { i ->
                try {
                    // A failure while reading or parsing this entry drops only this entry. The
                    // list may therefore end up shorter than the array and fail isValidData.
                    val empty = jsonArray.getJSONObject(i)
                    tickers.add(StockTicker(empty))
                } catch (e: JSONException) {
                    e.printStackTrace()
                } catch (e: NullPointerException) {
                    e.printStackTrace()
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                }
            }

            // Assigned only after the loop, so the field never holds a partly filled list.
            stockTickers = tickers
        } catch (e: NullPointerException) {
            Log.e("EverydayCard", "NullPointerException error: ", e)
            // A ticker without a symbol, price, change or percentage is skipped by the inner
            // loop, so that error does not reach this catch.
            throw NullPointerException("null jsonArray: $jsonPayload")
        } catch (e: JSONException) {
            // Logged, then replaced by a new JSONException whose message holds the full payload
            // text; the original exception appears only in the log.
            Log.e("EverydayCard", "json parsing error: ", e)
            throw JSONException("parsing error: $jsonPayload")
        }
    }

    /**
     * Parses one ticker object. symbol, price, change, percentage and timestamp must be present;
     * the other fields may be null.
     */
    class StockTicker @Throws(JSONException::class) constructor(jsonObject: JSONObject) {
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

        val symbol: String?
        val name: String?
        val price: String
        val diff: String?
        val change: String?
        val percentage: String?
        val url: String?
        val trend: String?
        val volume: String?
        val timestamp: Long

        init {
            symbol = JSONUtil.getString(jsonObject, KEY_SYMBOL)
            // The `!!` throws NullPointerException when symbol is absent, and the per-entry loop
            // in StockCard catches it.
            name = StockNameConverter.convert(symbol!!, JSONUtil.getString(jsonObject, KEY_NAME))
            // Removes every comma, so "17,250.33" becomes "17250.33".
            price = JSONUtil.getString(jsonObject, KEY_PRICE)!!.replace(String().plus(","),
                    "")
            diff = JSONUtil.getString(jsonObject, KEY_DIFF)
            // Removes every minus sign, so "-1.25" becomes "1.25"; percentage below is stripped
            // the same way.
            change = JSONUtil.getString(jsonObject, KEY_CHANGE)!!.replace(String().plus("-"),
                    "")
            percentage = JSONUtil.getString(jsonObject, KEY_PERCENTAGE)!!.replace(String().plus("-"),
                    "")
            url = JSONUtil.getString(jsonObject, KEY_URL)
            trend = JSONUtil.getString(jsonObject, KEY_TREND)
            volume = JSONUtil.getString(jsonObject, KEY_VOLUME)
            // A missing or non-numeric timestamp throws NumberFormatException, which the
            // per-ticker loop in StockCard catches so only this ticker is skipped.
            timestamp = java.lang.Long.parseLong(JSONUtil.getString(jsonObject, KEY_TIMESTAMP))
        }

        /**
         * Compares all ten fields, checking the primitive timestamp first.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || javaClass != other.javaClass) return false

            val that = other as StockTicker
            if (timestamp != that.timestamp) return false
            if (symbol != that.symbol) return false
            if (name != that.name) return false
            if (price != that.price) return false
            if (diff != that.diff) return false
            if (change != that.change) return false
            if (percentage != that.percentage) return false
            if (url != that.url) return false
            if (trend != that.trend) return false
            return volume == that.volume
        }

        override fun hashCode(): Int {
            var result = symbol?.hashCode() ?: 0
            result = 31 * result + (name?.hashCode() ?: 0)
            result = 31 * result + price.hashCode()
            result = 31 * result + (diff?.hashCode() ?: 0)
            result = 31 * result + (change?.hashCode() ?: 0)
            result = 31 * result + (percentage?.hashCode() ?: 0)
            result = 31 * result + (url?.hashCode() ?: 0)
            result = 31 * result + (trend?.hashCode() ?: 0)
            result = 31 * result + (volume?.hashCode() ?: 0)
            // Folds the 64-bit timestamp into an int by xoring its high and low halves, which
            // gives the same result as Long.hashCode.
            result = 31 * result + (timestamp xor (timestamp ushr 32)).toInt()
            return result
        }
    }

    /**
     * Ticker lists compare element by element, in array order, through StockTicker.equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        val stockCard = other as StockCard
        if (tsUpdate != stockCard.tsUpdate) return false
        return stockTickers == stockCard.stockTickers
    }

    override fun hashCode(): Int {
        var result = stockTickers?.hashCode() ?: 0
        result = 31 * result + (tsUpdate?.hashCode() ?: 0)
        return result
    }

    companion object {
        /**
         * Minimum number of parsed tickers that isValidData needs to accept the card.
         */
        const val REQUIRED_TICKER_COUNT = 4
    }
}
