/*
 * Turns an air-quality card's JSON payload into typed objects: during construction the base card's
 * result object is read once into an AirInfo reading, a list of Standard bands and an update
 * timestamp. Any exception during that parse is logged and rethrown as a JSONException carrying
 * the whole payload, so construction fails rather than returning a card. Validity, equality and
 * hashing all depend on AirInfo alone; standards and the timestamp play no part. The standard
 * label shown to users comes from feature configuration on each read, not from the payload.
 */
package com.yahoo.mobile.client.android.home.everydayplus.model

import com.yahoo.mobile.client.android.home.HomeModuleConfiguration
import com.yahoo.mobile.client.android.home.everydayplus.JSONUtil
import com.yahoo.mobile.client.android.home.everydayplus.feature.EverydayFeature
import com.yahoo.mobile.client.share.logging.Log
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class AirCard(rawId: String, jsonPayload: JSONObject): EverydayCard(rawId, jsonPayload) {

    companion object {
        private const val STANDARD = "standards"

        private const val AQI = "aqi"
        private const val AQHI = "aqhi"
    }

    /**
     * One band of an air-quality standard, with every field read as a string by its key through
     * JSONUtil.
     */
    class Standard(jsonObject: JSONObject) {
        companion object {
            private const val KEY_AQI_LOW = "aqiLow"
            private const val KEY_AQI_HIGH = "aqiHigh"
            private const val KEY_SCALE = "scale"
            private const val KEY_ICON = "icon"
            private const val KEY_COLOR_START = "colorStart"
            private const val KEY_COLOR_END = "colorEnd"
        }

        val aqiLow: String = JSONUtil.getString(jsonObject, KEY_AQI_LOW)
        val aqiHigh: String = JSONUtil.getString(jsonObject, KEY_AQI_HIGH)
        val scale: String = JSONUtil.getString(jsonObject, KEY_SCALE)
        val icon: String = JSONUtil.getString(jsonObject, KEY_ICON)
        val startColor: String = JSONUtil.getString(jsonObject, KEY_COLOR_START)
        val endColor: String = JSONUtil.getString(jsonObject, KEY_COLOR_END)
    }

    class AirInfo(jsonObject: JSONObject) {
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

        val location: String?
        val level: String?
        val value: String?
        val wording: String?
        val pollutants: String?
        val latitude: String?
        val longitude: String?
        val valueHigh: Int
        val valueLow: Int


        /**
         * The two bounds are read with getInt while every other field is read as a string.
         */
        init {
            location = JSONUtil.getString(jsonObject, KEY_LOCATION)
            level = JSONUtil.getString(jsonObject, KEY_LEVEL)
            value = JSONUtil.getString(jsonObject, KEY_VALUE)
            wording = JSONUtil.getString(jsonObject, KEY_WORDING)
            pollutants = JSONUtil.getString(jsonObject, KEY_POLLUTANTS)
            latitude = JSONUtil.getString(jsonObject, KEY_LATITUDE)
            longitude = JSONUtil.getString(jsonObject, KEY_LONGITUDE)
            valueHigh = JSONUtil.getInt(jsonObject, KEY_VALUE_HIGH)
            valueLow = JSONUtil.getInt(jsonObject, KEY_VALUE_LOW)
        }

        // Coordinates and the high/low values are not part of equality.
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other == null || AirInfo::class.java != other.javaClass) {
                return false
            }

            val airInfo = other as AirInfo
            if (location != airInfo.location) {
                return false
            }
            if (level != airInfo.level) {
                return false
            }
            if (value != airInfo.value) {
                return false
            }
            if (wording != airInfo.wording) {
                return false
            }
            return if (pollutants != null) {
                pollutants == airInfo.pollutants
            } else airInfo.pollutants == null
        }

        /**
         * Mixes exactly the five fields that equals compares, so AirInfos that are equal always
         * produce the same hash.
         */
        override fun hashCode(): Int {
            var result = location?.hashCode() ?: 0
            result = 31 * result + (level?.hashCode() ?: 0)
            result = 31 * result + (value?.hashCode() ?: 0)
            result = 31 * result + (wording?.hashCode() ?: 0)
            result = 31 * result + (pollutants?.hashCode() ?: 0)
            return result
        }
    }

    /**
     * Only the init block assigns this and airInfo, so after construction they change only if the
     * class itself changes them.
     */
    var standards: List<Standard>? = null
        private set
    var airInfo: AirInfo? = null
        private set
    /**
     * Unlike standards and airInfo, this is publicly writable.
     */
    var tsUpdate: String? = null

    /**
     * Computed on every read: the AQHI configuration gives "AQHI", and any other configured value
     * gives "AQI".
     */
    val standardName: String
        get() = if (HomeModuleConfiguration.feature.air.whichStandardName == EverydayFeature.AirStandardNameType.AQHI) AQHI.uppercase() else AQI.uppercase()

    /**
     * When result is null, all three properties stay null and isValidData reports false.
     * getJSONArray throws when "standards" is missing, so a result without that array fails the
     * whole card even though airInfo was already set.
     */
    init {
        try {
            val result = result
            if (result != null) {
                airInfo = AirInfo(result)
                val standardsArray = result.getJSONArray(STANDARD)
                setStandards(standardsArray)
                tsUpdate = JSONUtil.getString(result, "tsUpdate")
            }
        } catch (e: Exception) {
            Log.e("EverydayCard", "json parsing error: ", e)
            throw JSONException("parsing error: $jsonPayload")
        }
    }

    /**
     * True only when the payload had a result object at construction.
     */
    override fun isValidData(): Boolean {
        return airInfo != null
    }

    override fun equals(o: Any?): Boolean {
        if (this === o) {
            return true
        }
        if (o == null || AirCard::class.java != o.javaClass) {
            return false
        }

        // The class check above guarantees o is a non-null AirCard here, so the !! calls cannot
        // throw.
        val card = o as AirCard?

        return if (airInfo != null) airInfo == card!!.airInfo else card!!.airInfo == null

    }

    override fun hashCode(): Int {
        return airInfo?.hashCode() ?: 0
    }

    private fun setStandards(standardsJsonArray: JSONArray) {
        standards = standardsFromJSONArray(standardsJsonArray)
    }

    /**
     * Each element is parsed on its own, and a failure is printed and skipped, so one bad entry
     * shortens the list instead of failing the card. For example, three entries where the second
     * is not an object give two standards. A null array gives an empty list.
     */
    private fun standardsFromJSONArray(jsonArray: JSONArray?): List<Standard> {
        val ret = ArrayList<Standard>()
        if (jsonArray == null) {
            return ret
        }

        val count = jsonArray.length()

        for (i in 0 until count) {
            try {
                ret.add(Standard(jsonArray.getJSONObject(i)))
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        return ret
    }

}
