/*
 * Keeps the everyday feature's settings in one private SharedPreferences file, with a typed getter
 * and setter for each card or notification option. Every member goes through the prefs field, so
 * init has to run first. When nothing is saved, getters fall back to fixed or region-dependent
 * defaults. Two getters also write back a value they computed: the air location getter converts
 * legacy ids, and the preferred currency getter saves the code it derived. Barcode numbers are
 * stored under keys built from a SHA-256 hash of the guid, and all writes use the androidx edit
 * extension, which applies asynchronously by default.
 */
package com.yahoo.mobile.client.android.abu.everyday.common

import android.content.Context
import android.content.SharedPreferences

import androidx.core.content.edit

import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.app.isHK
import com.yahoo.mobile.client.android.abu.everyday.EverydayModule
import com.yahoo.mobile.client.android.abu.everyday.common.model.Horoscope
import com.yahoo.mobile.client.android.abu.everyday.common.model.defaultHoroscope
import com.yahoo.mobile.client.android.abu.everyday.common.model.LocationData
import com.yahoo.mobile.client.android.abu.everyday.common.model.toJsonString
import com.yahoo.mobile.client.android.abu.everyday.common.model.toLocationData

import java.security.MessageDigest

import kotlin.jvm.JvmStatic

object EverydayPreferences {

    private const val PREF_NAME = "abu_home_everyday_prefs"

    private val KEY_EVERYDAY_HOROSCOPE_LOCATION = "everyday_horoscope_location"
    private val KEY_EVERYDAY_NOTIFY_HOROSCOPE_LOCATION = "everyday_notify_horoscope_location"

    private val KEY_EVERYDAY_SEVERE_WEATHER_NOTIFY_SWITCH = "everyday_severe_weather_notify_switch"
    private val KEY_EVERYDAY_NOTIFY_WEATHER_LOCATION = "everyday_notify_weather_location"
    private val KEY_EVERYDAY_AIR_LOCATION_INDEX_V3 = "everyday_air_location_index_v3"
    private val KEY_EVERYDAY_AIR_LOCATION_V3 = "everyday_air_location_v3"
    private val KEY_EVERYDAY_AIR_NOTIFY_LOCATION_V3 = "everyday_air_notify_location_v3"

    private val KEY_EVERYDAY_CURRENCY_ENABLE_LIST = "everyday_currency_enable_list"
    private val KEY_EVERYDAY_CURRENCY_MY_PREFER_CODE = "everyday_currency_my_prefer_code"

    private val KEY_EVERYDAY_CARRIER_NUMBER_PREFIX = "everyday_carrier_"

    private val DEFAULT_SEPARATOR = ","

    private const val DEFAULT_WEATHER_NOTIFY_WOEID = "20070568"
    private const val DEFAULT_WEATHER_NOTIFY_WOEID_HK = "2165352"

    private const val DEFAULT_HK_AQ_V3_ID = "common"
    private const val DEFAULT_HK_AQ_V3_INDEX = 0

    private val KEY_EVERYDAY_WEATHER_LOCATION = "everyday_weather_location"
    private val KEY_EVERYDAY_BOOK_TABLE_LOCATION_ID = "everyday_book_table_location_id"
    private val KEY_EVERYDAY_TRAVEL_LOCATION_ID = "everyday_travel_location_id"
    private val KEY_EVERYDAY_WEATHER_LOCATION_INDEX = "everyday_weather_location_index"
    private val KEY_EVERYDAY_BOOK_TABLE_LOCATION_INDEX = "everyday_book_table_location_index"
    private val KEY_EVERYDAY_TRAVEL_LOCATION_INDEX = "everyday_travel_location_index"
    private val KEY_EVERYDAY_INVOICE_LAST_TITLE = "everyday_invoice_last_title"

    private const val DEFAULT_WEATHER_WOEID_HK = "2165352"
    private const val DEFAULT_WEATHER_WOEID_TW = "2306179"
    private const val DEFAULT_BOOKTABLE_WOEID_TW = "2306179"
    private const val DEFAULT_INVOICE_TITLE = "0"

    /**
     * Set only by init. Reading it before then throws UninitializedPropertyAccessException, and
     * every getter and setter reads it.
     */
    private lateinit var prefs: SharedPreferences

    /**
     * [init] must be called before any other member is used.
     */
    fun init(context: Context) {
        prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    }

