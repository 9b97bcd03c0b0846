/*
 * Turns weather feed values into display resources. Condition codes become drawable IDs through a
 * name table, rain probabilities become bucketed rain icons, Calendar day numbers become short
 * weekday labels, and alert icon names become drawable IDs. Drawables are looked up by name at run
 * time with Resources.getIdentifier in the context's package, so a name with no matching drawable
 * yields 0 instead of an error. The day or night icon variants depend on the device clock through
 * isNight.
 */
package com.yahoo.mobile.client.android.home.everydayplus.ui;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.home.R;

import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeatherUiHelper {

    public static final String UNIT_CENTIGRADE = "°C";
    public static final String UNIT_DEGREE = "°";
    public static final String UNIT_PERCENT = "%";
    // Weather condition code -> drawable name
    public static final Map<String, String> WEATHER_ICON_MAP =
            Collections.unmodifiableMap(new HashMap<String, String>() {{
                // Keys are strings, so callers must pass the code as text. Any code missing from
                // this table is drawn as ic_weather_na by getWeatherIconResource.
                put("0", "ic_weather_thunder");
                put("1", "ic_weather_thunder");
                put("2", "ic_weather_thunder");
                put("3", "ic_weather_thunder");
                put("4", "ic_weather_thunder");
                put("5", "ic_weather_snow");
                put("6", "ic_weather_snow");
                put("7", "ic_weather_snow");
                put("8", "ic_weather_scatteredsnow");
                put("9", "ic_weather_scatteredsnow");
                put("10", "ic_weather_rain");
                put("11", "ic_weather_scatteredsnow");
                put("12", "ic_weather_rain");
                put("13", "ic_weather_snow");
                put("14", "ic_weather_snow");
                put("15", "ic_weather_heavysnow");
                put("16", "ic_weather_snow");
                put("17", "ic_weather_thunder");
                put("18", "ic_weather_snow");
                put("19", "ic_weather_fog_day");
                put("20", "ic_weather_fog_day");
                put("21", "ic_weather_fog_day");
                put("22", "ic_weather_fog_day");
                put("23", "ic_weather_partlycloudy_day");
                put("24", "ic_weather_partlycloudy_day");
                put("25", "ic_weather_heavysnow");
                put("26", "ic_weather_cloudy");
                put("27", "ic_weather_partlycloudy_day");
                put("28", "ic_weather_partlycloudy_day");
                put("29", "ic_weather_partlycloudy_day");
                put("30", "ic_weather_partlycloudy_day");
                put("31", "ic_weather_clear_day");
                put("32", "ic_weather_clear_day");
                put("33", "ic_weather_cloudy");
                put("34", "ic_weather_clear_day");
                put("35", "ic_weather_thunder");
                put("36", "ic_weather_clear_day");
                put("37", "ic_weather_scatteredthunder_day");
                put("38", "ic_weather_scatteredthunder_day");
                put("39", "ic_weather_scatteredsnow");
                put("40", "ic_weather_rain");
                put("41", "ic_weather_snow");
                put("42", "ic_weather_snow");
                put("43", "ic_weather_snow");
                put("44", "ic_weather_na");
                put("45", "ic_weather_scatteredsnow");
                put("46", "ic_weather_snow");
                put("47", "ic_weather_scatteredthunder_day");
            }});

    /**
     * Parses with Integer.parseInt, so null, blank or non-numeric text such as "40%" throws
     * NumberFormatException before any lookup.
     */
    public static int getRainProbabilityIcon(Context context, String rainProbability) throws NumberFormatException {
        return getRainProbabilityIcon(context, Integer.parseInt(rainProbability));
    }

    @DrawableRes
    public static int getRainProbabilityIcon(Context context, int rainProbability) {
        String rainIconCode;

        // Buckets the percentage into one of seven suffixes: 0, 1–9, 10–29, 30–49, 50–69 and 70–99
        // each get their own, and 100 or more maps to "100". For example, 45 falls in 30–49 and
        // gives ic_weather_rain_30.
        if (rainProbability == 0) {
            rainIconCode = "0";
        } else if (rainProbability >= 1 && rainProbability < 10) {
            rainIconCode = "10";
        } else if (rainProbability >= 10 && rainProbability < 30) {
            rainIconCode = "20";
        } else if (rainProbability >= 30 && rainProbability < 50) {
            rainIconCode = "30";
        } else if (rainProbability >= 50 && rainProbability < 70) {
            rainIconCode = "40";
        } else if (rainProbability >= 70 && rainProbability < 100) {
            rainIconCode = "70";
        } else {
            rainIconCode = "100";
        }
        // Returns 0 when the package has no drawable with the built name.
        return context.getResources().getIdentifier("ic_weather_rain_" + rainIconCode, "drawable", context.getPackageName());
    }

    /**
     * Follows the same parsing rule as the rain overload: the text must be a plain integer.
     */
    public static String getWeekDayShort(Context context, String weekDay) throws NumberFormatException {
        return WeatherUiHelper.getWeekDayShort(context, Integer.parseInt(weekDay));
    }

    public static String getWeekDayShort(Context context, int weekDay) {
        // The array is indexed Sunday-first, while Calendar numbers the days SUNDAY=1 through
        // SATURDAY=7. Each case therefore shifts by one, and Sunday wraps to index 0; for example,
        // Calendar.WEDNESDAY (4) reads index 3. The array needs at least seven entries.
        final String[] weekDayArray = context.getResources().getStringArray(R.array.weekday_short);

        switch (weekDay) {
            case Calendar.MONDAY:
                return weekDayArray[1];
            case Calendar.TUESDAY:
                return weekDayArray[2];
            case Calendar.WEDNESDAY:
                return weekDayArray[3];
            case Calendar.THURSDAY:
                return weekDayArray[4];
            case Calendar.FRIDAY:
                return weekDayArray[5];
            case Calendar.SATURDAY:
                return weekDayArray[6];
            case Calendar.SUNDAY:
                return weekDayArray[0];
        }
        // Numbers outside 1–7 give an empty string instead of throwing.
        return "";
    }

    public static @DrawableRes
    int getWeatherIconResource(Context context, String weatherCode, boolean nightMode) {
        // A code missing from the table, null included, is logged and drawn as ic_weather_na.
        String iconName = WEATHER_ICON_MAP.get(weatherCode);
        if(iconName == null){
            Log.e("WeatherCardView","undefined weather code: " + weatherCode);
            iconName = "ic_weather_na";
        }

        // With night mode requested, only the four _day icons that have a night variant are
        // swapped, and only while isNight is true. All other icons are used unchanged. For
        // example, code "32" at 20:00 gives ic_weather_clear_night.
        if(nightMode) {
            switch (iconName) {
                case "ic_weather_clear_day":
                    if (isNight()) {
                        iconName = "ic_weather_clear_night";
                    }
                    break;
                case "ic_weather_fog_day":
                    if (isNight()) {
                        iconName = "ic_weather_fog_night";
                    }
                    break;
                case "ic_weather_partlycloudy_day":
                    if (isNight()) {
                        iconName = "ic_weather_partlycloudy_night";
                    }
                    break;
                case "ic_weather_scatteredthunder_day":
                    if (isNight()) {
                        iconName = "ic_weather_scatteredthunder_night";
                    }
                    break;
                default:
                    break;
            }
        }
        return context.getResources().getIdentifier(iconName, "drawable", context.getPackageName());
    }

    /**
     * Uses the current hour in the device's default time zone. 18:00 through 05:59 counts as
     * night, so 17:59 is day and 18:00 is night.
     */
    public static boolean isNight() {
        final int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        return (currentHour < 6) || (currentHour >= 18);
    }

    @Nullable
    @DrawableRes
    public static int[] getAlertIcons(Context context, @Nullable List<String> alertIconList) {
        // Null or empty input returns null rather than an empty array, so callers must check for
        // null.
        if (alertIconList == null || alertIconList.isEmpty()) {
            return null;
        }
        final Resources resources = context.getResources();
        final String packageName = context.getPackageName();
        final int[] alertIcons = new int[alertIconList.size()];

        // The output keeps the list's order, and each name with no matching drawable becomes 0 in
        // its slot.
        for (int i = 0, size = alertIconList.size(); i < size; ++i) {
            alertIcons[i] = resources.getIdentifier(alertIconList.get(i), "drawable", packageName);
        }
        return alertIcons;
    }

}
