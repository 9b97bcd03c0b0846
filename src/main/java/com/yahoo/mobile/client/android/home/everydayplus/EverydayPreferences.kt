/*
 * Persists the user's choices for the everyday home cards in one private SharedPreferences file:
 * weather, air-quality, book-table and horoscope locations, notification targets, the currency
 * list, the invoice title and one-shot feature-cue flags. Every accessor goes through the single
 * lateinit prefs field, so init must run before any getter or setter, or Kotlin throws
 * UninitializedPropertyAccessException. Getters fall back to region-dependent or fixed defaults
 * when a key is absent. Writes are asynchronous, using apply or the KTX edit block, which applies
 * by default. Reading the air-quality id can also rewrite the stored value.
 */
package com.yahoo.mobile.client.android.home.everydayplus

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.yahoo.mobile.client.android.home.HomeModuleConfiguration
import com.yahoo.mobile.client.android.home.everydayplus.model.LocationData
import com.yahoo.mobile.client.android.home.everydayplus.model.toJsonString
import com.yahoo.mobile.client.android.home.everydayplus.model.toLocationData
import com.yahoo.mobile.client.android.home.everydayplus.ui.WeatherLocation

object EverydayPreferences {

    private const val PREF_NAME = "abu_home_everyday_prefs"

    private const val DEFAULT_WEATHER_WOEID_HK = "2165352"
    private const val DEFAULT_WEATHER_WOEID_TW = "2306179"
    private const val DEFAULT_BOOKTABLE_WOEID_TW = "2306179"
    private const val DEFAULT_TW_AQ_V3_INDEX = 1
    private const val DEFAULT_TW_AQ_V3_ID = "tpe01"
    private const val DEFAULT_HK_AQ_V3_INDEX = 0
    private const val DEFAULT_HK_AQ_V3_ID = "common"
    private const val DEFAULT_WEATHER_NOTIFY_WOEID = "20070568"
    private const val DEFAULT_SEPARATOR = ","
    private const val DEFAULT_BOOK_TABLE_LOCATION = 1
    private const val DEFAULT_INVOICE_TITLE = "0"

    private const val KEY_EVERYDAY_WEATHER_LOCATION_ID = "everyday_weather_location_id"
    private const val KEY_EVERYDAY_WEATHER_LOCATION = "everyday_weather_location"
    private const val KEY_EVERYDAY_AIR_LOCATION_V3 = "everyday_air_location_v3"
    private const val KEY_EVERYDAY_AIR_LOCATION_INDEX_V3 = "everyday_air_location_index_v3"
    private const val KEY_EVERYDAY_BOOK_TABLE_LOCATION_INDEX = "everyday_book_table_location_index"
    private const val KEY_EVERYDAY_BOOK_TABLE_LOCATION_ID = "everyday_book_table_location_id"
    private const val KEY_EVERYDAY_BOOK_TABLE_LOCATION = "everyday_book_table_location"
    private const val KEY_FEATURECUE_LBS_HINT = "everyday_lbs_feature_cue"
    private const val KEY_FEATURECUE_SUBSCRIBE_HINT = "everyday_featurecue_subscribe_hint"
    private const val KEY_FEATURECUE_ORDER_SETTING_HINT = "everyday_order_setting_feature_cue"
    private const val KEY_EVERYDAY_CURRENCY_ENABLE_LIST = "everyday_currency_enable_list"
    private const val KEY_EVERYDAY_NOTIFY_WEATHER_LOCATION = "everyday_notify_weather_location"
    private const val KEY_EVERYDAY_SEVERE_WEATHER_NOTIFY_SWITCH = "everyday_severe_weather_notify_switch"
    private const val KEY_EVERYDAY_HOROSCOPE_LOCATION = "everyday_horoscope_location"
    private const val KEY_EVERYDAY_NOTIFY_HOROSCOPE_LOCATION = "everyday_notify_horoscope_location"
    private const val KEY_EVERYDAY_AIR_NOTIFY_LOCATION_V3 = "everyday_air_notify_location_v3"
    private const val KEY_EVERYDAY_INVOICE_LAST_TITLE = "everyday_invoice_last_title"
    private const val KEY_FEATURECUE_WEATHER_NOTIFICATION = "everyday_featurecue_weather_notification"

    /**
     * Assigned only by init. Every method reads and writes this one file.
     */
    private lateinit var prefs: SharedPreferences