    // ================== notification horoscope related functions ==================
    @JvmStatic
    fun getEverydayNotifyHoroscope(): Horoscope {
        // the old key is only read when nothing was saved under the new one.
        val newSaved = prefs.getString(KEY_EVERYDAY_NOTIFY_HOROSCOPE_LOCATION, null)
        // A saved id that matches no entry falls back to defaultHoroscope without trying the old
        // key, even if the old key holds a valid id.
        return if (newSaved != null) {
            Horoscope.entries.firstOrNull {
                it.id == newSaved
            } ?: defaultHoroscope
        } else {
            // Falls back to the card horoscope key, so the notification horoscope follows the card
            // setting until saveEverydayNotifyHoroscope is called.
            val oldSaved = prefs.getString(KEY_EVERYDAY_HOROSCOPE_LOCATION, null)
            Horoscope.entries.firstOrNull {
                it.id == oldSaved
            } ?: defaultHoroscope
        }
    }

    @JvmStatic
    fun saveEverydayNotifyHoroscope(horoscope: Horoscope) {
        prefs.edit {
            // Only the new key is written, so after the first save the card horoscope no longer
            // affects the notification horoscope.
            putString(KEY_EVERYDAY_NOTIFY_HOROSCOPE_LOCATION, horoscope.id)
        }
    }

    @JvmStatic
    fun getEverydayNotifySevereWeatherSwitch(): Boolean {
        return prefs.getBoolean(KEY_EVERYDAY_SEVERE_WEATHER_NOTIFY_SWITCH, false)
    }

    @JvmStatic
    fun saveEverydayNotifySevereWeatherSwitch(enable: Boolean) {
        prefs.edit {
            putBoolean(KEY_EVERYDAY_SEVERE_WEATHER_NOTIFY_SWITCH, enable)
        }
    }

    @JvmStatic
    fun getEverydayNotifyWeatherLocationId(): String {
        // The region is checked on each call, so for users who never saved a location the default
        // follows the current region.
        val defaultWoeid = if (CommonModule.app.region.isHK) {
            DEFAULT_WEATHER_NOTIFY_WOEID_HK
        } else {
            DEFAULT_WEATHER_NOTIFY_WOEID
        }
        // getString is declared nullable, so the elvis operator repeats the default to return a
        // non-null String.
        return prefs.getString(KEY_EVERYDAY_NOTIFY_WEATHER_LOCATION, defaultWoeid) ?: defaultWoeid
    }

    /**
     * save location to shared preferences
     *
     * @param woeid new saved woeid
     */
    @JvmStatic
    fun saveEverydayNotifyWeatherLocationId(woeid: String) {
        prefs.edit {
            putString(KEY_EVERYDAY_NOTIFY_WEATHER_LOCATION, woeid)
        }
    }


    @JvmStatic
    fun clearEverydayAirNotifyLocationV3() {
        prefs.edit {
            remove(KEY_EVERYDAY_AIR_NOTIFY_LOCATION_V3)
        }
    }

    @JvmStatic
    fun getEverydayAirLocationV3Index(): Int {
        // The default index is used only while nothing has been saved under this key.
        return prefs.getInt(KEY_EVERYDAY_AIR_LOCATION_INDEX_V3, getEverydayAirV3DefaultIndexByRegion())
    }

    @JvmStatic
    fun saveEverydayAirLocationV3Index(airQualityChoiceIndex: Int) {
        prefs.edit {
            putInt(KEY_EVERYDAY_AIR_LOCATION_INDEX_V3, airQualityChoiceIndex)
        }
    }

    @JvmStatic
    fun getEverydayAirLocationV3(): String {
        val saved = prefs.getString(KEY_EVERYDAY_AIR_LOCATION_V3, getEverydayAirV3DefaultIdByRegion())
            ?: getEverydayAirV3DefaultIdByRegion()

        // Ids that do not start with "hk", including both converted ids, are returned exactly as
        // stored.
        return if (!saved.startsWith("hk")) {
            saved
        } else {
            // old "hk..." ids are converted to the simple ids and saved back
            val simpleId = if ("hk_roadside_monitoring_station" == saved) {
                "roadside"
            } else {
                // Any other id starting with "hk" becomes the default id.
                DEFAULT_HK_AQ_V3_ID
            }
            // Saving the converted id back means the conversion runs at most once; later calls
            // take the first branch.
            saveEverydayAirLocationV3(simpleId)
            simpleId
        }
    }

    @JvmStatic
    fun saveEverydayAirLocationV3(airQualityLocation: String) {
        prefs.edit {
            putString(KEY_EVERYDAY_AIR_LOCATION_V3, airQualityLocation)
        }
    }

