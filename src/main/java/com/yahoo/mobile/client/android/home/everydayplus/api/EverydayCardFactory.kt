/*
 * Turns one JSON object plus its card id into the matching EverydayCard model. newInstanceByJson
 * is the public entry point. It calls createInstance, which picks the model class by id, and turns
 * a JSONException thrown by a model constructor into a null result after printing the stack trace.
 * Callers therefore get null both for an unknown id and for malformed JSON.
 */
package com.yahoo.mobile.client.android.home.everydayplus.api

import com.yahoo.mobile.client.android.home.everydayplus.model.AirCard
import com.yahoo.mobile.client.android.home.everydayplus.model.BookTableCard
import com.yahoo.mobile.client.android.home.everydayplus.model.CurrencyCard
import com.yahoo.mobile.client.android.home.everydayplus.model.EverydayCard
import com.yahoo.mobile.client.android.home.everydayplus.model.EverydayLotteryCard
import com.yahoo.mobile.client.android.home.everydayplus.model.HoroscopeCard
import com.yahoo.mobile.client.android.home.everydayplus.model.MoviesCard
import com.yahoo.mobile.client.android.home.everydayplus.model.OilCard
import com.yahoo.mobile.client.android.home.everydayplus.model.StockCard
import com.yahoo.mobile.client.android.home.everydayplus.model.WeatherCard
import org.json.JSONException
import org.json.JSONObject

object EverydayCardFactory {
    const val TAG = "EverydayCard"

    @Throws(JSONException::class)
    private fun createInstance(id: String, jsonObject: JSONObject): EverydayCard? {
        // Ids are compared exactly and case-sensitively. Several ids share one model: for example
        // "stockHk", "stockTw" and "stockUs" all build a StockCard, each receiving its own id. Any
        // id not listed gives null.
        return when (id) {
            ID_STOCK_HK, ID_STOCK_TW, ID_STOCK_US -> StockCard(id, jsonObject)
            ID_HOROSCOPE -> HoroscopeCard(id, jsonObject)
            ID_TW_WEATHER, ID_HK_WEATHER -> WeatherCard(id, jsonObject)
            ID_TW_AIR_QUALITY, ID_HK_AIR_QUALITY -> AirCard(id, jsonObject)
            ID_CURRECY_EXCHANGE -> CurrencyCard(id, jsonObject)
            ID_LOTTERY_638, ID_LOTTERY_649 -> EverydayLotteryCard(id, jsonObject)
            ID_HK_MOVIES -> MoviesCard(id, jsonObject)
            ID_BOOK_TABLE -> BookTableCard(id, jsonObject)
            ID_OIL_PRICE -> OilCard(id, jsonObject)
            else -> null
        }
    }

    /**
     * Arguments come JSON first and id second, the reverse of createInstance. Only JSONException
     * is caught, so any other exception from a constructor still propagates.
     */
    fun newInstanceByJson(jsonObject: JSONObject, id: String): EverydayCard? {
        var card: EverydayCard? = null
        try {
            card = createInstance(id, jsonObject)
        } catch (je: JSONException) {
            je.printStackTrace()
        }
        return card
    }
}
