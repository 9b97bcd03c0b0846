/*
 * Parses one weather card's JSON into location, current conditions, daily forecasts, alert entries
 * and warning codes, and gives the card value equality over those fields. The constructor reads
 * the `result` object available from EverydayCard; a JSONException outside the per-entry try
 * blocks is logged and rethrown, so the card is either built or the constructor fails. After
 * construction, isValidData checks that the required text fields are non-empty and that at least
 * one forecast was parsed. The companion also writes a cookie that pairs the configured region
 * with a woeid.
 */
package com.yahoo.mobile.client.android.abu.everyday.everydayplus.model

import android.text.TextUtils
import android.util.Log
import com.yahoo.mobile.client.android.abu.common.cookies.OathCookieManager
import com.yahoo.mobile.client.android.abu.common.utils.optStringNullable
import com.yahoo.mobile.client.android.abu.everyday.EverydayConfiguration
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.EverydayFragment
import java.net.URLEncoder
import java.util.ArrayList
import org.json.JSONException
import org.json.JSONObject

class WeatherCard @Throws(JSONException::class) constructor(rawId: String, jsonPayload: JSONObject) : EverydayCard(rawId, jsonPayload) {

    /**
     * These come from optString, so a missing key yields an empty string rather than failing; only
     * userLocation and tsUpdate are typed nullable.
     */
    val woeid: String
    val city: String
    val state: String
    val country: String
    val userLocation: String?
    val tsUpdate: String?

    val title: String
    val temp: Int
    val code: String
    val pop: String

    /**
     * Filled only during init; entries that fail to parse are left out rather than stored
     * partially.
     */
    val weatherForecasts: MutableList<WeatherForecast> = ArrayList()
    val weatherAlerts: MutableList<WeatherAlert> = ArrayList()
    /**
     * Holds the "code" string of each weatherWarning entry.
     */
    var alerts: MutableList<String> = ArrayList()