    @JvmStatic
    fun saveEverydayAirNotifyLocationV3(airQualityLocation: LocationData) {
        // An empty woeid skips the write and leaves any earlier saved location in place; only
        // clearEverydayAirNotifyLocationV3 removes it.
        if (airQualityLocation.woeid.isNotEmpty()) {
            prefs.edit {
                putString(KEY_EVERYDAY_AIR_NOTIFY_LOCATION_V3, airQualityLocation.toJsonString())
            }
        }
    }

    @JvmStatic
    fun getEverydayAirNotifyLocationV3(): LocationData? {
        // A missing key, a null parse result, or a parsed location with an empty woeid all give
        // null.
        return prefs.getString(KEY_EVERYDAY_AIR_NOTIFY_LOCATION_V3, null)?.toLocationData()?.takeIf {
            it.woeid.isNotEmpty()
        }
    }

    @JvmStatic
    fun getEverydayCurrencyEnableList(): List<String>? {
        // Null when the key was never written or holds an empty string.
        return getListFromStringPrefs(prefs, KEY_EVERYDAY_CURRENCY_ENABLE_LIST)
    }

    /**
     * For example, ["USD", "JPY"] is stored as "USD,JPY".
     */
    @JvmStatic
    fun setEverydayCurrencyEnableList(enableList: List<String>) {
        prefs.edit {
            // Items must not contain the separator, because reading splits on it; for example, an
            // item "A,B" would read back as "A" and "B".
            putString(KEY_EVERYDAY_CURRENCY_ENABLE_LIST, enableList.joinToString(DEFAULT_SEPARATOR))
        }
    }

    // ================== card setting related functions ==================
    @JvmStatic
    fun getEverydayHoroscope(): Horoscope {
        val saved = prefs.getString(KEY_EVERYDAY_HOROSCOPE_LOCATION, null)
        // A missing or unknown id gives defaultHoroscope. There is no fallback key here.
        return Horoscope.entries.firstOrNull { it.id == saved } ?: defaultHoroscope
    }

    @JvmStatic
    fun saveEverydayHoroscope(horoscope: Horoscope) {
        prefs.edit {
            putString(KEY_EVERYDAY_HOROSCOPE_LOCATION, horoscope.id)
        }
    }

    @JvmStatic
    fun getEverydayWeatherLocationId(): String {
        val defaultWoeid = if (CommonModule.app.region.isHK) DEFAULT_WEATHER_WOEID_HK else DEFAULT_WEATHER_WOEID_TW
        return prefs.getString(KEY_EVERYDAY_WEATHER_LOCATION, defaultWoeid) ?: defaultWoeid
    }

    @JvmStatic
    fun getEverydayBookTableLocationId(): String =
        prefs.getString(KEY_EVERYDAY_BOOK_TABLE_LOCATION_ID, DEFAULT_BOOKTABLE_WOEID_TW) ?: DEFAULT_BOOKTABLE_WOEID_TW

    /**
     * Null while no travel location is saved; the request then goes without that option.
     */
    @JvmStatic
    fun getEverydayTravelLocationId(): String? = prefs.getString(KEY_EVERYDAY_TRAVEL_LOCATION_ID, null)

    @JvmStatic
    fun saveEverydayWeatherLocationId(woeid: String) {
        prefs.edit { putString(KEY_EVERYDAY_WEATHER_LOCATION, woeid) }
    }

    /**
     * The index and the id are separate keys, and no method here updates both, so each has to be
     * saved on its own.
     */
    @JvmStatic
    fun getEverydayWeatherLocation(): Int = prefs.getInt(KEY_EVERYDAY_WEATHER_LOCATION_INDEX, 0)

    @JvmStatic
    fun saveEverydayWeatherLocation(index: Int) {
        prefs.edit { putInt(KEY_EVERYDAY_WEATHER_LOCATION_INDEX, index) }
    }

    @JvmStatic
    fun getEverydayBookTableLocationIndex(): Int = prefs.getInt(KEY_EVERYDAY_BOOK_TABLE_LOCATION_INDEX, 0)

    @JvmStatic
    fun saveEverydayBookTableLocationIndex(index: Int) {
        prefs.edit { putInt(KEY_EVERYDAY_BOOK_TABLE_LOCATION_INDEX, index) }
    }

    @JvmStatic
    fun saveEverydayBookTableLocationId(id: String) {
        prefs.edit { putString(KEY_EVERYDAY_BOOK_TABLE_LOCATION_ID, id) }
    }

