/*
 * Maps weather data to display resources: weekday numbers to short labels, rain probability to a
 * bucketed rain icon, condition codes to icons with night variants, and alert names to drawables.
 * Drawables are resolved by name at run time through Resources.getIdentifier, which returns 0 for
 * a name with no matching drawable. The String overloads parse with toInt and then call the Int
 * versions, so non-numeric text throws NumberFormatException. Because isNight reads the device
 * clock, getWeatherIconResource can return a different icon depending on when it is called.
 */
package com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui

import android.content.Context
import android.util.Log

import androidx.annotation.DrawableRes

import com.yahoo.mobile.client.android.abu.everyday.R

import java.util.Calendar

object WeatherUiHelper {
    /**
     * Tag for the warning logged when a weather code is unknown.
     */
    private const val TAG = "WeatherCardView"
    const val UNIT_CENTIGRADE = "\u00B0" + "C"
    const val UNIT_DEGREE = "\u00B0"
    const val UNIT_PERCENT = "%"

    fun getWeekDayShort(context: Context, dayOfWeek: String): String {
        return getWeekDayShort(context, dayOfWeek.toInt())
    }

    /**
     * Calendar.SUNDAY through SATURDAY are 1 through 7 and map to indexes 0 through 6, so
     * weekday_short must list at least seven labels starting with Sunday. For example, 2 (MONDAY)
     * gives weekDays[1], and any value outside 1 to 7 gives "".
     */
    fun getWeekDayShort(context: Context, dayOfWeek: Int): String {
        val weekDays = context.resources.getStringArray(R.array.weekday_short)
        return when (dayOfWeek) {
            Calendar.SUNDAY -> weekDays[0]
            Calendar.MONDAY -> weekDays[1]
            Calendar.TUESDAY -> weekDays[2]
            Calendar.WEDNESDAY -> weekDays[3]
            Calendar.THURSDAY -> weekDays[4]
            Calendar.FRIDAY -> weekDays[5]
            Calendar.SATURDAY -> weekDays[6]
            else -> ""
        }
    }

    fun getRainProbabilityIcon(context: Context, pop: String): Int {
        return getRainProbabilityIcon(context, pop.toInt())
    }

    @DrawableRes fun getRainProbabilityIcon(context: Context, pop: Int): Int {
        // Buckets the percentage into a suffix: 0 gives "0", 1–9 gives "10", 10–29 gives "20",
        // 30–49 gives "30", 50–69 gives "40" and 70–99 gives "70". Every other value, including
        // 100 and any negative number, falls to "100". For example, 45 gives ic_weather_rain_30.
        val pop = when {
            pop == 0 -> {
                "0"
            }
            1 <= pop && pop < 10 -> {
                "10"
            }
            10 <= pop && pop < 30 -> {
                "20"
            }
            30 <= pop && pop < 50 -> {
                "30"
            }
            50 <= pop && pop < 70 -> {
                "40"
            }
            70 <= pop && pop < 100 -> {
                "70"
            }
            else -> {
                "100"
            }
        }

        return context.resources.getIdentifier("ic_weather_rain_$pop", "drawable", context.packageName)
    }



    @DrawableRes
    fun getWeatherIconResource(
        context: Context,
        code: String,
        showNightIcon: Boolean
    ): Int {
        // A code missing from the map is logged and shown with the ic_weather_na icon.
        var weatherIcon = WEATHER_ICON_MAP[code]
        if (weatherIcon == null) {
            Log.w(TAG, "undefined weather code: $code")
            weatherIcon = "ic_weather_na"
        }

        // Only the four day icons have night versions, so every other icon stays unchanged at
        // night.
        if (showNightIcon && isNight()) {
            weatherIcon = when (weatherIcon) {
                "ic_weather_clear_day" -> "ic_weather_clear_night"
                "ic_weather_partlycloudy_day" -> "ic_weather_partlycloudy_night"
                "ic_weather_scatteredthunder_day" -> "ic_weather_scatteredthunder_night"
                "ic_weather_fog_day" -> "ic_weather_fog_night"
                else -> weatherIcon
            }
        }

        return context.resources.getIdentifier(weatherIcon, "drawable", context.packageName)
    }

    /**
     * Night runs from 18:00 to 05:59 in the device's default time zone.
     */
    fun isNight(): Boolean {
        val time = Calendar.getInstance()
        val hour = time.get(Calendar.HOUR_OF_DAY)
        return (hour < 6 || hour >= 18)
    }

    @DrawableRes
    fun getAlertIcons(context: Context, alerts: List<String>?): IntArray? {
        // A null or empty list gives null, not an empty array.
        if (alerts == null || alerts.isEmpty()) {
            return null
        }

        val res = context.resources
        val packageName = context.packageName

        // Each icon sits at the same index as its alert name, and a name with no matching drawable
        // gives 0 at that index.
        val icons = IntArray(alerts.size)
        alerts.forEachIndexed { index, alertName ->
            icons[index] = res.getIdentifier(alertName, "drawable", packageName)
        }

        return icons
    }

    /**
     * Codes are looked up as exact strings "0" through "47", so a padded key such as "05" does not
     * match and falls back to ic_weather_na. Day icons are stored here and swapped for night
     * versions later.
     */
    private val WEATHER_ICON_MAP: Map<String, String> = mapOf(
        "0" to "ic_weather_thunder",
        "1" to "ic_weather_thunder",
        "2" to "ic_weather_thunder",
        "3" to "ic_weather_thunder",
        "4" to "ic_weather_thunder",
        "5" to "ic_weather_snow",
        "6" to "ic_weather_snow",
        "7" to "ic_weather_snow",
        "8" to "ic_weather_scatteredsnow",
        "9" to "ic_weather_scatteredsnow",
        "10" to "ic_weather_rain",
        "11" to "ic_weather_scatteredsnow",
        "12" to "ic_weather_rain",
        "13" to "ic_weather_snow",
        "14" to "ic_weather_snow",
        "15" to "ic_weather_heavysnow",
        "16" to "ic_weather_snow",
        "17" to "ic_weather_thunder",
        "18" to "ic_weather_snow",
        "19" to "ic_weather_fog_day",
        "20" to "ic_weather_fog_day",
        "21" to "ic_weather_fog_day",
        "22" to "ic_weather_fog_day",
        "23" to "ic_weather_partlycloudy_day",
        "24" to "ic_weather_partlycloudy_day",
        "25" to "ic_weather_heavysnow",
        "26" to "ic_weather_cloudy",
        "27" to "ic_weather_partlycloudy_day",
        "28" to "ic_weather_partlycloudy_day",
        "29" to "ic_weather_partlycloudy_day",
        "30" to "ic_weather_partlycloudy_day",
        "31" to "ic_weather_clear_day",
        "32" to "ic_weather_clear_day",
        "33" to "ic_weather_cloudy",
        "34" to "ic_weather_clear_day",
        "35" to "ic_weather_thunder",
        "36" to "ic_weather_clear_day",
        "37" to "ic_weather_scatteredthunder_day",
        "38" to "ic_weather_scatteredthunder_day",
        "39" to "ic_weather_scatteredsnow",
        "40" to "ic_weather_rain",
        "41" to "ic_weather_snow",
        "42" to "ic_weather_snow",
        "43" to "ic_weather_snow",
        "44" to "ic_weather_na",
        "45" to "ic_weather_scatteredsnow",
        "46" to "ic_weather_snow",
        "47" to "ic_weather_scatteredthunder_day"
        )
}