    /**
     * Calling this again just reassigns prefs to the same named file.
     */
    fun init(context: Context) {
        prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    }

    @JvmStatic
    fun getEverydayWeatherLocationId(sysLocale: String): String {
        // Only the exact string "HK" selects the HK default. Any other value, including "hk" or an
        // empty string, gets the TW default.
        val defaultValue = if (sysLocale == "HK") DEFAULT_WEATHER_WOEID_HK else DEFAULT_WEATHER_WOEID_TW
        // The string woeid lives under KEY_EVERYDAY_WEATHER_LOCATION, shared with
        // saveEverydayWeatherLocationId. The Int pair below uses KEY_EVERYDAY_WEATHER_LOCATION_ID,
        // so the two pairs never overwrite each other.
        return prefs.getString(KEY_EVERYDAY_WEATHER_LOCATION, defaultValue) ?: defaultValue
    }

    @JvmStatic
    internal fun saveEverydayWeatherLocationId(woeid: String) =
            prefs.edit().putString(KEY_EVERYDAY_WEATHER_LOCATION, woeid).apply()

    /**
     * When nothing is stored, this returns DEFAULT_BOOK_TABLE_LOCATION (1), the same default the
     * book-table index getter uses.
     */
    @JvmStatic
    fun getEverydayWeatherLocation(): Int =
            prefs.getInt(KEY_EVERYDAY_WEATHER_LOCATION_ID, DEFAULT_BOOK_TABLE_LOCATION)

    @JvmStatic
    internal fun saveEverydayWeatherLocation(index: Int) =
            prefs.edit().putInt(KEY_EVERYDAY_WEATHER_LOCATION_ID, index).apply()

    @JvmStatic
    fun getEverydayAirLocationV3(sysLocale: String): String {
        val defaultValue = getEverydayAirV3DefaultIdByRegion(sysLocale)
        var locationId = prefs.getString(KEY_EVERYDAY_AIR_LOCATION_V3, defaultValue) ?: defaultValue
        // Migrate legacy HK station ids to the current ids and persist them
        if (locationId.contains("hk")) {
            locationId = if (locationId == "hk_roadside_monitoring_station") {
                "roadside"
            } else {
                "common"
            }
            saveEverydayAirLocationV3(locationId)
        }
        return locationId
    }

    @JvmStatic
    fun saveEverydayAirLocationV3(airQualityLocation: String) =
            prefs.edit().putString(KEY_EVERYDAY_AIR_LOCATION_V3, airQualityLocation).apply()

    /**
     * With no stored value, the default index follows the region: "HK" gives 0 and anything else
     * gives 1. The index is stored separately from the id, so callers must save both to keep them
     * in step.
     */
    @JvmStatic
    fun getEverydayAirLocationV3Index(sysLocale: String): Int =
            prefs.getInt(KEY_EVERYDAY_AIR_LOCATION_INDEX_V3, getEverydayAirV3DefaultIndexByRegion(sysLocale))

    @JvmStatic
    fun saveEverydayAirLocationV3Index(airQualityChoiceIndex: Int) =
            prefs.edit().putInt(KEY_EVERYDAY_AIR_LOCATION_INDEX_V3, airQualityChoiceIndex).apply()

    @JvmStatic
    fun saveEverydayBookTableLocationIndex(index: Int) =
            prefs.edit().putInt(KEY_EVERYDAY_BOOK_TABLE_LOCATION_INDEX, index).apply()

    @JvmStatic
    fun saveEverydayBookTableLocationId(id: String) =
            prefs.edit().putString(KEY_EVERYDAY_BOOK_TABLE_LOCATION_ID, id).apply()

    @JvmStatic
    fun saveEverydayBookTableLocation(jsonString: String) =
            prefs.edit().putString(KEY_EVERYDAY_BOOK_TABLE_LOCATION, jsonString).apply()

    @JvmStatic
    fun getEverydayBookTableLocationIndex(): Int =
            prefs.getInt(KEY_EVERYDAY_BOOK_TABLE_LOCATION_INDEX, DEFAULT_BOOK_TABLE_LOCATION)

    @JvmStatic
    fun getEverydayBookTableLocationId(): String =
            prefs.getString(KEY_EVERYDAY_BOOK_TABLE_LOCATION_ID, DEFAULT_BOOKTABLE_WOEID_TW) ?: DEFAULT_BOOKTABLE_WOEID_TW