    @JvmStatic
    fun getEverydayTravelLocationIndex(): Int = prefs.getInt(KEY_EVERYDAY_TRAVEL_LOCATION_INDEX, 0)

    @JvmStatic
    fun saveEverydayTravelLocationIndex(index: Int) {
        prefs.edit { putInt(KEY_EVERYDAY_TRAVEL_LOCATION_INDEX, index) }
    }

    @JvmStatic
    fun saveEverydayTravelLocationId(id: String) {
        prefs.edit { putString(KEY_EVERYDAY_TRAVEL_LOCATION_ID, id) }
    }

    @JvmStatic
    fun getEverydayInvoiceCardLastTitle(): String =
        prefs.getString(KEY_EVERYDAY_INVOICE_LAST_TITLE, DEFAULT_INVOICE_TITLE) ?: DEFAULT_INVOICE_TITLE

    @JvmStatic
    fun setEverydayInvoiceCardLastTitle(title: String) {
        prefs.edit {
            putString(KEY_EVERYDAY_INVOICE_LAST_TITLE, title)
        }
    }

    fun getMyPreferCurrencyCode(): String {
        // Example: nothing is saved and the enable list is "JPY,USD", so the result is "JPY" and
        // it is saved. If there is no list either, EverydayModule.currencyDefaultCode is returned
        // and saved. The also applies only to the parenthesised fallback, so an already saved code
        // is never rewritten.
        return prefs.getString(KEY_EVERYDAY_CURRENCY_MY_PREFER_CODE, null) ?: (
            getEverydayCurrencyEnableList()?.firstOrNull() ?:
            EverydayModule.currencyDefaultCode
        ).also {
            setMyPreferCurrencyCode(it)
        }
    }

    fun setMyPreferCurrencyCode(currencyCode: String?) {
        prefs.edit {
            // SharedPreferences treats a null value as a removal, so the next
            // getMyPreferCurrencyCode derives the code again.
            putString(KEY_EVERYDAY_CURRENCY_MY_PREFER_CODE, currencyCode)
        }
    }

    private fun getListFromStringPrefs(
        prefs: SharedPreferences,
        key: String
    ): List<String>? {
        return prefs.getString(key, null)?.run {
            // An empty string, which setEverydayCurrencyEnableList writes for an empty list, reads
            // back as null instead of the one-item list containing an empty string that split
            // would return.
            if (isEmpty()) {
                null
            } else {
                split(DEFAULT_SEPARATOR)
            }
        }
    }

    private fun getEverydayAirV3DefaultIdByRegion(): String {
        return DEFAULT_HK_AQ_V3_ID
    }

    private fun getEverydayAirV3DefaultIndexByRegion(): Int {
        return DEFAULT_HK_AQ_V3_INDEX
    }

    private fun getBarcodeNumberKey(guid: String): String {
        // The key is the prefix followed by 64 hex characters. The raw guid never appears in the
        // key.
        return "$KEY_EVERYDAY_CARRIER_NUMBER_PREFIX${guid.hashSHA256Encode()}"
    }

    fun getBarcodeNumber(guid: String): String? {
        return prefs.getString(getBarcodeNumberKey(guid), null)
    }

    fun setBarcodeNumber(guid: String, barcodeNumber: String) {
        // An empty guid skips the write, but getBarcodeNumber and clearBarcodeNumber still compute
        // a key for it.
        if (guid.isNotEmpty()) {
            prefs.edit {
                putString(getBarcodeNumberKey(guid), barcodeNumber)
            }
        }
    }

    fun clearBarcodeNumber(guid: String) {
        prefs.edit {
            remove(getBarcodeNumberKey(guid))
        }
    }

    /**
     * Hashes the string with a fixed suffix using SHA-256 and returns the digest as lowercase hex.
     */
    private fun String.hashSHA256Encode(): String {
        // The fixed suffix is part of every key, so changing it would leave numbers that were
        // already saved unreachable under their old keys.
        val input = "${this}20250514"
        val bytes = input.toByteArray()
        val md = MessageDigest.getInstance("SHA-256")
        val digest = md.digest(bytes)
        // SHA-256 yields 32 bytes, and each becomes two hex characters, which gives the
        // 64-character result.
        return digest.joinToString("") {
            formatHashByte(it)
        }
    }

    private fun formatHashByte(byte: Byte): String {
        // The formatter treats a negative Byte as unsigned, so -1 becomes "ff" and 10 becomes
        // "0a", keeping every byte exactly two characters long.
        return "%02x".format(byte)
    }

}
