package com.yahoo.mobile.android.broadway.model;

import android.location.Location;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * This class maintains context for the query - like query time,
 * location, speed, battery level etc.
 * More usage details can be found at the builder class
 * and the Query object.
 */
public class QueryContext implements Serializable {

    private final long mCreatedTime; // in milliseconds.
    private final Map<String, Object> mQueryContextParamMap;

    // LOCATION SPECIFIC CONSTANT URL PARAMETERS
    private static final String LOCATION_LATITUDE = "lat";
    private static final String LOCATION_LONGITUDE = "lng";
    private static final String LOCATION_ACCURACY = "radius";
    private static final String LOCATION_ALTITUDE = "altitude";
    private static final String LOCATION_SPEED = "speed";
    private static final String LOCATION_HABIT_AT_HOME = "atHome";
    private static final String LOCATION_HABIT_AT_WORK = "atWork";

    // DEVICE SPECIFIC CONSTANT URL PARAMETERS
    public static final String TIME_PARAM = "time";
    private static final String REGION_PARAM = "region";
    private static final String LANG_PARAM = "lang";
    private static final String BATTERY_LEVEL = "batteryLevel";
    private static final String CHARGER_ON = "chargerOn";
    private static final String HEADPHONE_ON = "headphoneOn";
    private static final String MUSIC_PLAYING = "musicPlaying";

    // Private Constructor to be used by the builder
    private QueryContext(Builder queryContextBuilder) {
        // The time comes from the builder, so every context built from one builder shares the same
        // creation time.
        mCreatedTime = queryContextBuilder.createdTimestampMillis;
        // The map is an unmodifiable copy of the builder's map. Later builder calls therefore do
        // not show up in contexts already built.
        mQueryContextParamMap = Collections.unmodifiableMap(
                new HashMap<String, Object>(Builder.getBuilderMap(queryContextBuilder)));
    }

    /**
     * Method to compare QueryContext objects
     *
     * @param thatObject - The other object
     * @return true, if equal, false otherwise
     */
    @Override
    public boolean equals(Object thatObject) {
        // Most efficient case
        if (this == thatObject) return true;

        // Check if it is an instance of QueryContext
        if (!(thatObject instanceof QueryContext)) return false;

        QueryContext thatQueryContext = (QueryContext) thatObject;

        // Compare QueryContextTime
        if (thatQueryContext.getCreatedTime() != this.mCreatedTime) return false;

        // Compare QueryContextParameters
        return !((mQueryContextParamMap == null && thatQueryContext.mQueryContextParamMap != null)
                || (mQueryContextParamMap != null && !mQueryContextParamMap.equals(thatQueryContext
                .mQueryContextParamMap)));
    }

    /**
     * Method to get the last known altitude of the device
     *
     * @return Double, altitude in meters above the WGS84.
     */
    public Double getAltitude() {
        // The cast holds only because setLocation stores a Double here; a value of another type
        // added under this key via addContextParam throws ClassCastException.
        return (Double) mQueryContextParamMap.get(LOCATION_ALTITUDE);
    }

    /**
     * Method to get battery level
     *
     * @return Battery percentage.
     */
    public Integer getBatteryLevel() {
        return (Integer) mQueryContextParamMap.get(BATTERY_LEVEL);
    }

    /**
     * Method to get the parameters associated with this QueryContext
     *
     * @return {@link Map} The Query context parameters
     */
    public Map<String, Object> getContextParameters() {
        return mQueryContextParamMap;
    }

    /**
     * Method to get the timestamp at event creation, in milliseconds
     *
     * @return Event creation timestamp, in ms.
     */
    public long getCreatedTime() {
        return mCreatedTime;
    }

    /**
     * Method to get the device language for this QueryContext
     *
     * @return String containing the language code
     */
    public String getDeviceLanguage() {
        return (String) mQueryContextParamMap.get(LANG_PARAM);
    }

    /**
     * Method to get the device region for this QueryContext
     *
     * @return The region string.
     */
    public String getDeviceRegion() {
        return (String) mQueryContextParamMap.get(REGION_PARAM);
    }

    /**
     * Method to get location
     *
     * @return The location built from the context parameters. Null if no location is found.
     */
    public Location getLocation() {
        // Latitude and longitude are both required; if either is missing no Location is built and
        // null is returned.
        if (!mQueryContextParamMap.containsKey(LOCATION_LATITUDE) ||
            !mQueryContextParamMap.containsKey(LOCATION_LONGITUDE)) {
            return null;
        }

        Location location = new Location("broadway");
        // Unboxing assumes a Double was stored under this key; another type set through
        // addContextParam throws ClassCastException.
        location.setLatitude((Double) mQueryContextParamMap.get(LOCATION_LATITUDE));
        location.setLongitude((Double) mQueryContextParamMap.get(LOCATION_LONGITUDE));

        if (mQueryContextParamMap.containsKey(LOCATION_ACCURACY)) {
            // Accuracy is stored as a Float by setLocation, so the cast and unboxing hold only for
            // that path.
            Float accuracy = (Float) mQueryContextParamMap.get(LOCATION_ACCURACY);
            location.setAccuracy(accuracy);
        }

        if (mQueryContextParamMap.containsKey(LOCATION_ALTITUDE)) {
            Double lastAltitude = (Double) mQueryContextParamMap.get(LOCATION_ALTITUDE);
            location.setAltitude(lastAltitude);
        }

        if (mQueryContextParamMap.containsKey(LOCATION_SPEED)) {
            Float lastSpeed = (Float) mQueryContextParamMap.get(LOCATION_SPEED);
            location.setSpeed(lastSpeed);
        }

        return location;
    }

