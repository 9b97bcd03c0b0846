/*
 * Describes one unit feature as a named test function plus its argument list, with JSON names for
 * Gson. isValid asks only that a function is set.
 */
package com.yahoo.mobile.android.broadway.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Locale;

public class UnitFeature {
    @SerializedName("function")
    public Function mFunction;

    @SerializedName("arguments")
    public ArrayList<Object> mArguments = new ArrayList<>();

    public UnitFeature(Function function, ArrayList<Object> arguments) {
        mFunction = function;
        mArguments = arguments;
    }

    /**
     * This no-argument constructor for deserialization keeps the empty arguments list when JSON
     * omits "arguments".
     */
    private UnitFeature() { }

    public enum Function {
        IS_DAY_OF_WEEK_RANGE,
        IS_DAY_OF_WEEK,
        IS_STREAM,
        IS_AT_HOME,
        IS_AT_WORK,
        IS_NEITHER_HOME_NOR_WORK,
        IS_FAR_FROM_HOME,
        IS_FAR_FROM_WORK,
        IS_SPEED_LE,
        IS_SPEED_GT,
        IS_TIME_OF_DAY_RANGE,
        IS_LE_SECONDS_FROM_NOW,
        IS_IN_RANGE_SECONDS_FROM_NOW,
        IS_GE_SECONDS_SINCE,
        IS_LE_SECONDS_SINCE,
        IS_IN_RANGE_SECONDS_SINCE,
        IS_LOCATION_IN_RANGE,
        IS_LOCATION_OUTSIDE_RANGE,
        IS_BATTERY_LE,
        IS_MUSIC_PLAYING,
        IS_HEADPHONE_PLUGGED,
        IS_CHARGER_OFF,
        IS_CHARGER_ON,
        PASSTHRU;

        /**
         * Upper-casing with Locale.ROOT maps "is_at_home" to IS_AT_HOME whatever the device locale
         * is; unknown names throw IllegalArgumentException.
         */
        public static Function fromString(String string) {
            return Function.valueOf(string.toUpperCase(Locale.ROOT));
        }
    }

    public ArrayList<Object> getArguments() {
        return mArguments;
    }

    public Function getFunction() {
        return mFunction;
    }

    /**
     * Arguments are not checked, so an empty or null argument list still counts as valid.
     */
    public boolean isValid() {
        return mFunction != null;
    }

    public String toString() {
        return "UnitFeature: " + mFunction + " " + mArguments;
    }
}