    /**
     * An absent key yields "{}", an empty JSON object, so callers parsing it get an empty object
     * rather than null.
     */
    @JvmStatic
    fun getEverydayBookTableLocation(): String =
            prefs.getString(KEY_EVERYDAY_BOOK_TABLE_LOCATION, "{}") ?: "{}"

    /**
     * The feature-cue flags are only ever set to true here. Nothing in this object clears them.
     */
    @JvmStatic
    fun setEverydayFeatureCueLBSHintShown() = prefs.edit { putBoolean(KEY_FEATURECUE_LBS_HINT, true) }

    @JvmStatic
    fun getEverydayFeatureCueLBSHintShown() = prefs.getBoolean(KEY_FEATURECUE_LBS_HINT, false)

    @JvmStatic
    fun setEverydayFeatureCueSubscribeHintShown() = prefs.edit {
        putBoolean(KEY_FEATURECUE_SUBSCRIBE_HINT, true)
    }

    @JvmStatic
    fun getEverydayFeatureCueSubscribeHintShown() =
            prefs.getBoolean(KEY_FEATURECUE_SUBSCRIBE_HINT, false)

    @JvmStatic
    fun setEverydayFeatureCueOrderSettingHintShown() = prefs.edit {
        putBoolean(KEY_FEATURECUE_ORDER_SETTING_HINT, true)
    }

    @JvmStatic
    fun getEverydayFeatureCueOrderSettingHintShown() =
            prefs.getBoolean(KEY_FEATURECUE_ORDER_SETTING_HINT, false)

    @JvmStatic
    fun setEverydayCurrencyEnableList(enableList: List<String>) =
            prefs.edit {
                // An empty list is stored as "", which getListFromStringPrefs reads back as null.
                // An entry containing a comma comes back split into extra entries.
                putString(KEY_EVERYDAY_CURRENCY_ENABLE_LIST, enableList.joinToString(DEFAULT_SEPARATOR))
            }

    @JvmStatic
    fun getEverydayCurrencyEnableList(): List<String>? =
            getListFromStringPrefs(prefs, KEY_EVERYDAY_CURRENCY_ENABLE_LIST)

    @JvmStatic
    fun saveEverydayNotifyWeatherLocationId(
        woeid: String
    ) = prefs.edit().putString(KEY_EVERYDAY_NOTIFY_WEATHER_LOCATION, woeid).apply()

    @JvmStatic
    fun getEverydayNotifyWeatherLocationId(): String =
            prefs.getString(
                KEY_EVERYDAY_NOTIFY_WEATHER_LOCATION,
                DEFAULT_WEATHER_NOTIFY_WOEID
            ) ?: DEFAULT_WEATHER_NOTIFY_WOEID

    @JvmStatic
    fun getEverydayNotifyWeatherLocation(): WeatherLocation {
        val defaultWoeid = WeatherLocation.TAIPEI
        val savedId = getEverydayNotifyWeatherLocationId()
        // The stored id is matched against each WeatherLocation's woeid. An id that matches no
        // entry falls back to TAIPEI.
        return WeatherLocation.values().firstOrNull { it.woeid == savedId } ?: defaultWoeid
    }

    @JvmStatic
    fun saveEverydayNotifySevereWeatherSwitch(enable: Boolean) =
            prefs.edit().putBoolean(KEY_EVERYDAY_SEVERE_WEATHER_NOTIFY_SWITCH, enable).apply()

    @JvmStatic
    fun getEverydayNotifySevereWeatherSwitch(): Boolean =
            prefs.getBoolean(KEY_EVERYDAY_SEVERE_WEATHER_NOTIFY_SWITCH, false)

    @JvmStatic
    fun saveEverydayHoroscope(horoscope: Horoscope) =
            prefs.edit().putString(KEY_EVERYDAY_HOROSCOPE_LOCATION, horoscope.id).apply()

    @JvmStatic
    fun getEverydayHoroscope(): Horoscope {
        // Both a missing key and a stored id matching no Horoscope fall back to getHoroscopeByNow.
        // That fallback is computed on each call and never saved.
        val savedId = prefs.getString(KEY_EVERYDAY_HOROSCOPE_LOCATION, null)
        return savedId?.let { id -> Horoscope.values().find { it.id.equals(id) } }
                ?: getHoroscopeByNow()
    }

