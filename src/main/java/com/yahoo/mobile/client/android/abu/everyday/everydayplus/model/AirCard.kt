/*
 * Parses an air-quality card from its JSON payload into an AirInfo reading, a list of Standard
 * bands and an update stamp, all set once in the init block from the inherited result object.
 * AirInfo alone decides both validity and equality of the card. standardName reads the global
 * feature configuration on every access.
 */
package com.yahoo.mobile.client.android.abu.everyday.everydayplus.model

import com.yahoo.mobile.client.android.abu.common.utils.optStringNullable
import com.yahoo.mobile.client.android.abu.everyday.EverydayConfiguration
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.feature.EverydayFeature
import com.yahoo.mobile.client.share.logging.Log
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class AirCard(rawId: String, jsonPayload: JSONObject) : EverydayCard(rawId, jsonPayload) {
    /**
     * Stays null when there is no result; otherwise holds one entry per band that parsed, in
     * payload order.
     */
    var standards: MutableList<Standard>? = null
        private set

    var airInfo: AirInfo? = null
        private set

    /**
     * Publicly settable, unlike the two fields above; null when the result lacks "tsUpdate".
     */
    var tsUpdate: String? = null

    init {
        // Any parsing failure is rethrown as a JSONException carrying the whole payload. A result
        // without a "standards" array fails here too, because getJSONArray throws rather than
        // returning null.
        try {
            val jsonResult = result
            // When result is null nothing is set, so isValidData returns false.
            jsonResult?.let {
                airInfo = AirInfo(it)
                standards = standardsFromJSONArray(jsonResult.getJSONArray(STANDARD))
                tsUpdate = jsonResult.optStringNullable("tsUpdate")
            }
        } catch (e: Exception) {
            Log.e("EverydayCard", "json parsing error: ", e)
            throw JSONException("parsing error: $jsonPayload")
        }
    }

    /**
     * Parses leniently: a null array gives an empty list, and an element that fails is printed and
     * skipped, so three entries with one bad yield two Standards.
     */
    private fun standardsFromJSONArray(array: JSONArray?): MutableList<Standard> {
        val standards: MutableList<Standard> = mutableListOf()

        array?.let {
            val n: Int = it.length()

            for (i in 0 until n) {
                try {
                    val json = it.getJSONObject(i)
                    val standard = Standard(json)
                    standards.add(standard)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        return standards
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing javaClass means a subclass of AirCard never equals an AirCard.
        if (javaClass != other?.javaClass) return false

        other as AirCard

        // Only airInfo counts; standards and tsUpdate are ignored, and hashCode follows the same
        // rule.
        return airInfo == other.airInfo
    }

    override fun isValidData(): Boolean {
        return airInfo != null
    }

    val standardName: String
        get() = if (EverydayConfiguration.feature.air.whichStandardName == EverydayFeature.AirStandardNameType.AQHI) {
            AQHI.uppercase()
        } else {
            AQI.uppercase()
        }

    override fun hashCode(): Int {
        // A null airInfo hashes to 0 through Kotlin's nullable hashCode.
        return airInfo.hashCode()
    }

    companion object {
        private const val AQI = "aqi"
        private const val AQHI = "aqhi"
        private const val STANDARD = "standards"
    }

    /** AirInfo represents information related to air quality. */
    class AirInfo(json: JSONObject) {

        val location: String? = json.optStringNullable(KEY_LOCATION)

        /** describe how good the air quality is */
        val level: String? = json.optStringNullable(KEY_LEVEL)

        /** air quality index value */
        val value: String? = json.optStringNullable(KEY_VALUE)

        /** describe pollution level */
        val wording: String? = json.optStringNullable(KEY_WORDING)

        /**
         * Pollutants
         * Major contributing pollutants in the air
         */
        val pollutants: String? = json.optStringNullable(KEY_POLLUTANTS)

        val latitude: String? = json.optStringNullable(KEY_LATITUDE)
        val longitude: String? = json.optStringNullable(KEY_LONGITUDE)

        /**
         * optInt yields 0 when the key is missing or not numeric, so 0 cannot be told apart from
         * absent.
         */
        val valueHigh: Int = json.optInt(KEY_VALUE_HIGH)
        val valueLow: Int = json.optInt(KEY_VALUE_LOW)

        /**
         * Coordinates and the high and low values do not affect equality.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as AirInfo

            if (location != other.location) return false
            if (level != other.level) return false
            if (value != other.value) return false
            if (wording != other.wording) return false
            if (pollutants != other.pollutants) return false

            return true
        }

        override fun hashCode(): Int {
            // Each null field contributes 0, and the total is multiplied by 31 before each next
            // field, covering the same five fields as equals.
            var result = location.hashCode()
            result = 31 * result + level.hashCode()
            result = 31 * result + value.hashCode()
            result = 31 * result + wording.hashCode()
            result = 31 * result + pollutants.hashCode()
            return result
        }

        companion object {
            private const val KEY_LOCATION = "location"
            private const val KEY_LEVEL = "level"
            private const val KEY_POLLUTANTS = "pollutants"
            private const val KEY_VALUE = "value"
            private const val KEY_WORDING = "wording"
            private const val KEY_LATITUDE = "latitude"
            private const val KEY_LONGITUDE = "longitude"
            private const val KEY_VALUE_HIGH = "valueHigh"
            private const val KEY_VALUE_LOW = "valueLow"
        }
    }

    /** Standard represents air quality standards */
    class Standard(json: JSONObject) {

        /**
         * optString never returns null, so a missing key gives a default string instead of failing
         * the constructor.
         */
        val aqiLow: String = json.optString(KEY_AQI_LOW)
        val aqiHigh: String = json.optString(KEY_AQI_HIGH)
        val scale: String = json.optString(KEY_SCALE)
        val icon: String = json.optString(KEY_ICON)
        val startColor: String = json.optString(KEY_COLOR_START)
        val endColor: String = json.optString(KEY_COLOR_END)

        companion object {
            private const val KEY_AQI_LOW = "aqiLow"
            private const val KEY_AQI_HIGH = "aqiHigh"
            private const val KEY_SCALE = "scale"
            private const val KEY_ICON = "icon"
            private const val KEY_COLOR_START = "colorStart"
            private const val KEY_COLOR_END = "colorEnd"
        }
    }
}
