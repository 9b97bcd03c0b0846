/*
 * Builds card models from JSON, keyed by component id. The public entry point wraps a private
 * dispatch that maps each known id to a model constructor, with several regional variants sharing
 * one class. Each constructor receives both the id and the JSON object. An unknown id gives null,
 * and a JSONException thrown while building a model is printed and also gives null, so callers
 * cannot tell the two cases apart. Other exceptions are not caught here.
 */
package com.yahoo.mobile.client.android.abu.everyday.everydayplus.api

import com.yahoo.mobile.client.android.abu.everyday.everydayplus.model.AirCard
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.model.BookTableCard
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.model.CurrencyCard
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.model.EverydayCard
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.model.EverydayLotteryCard
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.model.HoroscopeCard
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.model.InvoiceCard
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.model.MoviesCard
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.model.OilCard
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.model.StockCard
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.model.TravelCard
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.model.WeatherCard

import org.json.JSONException
import org.json.JSONObject

object EverydayCardFactory {

    const val TAG: String = "EverydayCard"

    /**
     * The id goes into every model so that variants sharing a class, such as stockHk and stockTw,
     * can still tell themselves apart.
     */
    private fun createInstance(componentId: String, jsonObject: JSONObject): EverydayCard? {
        var card: EverydayCard? = null
        // An id not matched by any branch leaves card null.
        when (componentId) {
            "stockHk", "stockTw", "stockUs" -> {
                card =
                    StockCard(componentId, jsonObject)
            }
            "horoscope" -> {
                card =
                    HoroscopeCard(componentId, jsonObject)
            }
            "weatherHk", "weatherTw" -> {
                card =
                    WeatherCard(componentId, jsonObject)
            }
            "travel" -> {
                card =
                    TravelCard(componentId, jsonObject)
            }
            "airQualityHk", "airQualityTw" -> {
                card = AirCard(componentId, jsonObject)
            }
            "currencyExchange" -> {
                card =
                    CurrencyCard(componentId, jsonObject)
            }
            "lotteryDynamic638", "lotteryDynamic649" -> {
                card =
                    EverydayLotteryCard(componentId, jsonObject)
            }
            "movieHk" -> {
                card =
                    MoviesCard(componentId, jsonObject)
            }
            "invoice" -> {
                card =
                    InvoiceCard(componentId, jsonObject)
            }
            "bookTable" -> {
                card = BookTableCard(componentId, jsonObject)
            }
            "oilPrice" -> {
                card = OilCard(componentId, jsonObject)
            }
        }
        return card
    }

    /**
     * Arguments come in the order JSON then id, the reverse of createInstance; a missing JSON
     * field surfaces here as a printed stack trace and a null card.
     */
    fun newInstanceByJson(jsonObject: JSONObject, @ComponentID id: String): EverydayCard? {
        return try {
            createInstance(id, jsonObject)
        } catch (e: JSONException) {
            e.printStackTrace()
            null
        }
    }

}