    /**
     * Method to get the last known movement speed of the device
     *
     * @return Movement speed of the device in meters per second over ground.
     */
    public Float getSpeed() {
        return (Float) mQueryContextParamMap.get(LOCATION_SPEED);
    }

    /**
     * Method to generate hashcode for this QueryContext object
     *
     * @return The hashcode
     */
    @Override
    public int hashCode() {
        int hash = 17;

        // This folds the 64-bit time into an int the same way Long.hashCode does, by XORing the
        // high and low halves.
        hash = 31 * hash + (int) (mCreatedTime ^ (mCreatedTime >>> 32));

        hash = 31 * hash + (mQueryContextParamMap == null ? 0 : mQueryContextParamMap.hashCode());

        return hash;
    }

    /**
     * Method to check if the user is at his home location
     *
     * @return true, if at home false otherwise
     */
    public Boolean isAtHome() {
        // The Boolean getters return null when the flag was never set, so callers that unbox to
        // boolean must handle null.
        return (Boolean) mQueryContextParamMap.get(LOCATION_HABIT_AT_HOME);
    }

    /**
     * Method to check if the user is at his work location
     *
     * @return true, if at work false otherwise
     */
    public Boolean isAtWork() {
        return (Boolean) mQueryContextParamMap.get(LOCATION_HABIT_AT_WORK);
    }

    /**
     * Method to find out if charger was connected while the query was created
     *
     * @return true if charger was connected false otherwise
     */
    public Boolean isChargerConnected() {
        return (Boolean) mQueryContextParamMap.get(CHARGER_ON);
    }

    /**
     * Method to find out if headphones were connected while the query was created
     *
     * @return true if headphones were connected false otherwise
     */
    public Boolean isHeadPhoneConnected() {
        return (Boolean) mQueryContextParamMap.get(HEADPHONE_ON);
    }

    /**
     * Method to find out if music was playing while the query was created
     *
     * @return true if music was playing false otherwise
     */
    public Boolean isMusicPlaying() {
        return (Boolean) mQueryContextParamMap.get(MUSIC_PLAYING);
    }

    /**
     * Builder class for QueryContext. Follows the usual builder structure
     *
     * Creation - Can be done by calling new QueryContext.Builder().setParameters().build()
     * Or in steps. eg - QueryContext.Builder builder = new QueryContext.Builder();
     *                 - builder.setParam1(). etc
     * Addition of other parameters - Use the addContextParam method,
     * with the necessary arguments. Note - if the key is the same as another parameter, the value is overwritten.
     *
     * Note:
     * The builder can also be used to create different QueryContexts from a common
     * QueryContext (skeleton creation).
     * e.g - QueryContext.Builder builder = new QueryContext.Builder();
     *     - builder.setParam1()...
     *     - QueryContext builtQueryContext1 = builder.build();
     *     - QueryContext builtQueryContext2 = builder.setParam2().build();
     *
     *     Here builtQueryContext1 and builtQueryContext2 will have the same parameters,
     * except builtQueryContext2 will have Param2 in addition to the Params that were in builtQueryContext1
     *
     * Implicit addition of parameters - The QueryContext builder adds language, region and time by default.
     * These parameters are added to all QueryContext instances using this builder.
     */
    public static class Builder {
        public final long createdTimestampMillis;

        private final Map<String, Object> mQueryContextBuilderMap;

        /**
         * Default Constructor - sets the creation time to the current time
         */
        public Builder() {
            // The time is read once here and reused for every context this builder produces.
            this(System.currentTimeMillis());
        }

        /** Constructor to set the creation time as sent by the app ( does not add new time)
         * @param timeInMillis the time to set
         */
        public Builder(final long timeInMillis) {
            createdTimestampMillis = timeInMillis;
            mQueryContextBuilderMap = new HashMap<>();

            // Add implicit run specific parameters
            final Locale locale = Locale.getDefault();
            // The locale string uses a hyphen, so a locale such as en_US is sent as "en-US".
            setKeyValue(LANG_PARAM, locale.toString().replace("_", "-"));
            // The region is the country code only; it may be empty when the default locale has no
            // country.
            setKeyValue(REGION_PARAM, locale.getCountry());
            // The implicit time is formatted from the builder's creation time, not from the moment
            // build is called.
            setKeyValue(TIME_PARAM, getTimestampString(locale, createdTimestampMillis));
        }