    init {
        try {
            val result = result
            woeid = result.optString(KEY_WOEID)
            city = result.optString(KEY_CITY)
            state = result.optString(KEY_STATE)
            country = result.optString(KEY_COUNTRY)
            userLocation = result.optStringNullable(KEY_USER_LOCATION)

            // getJSONObject and getInt throw when currentObservation or temperatureC is missing,
            // which fails the whole card, unlike the optString fields next to it.
            val current = result.getJSONObject(KEY_CURRENT)
            title = current.optString(KEY_TITLE)
            temp = current.getInt(KEY_TEMP)
            code = current.optString(KEY_CODE)
            pop = current.optString(KEY_POP)
            tsUpdate = current.optStringNullable("tsUpdate")

            // dailyForecasts; a malformed entry is skipped
            val forecastsArr = result.getJSONArray(KEY_FORECASTS)
            // Date and temperatures use getLong and getInt, so each entry needs them; a failure
            // drops only that entry. For example, three entries where the second lacks
            // temperatureLowC give two forecasts.
            for (i in 0 until forecastsArr.length()) {
                try {
                    val elem = forecastsArr.getJSONObject(i)
                    weatherForecasts.add(WeatherForecast(
                        elem.getLong(WeatherForecast.KEY_DATE_UNIX),
                        elem.optString(WeatherForecast.KEY_DATE_WDAY),
                        elem.getInt(WeatherForecast.KEY_DATE_TEMP_LOW),
                        elem.getInt(WeatherForecast.KEY_DATE_TEMP_HIGH),
                        elem.optString(WeatherForecast.KEY_DATE_POP),
                        elem.optString(WeatherForecast.KEY_DATE_CODE)
                    ))
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

            // weatherAlert; a malformed entry is skipped
            result.optJSONObject(KEY_WEATHER_ALERT)?.optJSONArray(KEY_WEATHER_ALERTS)?.also { alertArr ->
                for (i in 0 until alertArr.length()) {
                    try {
                        // The alert fields all use optString, so only an entry that is not an
                        // object is skipped here.
                        val alertElem = alertArr.getJSONObject(i)
                        val title = alertElem.optString(WeatherAlert.KEY_TITLE)
                        val desc = alertElem.optString(WeatherAlert.KEY_DESC)
                        val url = alertElem.optString(WeatherAlert.KEY_URL)
                        weatherAlerts.add(WeatherAlert(title, desc, url))
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }

            // weatherWarning
            result.optJSONObject(KEY_WEATHER_WARNING)?.optJSONArray(KEY_ALERTS)?.also { arrayAlert ->
                for (i in 0 until arrayAlert.length()) {
                    // There is no per-entry try here, so an entry that is not an object, or that
                    // has no "code", reaches the outer catch and fails the entire card.
                    alerts.add(arrayAlert.getJSONObject(i).getString(KEY_CODE))
                }
            }
        } catch (e: JSONException) {
            // The rethrown exception's message carries the full payload text, not the original
            // exception.
            Log.e("EverydayCard", "json parsing error: ", e)
            throw JSONException("parsing error: $jsonPayload")
        }
    }

    /**
     * Compares location, current conditions, forecasts and warning codes; tsUpdate and
     * weatherAlerts are not compared, so cards that differ only in those are equal.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o == null || javaClass != o.javaClass) return false

        val cardModel = o as WeatherCard

        if (temp != cardModel.temp) return false
        if (woeid != cardModel.woeid) return false
        if (city != cardModel.city) return false
        if (state != cardModel.state) return false
        if (userLocation != cardModel.userLocation) return false
        if (country != cardModel.country) return false
        if (title != cardModel.title) return false
        if (code != cardModel.code) return false
        if (pop != cardModel.pop) return false
        if (weatherForecasts != cardModel.weatherForecasts) return false
        return if (alerts != cardModel.alerts) false else true

    }

    /**
     * Uses the same fields as equals, so equal cards hash alike; a null userLocation contributes
     * 0.
     */
    override fun hashCode(): Int {
        var result = woeid.hashCode()
        result = 31 * result + city.hashCode()
        result = 31 * result + state.hashCode()
        result = 31 * result + if (userLocation != null) userLocation.hashCode() else 0
        result = 31 * result + country.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + temp
        result = 31 * result + code.hashCode()
        result = 31 * result + pop.hashCode()
        result = 31 * result + weatherForecasts.hashCode()
        result = 31 * result + alerts.hashCode()
        return result
    }

    /**
     * state, userLocation, tsUpdate and both alert lists may be empty or null and still pass; only
     * one forecast is needed.
     */
    override fun isValidData(): Boolean {
        return !TextUtils.isEmpty(woeid) &&
                !TextUtils.isEmpty(city) &&
                !TextUtils.isEmpty(country) &&
                !TextUtils.isEmpty(title) &&
                !TextUtils.isEmpty(code) &&
                !TextUtils.isEmpty(pop) &&
                weatherForecasts.isNotEmpty()
    }


    /**
     * Being a data class, its equals lets the weatherForecasts list comparison in
     * WeatherCard.equals match forecasts element by element.
     */
    data class WeatherForecast(
        val dateUnix: Long,
        val wday: String,
        val tempLow: Int,
        val tempHigh: Int,
        val pop: String,
        val code: String) {

        companion object {
            const val KEY_DATE_UNIX = "dateUnix"
            const val KEY_DATE_WDAY = "wday"
            const val KEY_DATE_TEMP_HIGH = "temperatureHighC"
            const val KEY_DATE_TEMP_LOW = "temperatureLowC"
            const val KEY_DATE_POP = "pop"
            const val KEY_DATE_CODE = "code"
        }
    }

    data class WeatherAlert(val title: String, val description: String, val url: String) {
        companion object {
            const val KEY_TITLE = "title"
            const val KEY_DESC = "description"
            const val KEY_URL = "url"
        }
    }

    companion object {

        /**
         * JSON keys for the card's top-level result object.
         */
        private val KEY_WOEID: String = "woeid"
        private val KEY_CITY: String = "city"
        private val KEY_STATE: String = "state"
        private val KEY_COUNTRY: String = "country"
        private val KEY_USER_LOCATION: String = "userLocation"

        /**
         * Keys read inside the currentObservation object; KEY_CODE is also used for each
         * weatherWarning entry.
         */
        private val KEY_CURRENT: String = "currentObservation"
        private val KEY_TITLE: String = "title"
        private val KEY_TEMP: String = "temperatureC"
        private val KEY_CODE: String = "code"
        private val KEY_POP: String = "pop"

        private val KEY_FORECASTS: String = "dailyForecasts"
        private val KEY_WEATHER_ALERT: String = "weatherAlert"
        private val KEY_WEATHER_ALERTS: String = "weatherAlerts"
        private val KEY_WEATHER_WARNING: String = "weatherWarning"
        private val KEY_ALERTS: String = "alerts"

        /**
         * Name under which setWeatherCookie stores the value.
         */
        private val COOKIE_NAME_HL: String = "HL"

        /**
         * Builds the text WL={"<region>":"<woeid>"}, URL-encodes it as UTF-8 and sets it as the HL
         * cookie for everydayUrl on domainMobi with path "/". For region "xx" and woeid "123" the
         * stored value is WL%3D%7B%22xx%22%3A%22123%22%7D.
         */
        fun setWeatherCookie(woeid: String?) {
            val cookie = "WL={\"${EverydayConfiguration.getRegion()}\":\"$woeid\"}"
            OathCookieManager.getInstance().setWebCookie(EverydayFragment.everydayUrl,
                    COOKIE_NAME_HL, URLEncoder.encode(cookie, "UTF-8"),
                    EverydayFragment.domainMobi, "/", OathCookieManager.WebCookiesHelper.getExpiresInMillis(1, 0, 0)
            )
        }
    }

}