    @JvmStatic
    fun saveEverydayNotifyHoroscope(horoscope: Horoscope) =
            prefs.edit().putString(KEY_EVERYDAY_NOTIFY_HOROSCOPE_LOCATION, horoscope.id).apply()

    @JvmStatic
    fun getEverydayNotifyHoroscope(): Horoscope {
        val savedId = prefs.getString(KEY_EVERYDAY_NOTIFY_HOROSCOPE_LOCATION, null)
        // Same lookup as the card horoscope, but under its own key, so the notification choice is
        // independent of the card choice.
        return savedId?.let { id -> Horoscope.values().find { it.id.equals(id) } }
                ?: getHoroscopeByNow()
    }

    @JvmStatic
    fun getEverydayAirNotifyLocationV3(): LocationData? {
        // The stored JSON goes through toLocationData. A parsed location with an empty woeid is
        // treated as if nothing were stored.
        return prefs.getString(KEY_EVERYDAY_AIR_NOTIFY_LOCATION_V3, null)
                ?.toLocationData()
                ?.takeIf { it.woeid.isNotEmpty() }
    }

    @JvmStatic
    fun clearEverydayAirNotifyLocationV3() {
        prefs.edit().remove(KEY_EVERYDAY_AIR_NOTIFY_LOCATION_V3).apply()
    }

    @JvmStatic
    fun saveEverydayAirNotifyLocationV3(airQualityLocation: LocationData) {
        // A location with an empty woeid is ignored, and the previously stored value stays in
        // place. Use clearEverydayAirNotifyLocationV3 to remove it.
        if (airQualityLocation.woeid.isNotEmpty()) {
            prefs.edit().putString(KEY_EVERYDAY_AIR_NOTIFY_LOCATION_V3, airQualityLocation.toJsonString()).apply()
        }
    }

    @JvmStatic
    fun getEverydayInvoiceCardLastTitle(): String =
            prefs.getString(KEY_EVERYDAY_INVOICE_LAST_TITLE, DEFAULT_INVOICE_TITLE) ?: DEFAULT_INVOICE_TITLE

    @JvmStatic
    fun setEverydayInvoiceCardLastTitle(title: String) =
            prefs.edit().putString(KEY_EVERYDAY_INVOICE_LAST_TITLE, title).apply()

    /**
     * Maps a card id to that card's stored location id, reading the region from
     * HomeModuleConfiguration on each call. The air-quality branch may persist a migrated id as a
     * side effect. Unknown card ids return null.
     */
    @JvmStatic
    fun getEverydayLocationIdByType(cardId: String): String? = when (cardId) {
        "weatherHk", "weatherTw" -> getEverydayWeatherLocationId(HomeModuleConfiguration.getRegion())
        "airQualityHk", "airQualityTw" -> getEverydayAirLocationV3(HomeModuleConfiguration.getRegion())
        "bookTable" -> getEverydayBookTableLocationId()
        else -> null
    }
    private fun getEverydayAirV3DefaultIdByRegion(sysLocale: String) =
            when (sysLocale) {
                "HK" -> DEFAULT_HK_AQ_V3_ID
                else -> DEFAULT_TW_AQ_V3_ID
            }

    private fun getEverydayAirV3DefaultIndexByRegion(sysLocale: String) =
            when (sysLocale) {
                "HK" -> DEFAULT_HK_AQ_V3_INDEX
                else -> DEFAULT_TW_AQ_V3_INDEX
            }

    @JvmStatic
    fun setEverydayWeatherNotificationFeatureCueShown() {
        prefs.edit { putBoolean(KEY_FEATURECUE_WEATHER_NOTIFICATION, true) }
    }

    @JvmStatic
    fun hasEverydayWeatherNotificationFeatureCueShown() =
        prefs.getBoolean(KEY_FEATURECUE_WEATHER_NOTIFICATION, false)

    /**
     * Both a missing key and an empty string give null. For example, "USD,JPY" becomes ["USD",
     * "JPY"]. split keeps empty segments, so "a,,b" becomes ["a", "", "b"].
     */
    private fun getListFromStringPrefs(sharedPrefs: SharedPreferences, key: String): List<String>? {
        val strValue = sharedPrefs.getString(key, null)
        if (strValue == null) {
            return null
        } else if (strValue.isEmpty()) {
            return null
        }
        return strValue.split(DEFAULT_SEPARATOR)
    }
}
