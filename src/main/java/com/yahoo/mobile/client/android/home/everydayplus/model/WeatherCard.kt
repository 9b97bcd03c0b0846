/*
 * Builds a weather card from a JSON payload: location and current conditions are required, while
 * daily forecasts, detailed alerts and warning codes are collected from nested arrays. A bad
 * forecast or alert entry is logged and skipped, but a missing required field ends construction
 * with a JSONException that carries the whole payload. equals and hashCode compare the parsed
 * values, and isValidData decides whether the card has enough data to be used. The companion also
 * stores a cookie that records a woeid under the current region.
 */
package com.yahoo.mobile.client.android.home.everydayplus.model

import android.text.TextUtils
import android.util.Log
import com.yahoo.mobile.client.android.abu.common.cookies.OathCookieManager
import com.yahoo.mobile.client.android.home.HomeModuleConfiguration
import com.yahoo.mobile.client.android.home.everydayplus.JSONUtil
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.EverydayFragment
import java.net.URLEncoder
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class WeatherCard(rawId: String, jsonPayload: JSONObject) : EverydayCard(rawId, jsonPayload) {

    val woeid: String
    val city: String
    val state: String
    val country: String
    /**
     * Nullable: unlike the other location fields, it is read without a non-null assertion.
     */
    val userLocation: String?
    val title: String
    val temp: Int
    val code: String
    val pop: String
    /**
     * Read but left out of equals, hashCode and isValidData.
     */
    val tsUpdate: String?
    val weatherForecasts: MutableList<WeatherForecast> = ArrayList()
    val weatherAlerts: MutableList<WeatherAlert> = ArrayList()
    /**
     * Holds only the code string of each entry under weatherWarning.alerts, not the whole entry.
     */
    var alerts: MutableList<String> = ArrayList()

    init {
        try {
            // Copies the inherited result into a local, which every lookup below then reads.
            val result = result
            woeid = JSONUtil.getString(result, KEY_WOEID)!!
            city = JSONUtil.getString(result, KEY_CITY)!!
            state = JSONUtil.getString(result, KEY_STATE)!!
            country = JSONUtil.getString(result, KEY_COUNTRY)!!
            userLocation = JSONUtil.getString(result, KEY_USER_LOCATION)

            // getJSONObject throws if currentObservation is absent, so the current conditions are
            // required.
            val current = result.getJSONObject(KEY_CURRENT)
            title = JSONUtil.getString(current, KEY_TITLE)!!
            temp = current.getInt(KEY_TEMP)
            code = JSONUtil.getString(current, KEY_CODE)!!
            pop = JSONUtil.getString(current, KEY_POP)!!

            tsUpdate = JSONUtil.getString(result, "tsUpdate")

            // The forecast array itself is required, though any of its entries may be dropped.
            val forecasts = result.getJSONArray(KEY_FORECASTS)
            run {
                var i = 0
                val l = forecasts.length()
                while (i < l) {
                    // Each entry is parsed in its own try, so one bad day is printed and skipped
                    // and the rest are kept. For example, if entry 2 of 5 lacks wday, four
                    // forecasts remain.
                    try {
                        val item = forecasts.getJSONObject(i)
                        // getLong and getInt throw JSONException when the key is missing or not
                        // numeric, so such an entry is skipped.
                        val dateUnix = item.getLong(WeatherForecast.KEY_DATE_UNIX)
                        val wday = JSONUtil.getString(item, WeatherForecast.KEY_DATE_WDAY)
                            ?: throw JSONException("missing ${WeatherForecast.KEY_DATE_WDAY}")
                        val tempLow = item.getInt(WeatherForecast.KEY_DATE_TEMP_LOW)
                        val tempHigh = item.getInt(WeatherForecast.KEY_DATE_TEMP_HIGH)
                        val pop = JSONUtil.getString(item, WeatherForecast.KEY_DATE_POP)
                            ?: throw JSONException("missing ${WeatherForecast.KEY_DATE_POP}")
                        val code = JSONUtil.getString(item, WeatherForecast.KEY_DATE_CODE)
                            ?: throw JSONException("missing ${WeatherForecast.KEY_DATE_CODE}")
                        weatherForecasts.add(WeatherForecast(dateUnix, wday, tempLow, tempHigh, pop, code))
                    } catch (ex: JSONException) {
                        ex.printStackTrace()
                    }
                    i++
                }
            }

            // optJSONObject and optJSONArray return null when a key is absent, so a card without
            // alerts still parses.
            val weatherAlert = result.optJSONObject(KEY_WEATHER_ALERT)
            val weatherAlerts = weatherAlert?.optJSONArray(KEY_WEATHER_ALERTS)
            if (weatherAlerts != null) {
                var i = 0
                val count = weatherAlerts.length()
                while (i < count) {
                    try {
                        val currentAlert = weatherAlerts.getJSONObject(i)
                        val weatherTitle = JSONUtil.getString(currentAlert, WeatherAlert.KEY_TITLE)!!
                        val description = JSONUtil.getString(currentAlert, WeatherAlert.KEY_DESC)!!
                        val url = JSONUtil.getString(currentAlert, WeatherAlert.KEY_URL)!!
                        this.weatherAlerts.add(WeatherAlert(weatherTitle, description, url))
                    } catch (ex: JSONException) {
                        ex.printStackTrace()
                    }
                    ++i
                }
            }

            // Warning codes are optional as a group. A malformed entry inside the array is not
            // caught per item and fails the whole card.
            val weatherWarning = result.optJSONObject(KEY_WEATHER_WARNING)
            val newAlerts = weatherWarning?.optJSONArray(KEY_ALERTS)
            if (newAlerts != null) {
                for (i in 0 until newAlerts.length()) {
                    alerts.add(newAlerts.getJSONObject(i).getString(KEY_CODE))
                }
            }
        } catch (ex: JSONException) {
            Log.e("EverydayCard", "json parsing error: ", ex)
            throw JSONException("parsing error: $jsonPayload")
        }
    }

    /**
     * Compares only the exact class, so a subclass instance never equals a WeatherCard. tsUpdate
     * and weatherAlerts are not compared, so two cards that differ only there are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || WeatherCard::class.java != other.javaClass) return false

        other as WeatherCard

        if (temp != other.temp) return false
        if (woeid != other.woeid) return false
        if (city != other.city) return false
        if (state != other.state) return false
        if (userLocation != other.userLocation) return false
        if (country != other.country) return false
        if (title != other.title) return false
        if (code != other.code) return false
        if (pop != other.pop) return false
        if (weatherForecasts != other.weatherForecasts) return false
        return alerts == other.alerts
    }

    /**
     * Mixes the same fields that equals compares, using the 31-multiplier scheme, so equal cards
     * get equal hashes. The nullable userLocation contributes 0 when null.
     */
    override fun hashCode(): Int {
        var result = woeid.hashCode()
        result = 31 * result + city.hashCode()
        result = 31 * result + state.hashCode()
        result = 31 * result + (userLocation?.hashCode() ?: 0)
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
     * True only when every listed string is non-empty and at least one forecast was parsed. For
     * example, a card with woeid "" or an empty forecast list is invalid. state and userLocation
     * are not checked.
     */
    override fun isValidData(): Boolean = !(
            TextUtils.isEmpty(woeid) ||
            TextUtils.isEmpty(city) ||
            TextUtils.isEmpty(country) ||
            TextUtils.isEmpty(title) ||
            TextUtils.isEmpty(code) ||
            TextUtils.isEmpty(pop) ||
            weatherForecasts.isEmpty()
        )

    /**
     * One day of forecast data, with value equality so that forecast lists can be compared in
     * equals.
     */
    data class WeatherForecast(
        val dateUnix: Long,
        val wday: String,
        val tempLow: Int,
        val tempHigh: Int,
        val pop: String,
        val code: String
    ) {
        companion object {
            const val KEY_DATE_UNIX = "dateUnix"
            const val KEY_DATE_TEMP_LOW = "temperatureLowC"
            const val KEY_DATE_TEMP_HIGH = "temperatureHighC"
            const val KEY_DATE_POP = "pop"
            const val KEY_DATE_WDAY = "wday"
            const val KEY_DATE_CODE = "code"
        }
    }

    /**
     * One detailed alert, taken from the weatherAlert.weatherAlerts array.
     */
    data class WeatherAlert(val title: String, val description: String, val url: String) {
        companion object {
            const val KEY_TITLE = "title"
            const val KEY_DESC = "description"
            const val KEY_URL = "url"
        }
    }

    companion object {
        private const val KEY_WOEID = "woeid"
        private const val KEY_CITY = "city"
        private const val KEY_STATE = "state"
        private const val KEY_COUNTRY = "country"
        private const val KEY_USER_LOCATION = "userLocation"
        private const val KEY_CURRENT = "currentObservation"
        private const val KEY_TITLE = "title"
        private const val KEY_TEMP = "temperatureC"
        private const val KEY_CODE = "code"
        private const val KEY_POP = "pop"
        private const val KEY_FORECASTS = "dailyForecasts"
        private const val KEY_WEATHER_ALERT = "weatherAlert"
        private const val KEY_WEATHER_ALERTS = "weatherAlerts"
        private const val KEY_WEATHER_WARNING = "weatherWarning"
        private const val KEY_ALERTS = "alerts"
        private const val COOKIE_NAME_HL = "HL"

        /**
         * Builds an HL value of the form WL={"<region>":"<woeid>"}. For region "us" and woeid
         * "123", that gives WL={"us":"123"}. The value is URL-encoded as UTF-8 before it is set as
         * a web cookie for the everyday URL and domain with path "/". A null woeid is interpolated
         * as the text null.
         */
        fun setWeatherCookie(woeid: String?) {
            val hlValue = "WL={\"${HomeModuleConfiguration.getRegion()}\":\"$woeid\"}"
            OathCookieManager.getInstance()
                .setWebCookie(
                    EverydayFragment.everydayUrl,
                    COOKIE_NAME_HL,
                    URLEncoder.encode(hlValue, "UTF-8"),
                    EverydayFragment.domainMobi,
                    "/",
                    OathCookieManager.WebCookiesHelper.getExpiresInMillis(1, 0, 0)
                )
        }
    }
}
