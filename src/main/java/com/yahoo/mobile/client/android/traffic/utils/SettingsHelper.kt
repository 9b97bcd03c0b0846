/*
 * Keeps the app's settings in one private SharedPreferences file, reading and writing some through
 * property delegates and others under keys built from a prefix and a city name. The two bike
 * display settings are also exposed as StateFlows. The first access to such a flow seeds it with
 * the stored value and registers a handler under that setting's key. Once the listener is
 * registered, a change to that key launches the handler, which re-reads the property and emits it.
 * A flow that has never been accessed has no handler, so changes to its key are ignored.
 */
package com.yahoo.mobile.client.android.traffic.utils

import android.content.Context
import android.content.SharedPreferences
import androidx.annotation.StringRes
import androidx.annotation.VisibleForTesting
import androidx.core.content.ContextCompat
import com.yahoo.mobile.client.android.abu.traffic.R
import com.yahoo.mobile.client.android.traffic.delegate.EnumOrderIntPrefsDelegate
import com.yahoo.mobile.client.android.traffic.delegate.StringPrefsDelegate
import com.yahoo.mobile.client.android.traffic.metro.MetroDisplay
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class SettingsHelper(private val context: Context) {
    /**
     * SupervisorJob keeps one failing handler from cancelling the others launched here, and
     * Dispatchers.Default keeps handlers off the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val settingsPrefs = context.getSharedPreferences(SETTINGS_PREFS_NAME, Context.MODE_PRIVATE)
    /**
     * Filled only as each state flow is first created, keyed by the same preference key its
     * property writes.
     */
    private val settingsPrefsEventHandlerMap = mutableMapOf<String, suspend () -> Unit>()

    // Runs the handler registered for the changed key, if any.
    private val settingsPrefsListener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
        scope.launch {
            settingsPrefsEventHandlerMap[key]?.invoke()
        }
    }

    val locale = AppLocale.Chinese
    val appFontSize = AppFontSize.Normal
    val appColorDark = ContextCompat.getColor(context, R.color.traffic_app_color_primary_dark)
    val appColorLight = ContextCompat.getColor(context, R.color.traffic_app_color_primary)

    var bikeMapDisplayLayer: BikeMapDisplayLayer by EnumOrderIntPrefsDelegate(
        prefs = { settingsPrefs },
        key = KEY_BIKE_DISPLAY_TYPE,
        default = BikeMapDisplayLayer.Normal
    )
    /**
     * The handler is registered inside the lazy block, so it exists only once the flow exists.
     * Because a StateFlow skips values equal to its current one, rewriting the same value emits
     * nothing.
     */
    private val _bikeMapDisplayLayerState: MutableStateFlow<BikeMapDisplayLayer> by lazy {
        MutableStateFlow(bikeMapDisplayLayer).also { flow ->
            settingsPrefsEventHandlerMap[KEY_BIKE_DISPLAY_TYPE] = {
                flow.emit(bikeMapDisplayLayer)
            }
        }
    }
    /**
     * Reading this forces the backing flow, and with it the handler, into existence.
     */
    val bikeMapDisplayLayerState: StateFlow<BikeMapDisplayLayer> by lazy {
        _bikeMapDisplayLayerState
    }

    /**
     * Stored under the display-layer key, while bikeMapDisplayLayer uses the display-type key;
     * each state handler is registered under the key its own property uses.
     */
    var bikeStationDisplay: BikeStationDisplay by EnumOrderIntPrefsDelegate(
        prefs = { settingsPrefs },
        key = KEY_BIKE_DISPLAY_LAYER,
        default = BikeStationDisplay.Occupied
    )
    private val _bikeStationDisplayState: MutableStateFlow<BikeStationDisplay> by lazy {
        MutableStateFlow(bikeStationDisplay).also { flow ->
            settingsPrefsEventHandlerMap[KEY_BIKE_DISPLAY_LAYER] = {
                flow.emit(bikeStationDisplay)
            }
        }
    }
    val bikeStationDisplayState: StateFlow<BikeStationDisplay> by lazy {
        _bikeStationDisplayState
    }

    /**
     * The default is read from resources once, when this helper is constructed.
     */
    var metroCity: String by StringPrefsDelegate(
        prefs = { settingsPrefs },
        key = KEY_METRO_CITY,
        default = getDefaultMetroCity()
    )

    private fun getDefaultMetroCity() =
        context.resources.getString(R.string.traffic_metro_city_default_value)

    /**
     * Until this is called, setting writes still reach preferences but no flow is updated; callers
     * pair it with the unregister call below.
     */
    fun registerSharedPreferenceListenerForState() {
        settingsPrefs.registerOnSharedPreferenceChangeListener(settingsPrefsListener)
    }

    fun unregisterSharedPreferenceListenerForState() {
        settingsPrefs.unregisterOnSharedPreferenceChangeListener(settingsPrefsListener)
    }

    /**
     * Returns 0 when no time was saved for the city; the key is the update-date prefix plus "_"
     * and the city.
     */
    fun getMetroUpdateTime(city: String): Long {
        return settingsPrefs.getLong("pref_metro_update_date_$city", 0)
    }

    fun setMetroUpdateTime(city: String, value: Long) {
        settingsPrefs.edit().apply {
            putLong("pref_metro_update_date_$city", value)
            apply()
        }
    }

    /**
     * Returns an empty string when nothing is stored for the city.
     */
    fun getMetroDisplayTypeV2(city: String): String {
        return settingsPrefs.getString(
            getMetroDisplayKeyFromCityV2(city),
            ""
        ) ?: ""
    }

    /**
     * Keyed by display.city, so getMetroDisplayTypeV2 with that same city reads it back.
     */
    fun setMetroDisplayTypeV2(display: MetroDisplay) {
        settingsPrefs.edit().apply {
            putString(
                getMetroDisplayKeyFromCityV2(display.city),
                display.nameForPreferenceSave()
            )
            apply()
        }
    }

    /**
     * For a city "Taipei" this gives "pref_metro_display_type_v2_Taipei".
     */
    private fun getMetroDisplayKeyFromCityV2(cityName: String): String {
        return "${KEY_METRO_DISPLAY_TYPE_V2}_$cityName"
    }

    companion object {
        /**
         * Internal so tests can open the same preferences file.
         */
        @VisibleForTesting
        internal const val SETTINGS_PREFS_NAME = "super_traffic"

        private const val KEY_METRO_CITY = "pref_metro_city"
        private const val KEY_METRO_DISPLAY_TYPE_V2 = "pref_metro_display_type_v2"
        private const val KEY_METRO_UPDATE_DATE = "pref_metro_update_date"
        private const val KEY_BIKE_DISPLAY_TYPE = "pref_bike_display_type"
        private const val KEY_BIKE_DISPLAY_LAYER = "pref_bike_display_layer"
    }

    enum class AppLocale {
        Chinese,
        English
    }

    enum class AppFontSize {
        Normal,
        Large,
        Huge
    }

    enum class BikeMapDisplayLayer(@StringRes val nameStringRes: Int) {
        Normal(R.string.traffic_bike_options_type_normal),
        Hybrid(R.string.traffic_bike_options_type_hybrid),
        Satellite(R.string.traffic_bike_options_type_satellite),
    }

    enum class BikeStationDisplay(@StringRes val nameStringRes: Int) {
        Occupied(R.string.traffic_bike_options_layer_occupied),
        Free(R.string.traffic_bike_options_layer_free)
    }
}