        /**
         * This returns a raw Map; the constructor assigns it to a typed field without a checked
         * cast.
         */
        static Map getBuilderMap(final Builder builder) {
            return builder.getQueryContextBuilderMap();
        }

        /** return the custom context map,
         * @return the context map
         */
        private Map<String, Object> getQueryContextBuilderMap() {
            // Wrapping prevents changes through the context but still reflects later builder
            // writes.
            return Collections.unmodifiableMap(mQueryContextBuilderMap);
        }

        /** Get the timestamp string in the format expected
         * @param locale locale to use
         * @param timeStampInMillis time to convert
         * @return the formatted time
         */
        private static String getTimestampString(final Locale locale,
                                         final long timeStampInMillis) {
            // ZZZ yields an RFC 822 offset such as +0530, so a time might read
            // 2020-01-02T03:04:05-0800.
            final String pattern = "yyyy-MM-dd'T'HH:mm:ssZZZ";
            // The formatter is built for each call, so no SimpleDateFormat instance is shared
            // between threads.
            final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.US);
            return simpleDateFormat.format(timeStampInMillis);
        }

        private void removeKey(final String key) {
            if (key != null) {
                mQueryContextBuilderMap.remove(key);
            }
        }

        private void setKeyValue(final String key,
                         final Object value) {
            // Null keys and null values are ignored rather than stored, so a null never removes or
            // replaces an existing entry.
            if (key != null && value != null) {
                mQueryContextBuilderMap.put(key, value);
            }
        }

        /** Method to add a parameter to the {@link QueryContext}
         *
         * @param key - The key for the parameter
         * @param value - The value for the parameter
         * @return - The current Builder
         */
        public Builder addContextParam(final String key,
                                       final Object value) {
            // Custom keys share the map with the built-in ones, so using a key such as "lat" or
            // "time" overwrites that value.
            setKeyValue(key, value);
            return this;
        }

        /** Method to build the {@link QueryContext} based on properties set in the builder.
         *
         * @return The built {@link QueryContext} instance.
         */
        public QueryContext build() {
            return new QueryContext(this);
        }

        /** Method to set the battery level
         * @param level the battery percentage as reported by Android.
         */
        public Builder setBatteryLevel(final int level) {
            // Levels outside 0 to 100 are ignored, and any earlier value is kept.
            if (level >= 0 && level <= 100) {
                setKeyValue(BATTERY_LEVEL, level);
            }
            return this;
        }

        /** Method to set the charger connected status
         * @param isChargerConnected - pass in the charger connected status
         * @return -Instance of builder so that it can be chained
         */
        public Builder setChargerConnectedStatus(final boolean isChargerConnected) {
            setKeyValue(CHARGER_ON, isChargerConnected);
            return this;
        }

        /** Method to set the headphone connected status
         * @param isHeadPhoneConnected - pass in the headphone connected status
         * @return -Instance of builder so that it can be chained
         */
        public Builder setHeadPhoneConnectedStatus(final boolean isHeadPhoneConnected) {
            setKeyValue(HEADPHONE_ON, isHeadPhoneConnected);
            return this;
        }

        /** Method to set is_at_home status
         * @param isHome - pass in the is_at_home status
         * @return -Instance of builder so that it can be chained
         */
        public Builder setIsAtHome(final boolean isHome) {
            setKeyValue(LOCATION_HABIT_AT_HOME, isHome);
            return this;
        }

        /** Method to set is_at_work status
         * @param isWork - pass in the is_at_work status
         * @return -Instance of builder so that it can be chained
         */
        public Builder setIsAtWork(final boolean isWork) {
            setKeyValue(LOCATION_HABIT_AT_WORK, isWork);
            return this;
        }

        /** Location method
         *
         * @param location - Location object to add to the this query context. If the location is null, it is not added
         * @return -Instance of builder so that it can be chained
         */
        public Builder setLocation(final Location location) {
            // Null is ignored, and optional fields the new location lacks keep their older values
            // from an earlier call.
            if (location != null) {
                setKeyValue(LOCATION_LATITUDE, location.getLatitude());
                setKeyValue(LOCATION_LONGITUDE, location.getLongitude());

                if (location.hasSpeed()) {
                    setKeyValue(LOCATION_SPEED, location.getSpeed());
                }

                if (location.hasAltitude()) {
                    setKeyValue(LOCATION_ALTITUDE, location.getAltitude());
                }

                if (location.hasAccuracy()) {
                    setKeyValue(LOCATION_ACCURACY, location.getAccuracy());
                }
            }
            return this;
        }

        /**
         * Method to set the music playing status
         * @param isMusicPlaying - pass in the music playing status
         * @return -Instance of builder so that it can be chained
         */
        public Builder setMusicPlayingStatus(final boolean isMusicPlaying) {
            setKeyValue(MUSIC_PLAYING, isMusicPlaying);
            return this;
        }
    }
}
