/*
 * Scores ranking unit features for one query. A feature named in the UnitFeatureDictionary is
 * looked up and its arguments are resolved: strings that start with "card:" are replaced by values
 * from the card's ranking arguments. The feature's function is then evaluated against the query's
 * STREAM parameter, its QueryContext (location, home and work flags, device state) and a clock
 * snapshot taken once in the constructor. Most functions yield 1.0 or 0.0, PASSTHRU yields a
 * number taken from its argument, and every failure path yields 0.0. Evaluated results are cached
 * per instance under a key built from the function name and the resolved arguments.
 */
package com.yahoo.mobile.android.broadway.rank;

import android.location.Location;

import com.yahoo.mobile.android.broadway.BroadwaySdk;
import com.yahoo.mobile.android.broadway.interfaces.IUnitFeatureCalculator;
import com.yahoo.mobile.android.broadway.model.CardInfo;
import com.yahoo.mobile.android.broadway.model.Query;
import com.yahoo.mobile.android.broadway.model.QueryContext;
import com.yahoo.mobile.android.broadway.model.UnitFeature;
import com.yahoo.mobile.android.broadway.model.UnitFeatureDictionary;
import com.yahoo.mobile.android.broadway.util.BroadwayCrashManager;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.broadway.util.TimeProvider;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import javax.inject.Inject;

/**
 * Default class for getting the unit feature score for unit features
 * according to the query context and the unit feature dictionary.
 */

public class DefaultUnitFeatureCalculator implements IUnitFeatureCalculator {
    public final static String TAG = "UnitFeatureCalculator";
    /**
     * Key looked up in the query's parameters by isStream. Its value is cast to String, so a
     * non-string value throws, and the surrounding feature computation yields 0.
     */
    public final static String PARAM_STREAM = "STREAM";
    /**
     * Keys read from the QueryContext context parameters by isFarFromHome and isFarFromWork. The
     * stored values must be Numbers, and a missing key makes the check false.
     */
    public final static String PARAM_DISTANCE_FROM_CLOSEST_HOME = "DIST_FROM_CLOSEST_HOME";
    public final static String PARAM_DISTANCE_FROM_CLOSEST_WORK = "DIST_FROM_CLOSEST_WORK";

    // Calendar to get current time
    private Calendar mCalendar;

    // Current time in milliseconds
    private long mCurrentTimeMillis;

    /**
     * Splits "HH", "HH:MM" or "HH:MM:SS" strings in convertTimeStringToSecondsSinceMidnight.
     */
    private static final Pattern COLON_PATTERN = Pattern.compile(":");

    private Query mQuery;

    private QueryContext mQueryContext;

    private UnitFeatureDictionary mUnitFeatureDictionary;

    /**
     * Filled by BroadwaySdk.sComponent.inject at the start of the constructor, because the
     * constructor reads the clock from it right after.
     */
    @Inject
    TimeProvider mTimeProvider;

    /**
     * Prefix forms recognised in string arguments of a unit feature. CARD marks an argument to be
     * replaced by the named entry of the card's ranking arguments.
     */
    public enum ArgumentType {
        CARD(Pattern.compile("^card:"));

        public final Pattern mParsePattern;

        ArgumentType(final Pattern parsePattern) {
            mParsePattern = parsePattern;
        }

        /**
         * Returns the text after the prefix only when the prefix starts the string. "card:price"
         * splits to ["", "price"] and yields "price"; "price" has no match and yields null;
         * "card:" alone yields null, since both empty pieces are dropped as trailing empties.
         */
        public String parseArgumentName(final String rawArgument) {
            final String[] parts = mParsePattern.split(rawArgument);
            if (parts.length == 2 && parts[0].isEmpty()) {
                return parts[1];
            }
            return null;
        }
    }

    /**
     * Memo of evaluated values, keyed by the function name plus each resolved argument joined with
     * "-"; a Double argument 5.0 gives "IS_FAR_FROM_HOME-5.0". It lives as long as this instance,
     * which uses one fixed clock snapshot.
     */
    private HashMap<String, Float> mCachedUnitFeatures = new HashMap<String, Float>();

    /**
     * query must be non-null, since its context is read at once. The context itself may be null,
     * and the context helpers then treat every context value as absent.
     */
    public DefaultUnitFeatureCalculator(Query query, UnitFeatureDictionary unitFeatureDictionary) {
        // Injection must come first: the lines below call mTimeProvider, which stays null until
        // the component sets it.
        BroadwaySdk.sComponent.inject(this);
        mQuery = query;
        mQueryContext = query.getQueryContext();
        // Time is read once. Every day, time-of-day and seconds-based check uses this snapshot, so
        // all features of one instance agree on "now" and cached results stay consistent.
        mCurrentTimeMillis = mTimeProvider.currentTimeMillis();
        mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(mCurrentTimeMillis);
        mUnitFeatureDictionary = unitFeatureDictionary;
    }

    /**
     * These flag getters return false when the context or the flag is missing, so an unknown state
     * counts as "no". IS_CHARGER_OFF negates one of them and so scores 1 when the charger state is
     * unknown.
     */
    private boolean isAtHome() {
        return mQueryContext != null && mQueryContext.isAtHome() != null ? mQueryContext.isAtHome() : false;
    }

    private boolean isAtWork() {
        return mQueryContext != null && mQueryContext.isAtWork() != null ? mQueryContext.isAtWork() : false;
    }

    private boolean isHeadphonePlugged() {
        return mQueryContext != null && mQueryContext.isHeadPhoneConnected() != null ? mQueryContext.isHeadPhoneConnected() : false;
    }

    private boolean isPowerCablePlugged() {
        return mQueryContext != null && mQueryContext.isChargerConnected() != null ? mQueryContext.isChargerConnected() : false;
    }

    private boolean isMusicPlaying() {
        return mQueryContext != null && mQueryContext.isMusicPlaying() != null ? mQueryContext.isMusicPlaying() : false;
    }

    /**
     * dayInWeek is a Calendar constant, from Calendar.SUNDAY (1) to Calendar.SATURDAY (7).
     */
    private boolean isDayOfWeek(int dayInWeek) {
        return Integer.valueOf(mCalendar.get(Calendar.DAY_OF_WEEK)) == dayInWeek;
    }

    /**
     * Unknown home and work flags both count as false, so a missing context makes this true.
     */
    private boolean isNeitherHomeNorWork() {
        return !isAtHome() && !isAtWork();
    }

    /**
     * Case-insensitive match against the query's STREAM parameter. A missing parameter map or
     * value gives false.
     */
    private boolean isStream(String streamValue) {
        if (mQuery.getQueryParameters() != null && mQuery.getQueryParameters().get(PARAM_STREAM) != null) {
            return ((String) mQuery.getQueryParameters().get(PARAM_STREAM)).equalsIgnoreCase(streamValue);
        } else {
            return false;
        }
    }

    /**
     * Strictly greater than the threshold. The distance is read as a Number and compared in
     * whatever unit the context stores it.
     */
    private boolean isFarFromHome(float miles) {
        return mQueryContext != null && mQueryContext.getContextParameters() != null
                && mQueryContext.getContextParameters().get(PARAM_DISTANCE_FROM_CLOSEST_HOME) != null
                && ((Number) mQueryContext.getContextParameters().get(PARAM_DISTANCE_FROM_CLOSEST_HOME)).floatValue() > miles;
    }

    private boolean isFarFromWork(float miles) {
        return mQueryContext != null && mQueryContext.getContextParameters() != null
                && mQueryContext.getContextParameters().get(PARAM_DISTANCE_FROM_CLOSEST_WORK) != null
                && ((Number) mQueryContext.getContextParameters().get(PARAM_DISTANCE_FROM_CLOSEST_WORK)).floatValue() > miles;
    }

    /**
     * Location.getSpeed is in metres per second. Without a location this is false, so IS_SPEED_LE
     * scores 1.
     */
    private boolean isSpeedGreaterThan(float speed) {
        return mQueryContext != null && mQueryContext.getLocation() != null && mQueryContext.getLocation().getSpeed() > speed;
    }

    /**
     * Bounds outside 1..7 make the check false rather than throw. Both ends are inclusive, so
     * equal bounds match that single day.
     */
    private boolean isDayOfWeekRange(int startDayInWeek, int endDayInWeek) {
        // startDayInWeek and endDayInWeek use standard Calendar constants like Calendar.MONDAY
        if (startDayInWeek < Calendar.SUNDAY || startDayInWeek > Calendar.SATURDAY
                || endDayInWeek < Calendar.SUNDAY || endDayInWeek > Calendar.SATURDAY) {
            return false;
        } else {
            int now = mCalendar.get(Calendar.DAY_OF_WEEK);
            // Example with (Calendar.SATURDAY = 7, Calendar.MONDAY = 2): end < start, so now >= 7
            // or now <= 2 matches Saturday, Sunday and Monday.
            if (endDayInWeek < startDayInWeek) {
                // Case like (SAT, MON) indicating the wrap around of week
                return now >= startDayInWeek || now <= endDayInWeek;
            } else {
                return now >= startDayInWeek && now <= endDayInWeek;
            }
        }
    }

    /**
     * The value held in sinceMillis is seconds since midnight from the snapshot calendar. At
     * 14:05:30 it is 60*14 = 840, then 60*(840+5) = 50700, then +30 = 50730.
     */
    private boolean isTimeOfDayRange(String startTime, String endTime) {
        int sinceMillis = 60 * mCalendar.get(Calendar.HOUR_OF_DAY);
        sinceMillis = 60 * (sinceMillis + mCalendar.get(Calendar.MINUTE));
        sinceMillis += mCalendar.get(Calendar.SECOND);
        return isTimeOfDayRange(startTime, endTime, sinceMillis);
    }

    /**
     * Convert a time string to time of day in units of seconds
     */
    public int convertTimeStringToSecondsSinceMidnight(String timeString) {
        // Each part goes through parseInt with no range check. "17:30:05" gives 63005, "25" gives
        // 90000 and "17:75" gives 65700.
        String[] parts = COLON_PATTERN.split(timeString);
        int hours = 0;
        int minutes = 0;
        int seconds = 0;

        // Length 0 happens only when the string is made of colons alone, such as ":"; parsing the
        // whole string then throws NumberFormatException. An empty string gives [""] and also
        // throws. isTimeOfDayRange catches both.
        if (parts.length == 0) {
            hours = Integer.parseInt(timeString);
        } else {
            hours = Integer.parseInt(parts[0]);
            if (parts.length > 1) {
                minutes = Integer.parseInt(parts[1]);
            }
            if (parts.length > 2) {
                seconds = Integer.parseInt(parts[2]);
            }
        }

        // Convert to seconds
        return (hours * 60 + minutes) * 60 + seconds;
    }

    /**
     * Is time of day in a range.
     *
     * @param startTime Start time can be specified in these formats "17" or "17:30" or "17:30:05"
     * @param endTime   End time can be specified in these formats "17" or "17:30" or "17:30:05"
     * @param sinceMillis Seconds since midnight
     * @return true if in range, false if not or if either the startTime or endTime cannot be parsed.
     */
    public boolean isTimeOfDayRange(String startTime, String endTime, int sinceMillis) {
        try {
            int start = convertTimeStringToSecondsSinceMidnight(startTime);
            int end = convertTimeStringToSecondsSinceMidnight(endTime);

            // Start is inclusive and end exclusive, so equal bounds match nothing. Wrap example
            // "22:00" to "02:00": start 79200 and end 7200, so 23:00 (82800) passes start <= x,
            // 01:00 (3600) passes x < end, and 12:00 (43200) passes neither.
            if (start <= end) {
                return start <= sinceMillis && sinceMillis < end;
            } else {
                // Wrap around like "22:00" to "02:00"
                return start <= sinceMillis || sinceMillis < end;
            }
        } catch (NumberFormatException ex) {
            // A bad time string scores 0 here without reaching the outer catch of
            // computeUnitFeature, so it is logged but not reported to BroadwayCrashManager.
            BroadwayLog.e(TAG, "isTimeOfDayRange: invalid startTime " + startTime + " or endTime " + endTime, ex);
            return false;
        }
    }

    /**
     * refTime is on the same seconds scale as mCurrentTimeMillis / 1000, and the current time is
     * truncated to whole seconds. Example: 1000500 ms gives 1000 s; with refTime 900 that is 100
     * elapsed, so a limit of 100 gives true.
     */
    private boolean isGreaterThanEqualsToSecondsSince(long refTime, long seconds) {
        return (mCurrentTimeMillis / 1000L) - refTime >= seconds;
    }

    private boolean isLessThanEqualsToSecondsSince(long refTime, long seconds) {
        return (mCurrentTimeMillis / 1000L) - refTime <= seconds;
    }

    /**
     * time is a moment ahead of now, in seconds. A time already passed gives a negative
     * difference, which satisfies any non-negative limit.
     */
    private boolean isLessThanEqualsToSecondsFromNow(long time, long seconds) {
        return time - (mCurrentTimeMillis / 1000L) <= seconds;
    }

    /**
     * leSeconds is the lower bound and geSeconds the upper bound, both inclusive. With 100 seconds
     * elapsed, (60, 120) matches and (120, 60) never matches.
     */
    private boolean isInRangeSecondsSince(long refTime, long leSeconds, long geSeconds) {
        long timePassed = (mCurrentTimeMillis / 1000L) - refTime;
        return leSeconds <= timePassed && timePassed <= geSeconds;
    }

    /**
     * Same bounds as isInRangeSecondsSince, but measured forward from now to time.
     */
    private boolean isInRangeSecondsFromNow(long time, long leSeconds, long geSeconds) {
        long timePassed = time - (mCurrentTimeMillis / 1000L);
        return leSeconds <= timePassed && timePassed <= geSeconds;
    }

    /**
     * range is compared with Location.distanceTo, which gives metres. With no current location,
     * this check and isLocationOutsideRange are both false.
     */
    private boolean isLocationInRange(double latitude, double longitude, double range) {
        Float distance = distanceFromCurrentLocation(latitude, longitude);
        return distance != null && distance <= range;
    }

    private boolean isLocationOutsideRange(double latitude, double longitude, double range) {
        Float distance = distanceFromCurrentLocation(latitude, longitude);
        return distance != null && distance > range;
    }

    /**
     * Returns null when the context or its location is missing. It is protected, so a subclass may
     * override it, and both range checks go through it.
     */
    protected Float distanceFromCurrentLocation(double latitude, double longitude) {
        Float distance = null;
        Location currentLocation = mQueryContext != null ? mQueryContext.getLocation() : null;

        if (currentLocation != null) {
            Location targetLocation = new Location("app");
            targetLocation.setLatitude(latitude);
            targetLocation.setLongitude(longitude);
            distance = currentLocation.distanceTo(targetLocation);
        }
        return distance;
    }

    /**
     * Inclusive comparison. An unknown battery level gives false.
     */
    private boolean isBatteryLessThanEqualsTo(float batteryLevel) {
        return mQueryContext != null && mQueryContext.getBatteryLevel() != null && mQueryContext.getBatteryLevel() <= batteryLevel;
    }

    /**
     * Returns null when no card is given or the card lacks the argument; the feature then scores 0
     * and nothing is cached. A key mapped to null reads the same as a missing key.
     */
    private Object resolveCardArgument(final String argument, final CardInfo cardInfo) {
        if (cardInfo == null) {
            BroadwayLog.e(TAG, "Card based unit feature can only be evaluated along with card data.");
            return null;
        }
        if (cardInfo.getRankingArguments() == null) {
            BroadwayLog.w(TAG, "Card " + cardInfo.getUniqueId() + " is missing specified ranking argument " + argument);
            return null;
        }

        final Object o = cardInfo.getRankingArguments().get(argument);
        if (o == null) {
            BroadwayLog.w(TAG, "Card " + cardInfo.getUniqueId() + " is missing specified ranking argument " + argument);
            return null;
        }

        return o;
    }

    /**
     * Early exits (no valid dictionary, unknown or invalid feature, null argument, unresolved card
     * argument) return 0 without touching the cache. Only values that reach function evaluation
     * are cached.
     */
    @Override
    public float computeUnitFeature(final String unitFeatureName, final CardInfo cardInfo) {
        final StringBuilder cacheKeyBuilder;

        if (mUnitFeatureDictionary == null || !mUnitFeatureDictionary.isValid()) {
            BroadwayLog.e(TAG, "Missing Unit Feature Dictionary.");
            return 0f;
        }

        UnitFeature unitFeature = mUnitFeatureDictionary.getUnitFeatures().get(unitFeatureName);
        if (unitFeature == null || !unitFeature.isValid()) {
            return 0f;
        }

        ArrayList<Object> arguments = new ArrayList<Object>();
        // The key starts with the function name, not the feature name, so two features with the
        // same function and arguments share one cached value.
        cacheKeyBuilder = new StringBuilder(unitFeature.getFunction().name());
        if (unitFeature.getArguments() != null && !unitFeature.getArguments().isEmpty()) {
            final List<Object> unitFeatureFunctionArguments = unitFeature.getArguments();

            for (int i = 0; i < unitFeatureFunctionArguments.size(); i++) {
                Object v = unitFeatureFunctionArguments.get(i);
                if (v == null) {
                    BroadwayLog.e(TAG, "unitFeatureId " + unitFeatureName + " has null argument.");
                    return 0f;
                }

                if (v instanceof String) {
                    // Card arguments are resolved before they join the key, so cards with equal
                    // values share an entry. PASSTHRU with "card:score" on a card holding 0.75
                    // keys as "PASSTHRU-0.75".
                    final String cardArgumentName = ArgumentType.CARD.parseArgumentName((String) v);
                    if (cardArgumentName != null) {
                        v = resolveCardArgument(cardArgumentName, cardInfo);
                        if (v == null) {
                            return 0f;
                        }
                    }
                }

                arguments.add(v);
                cacheKeyBuilder.append("-").append(v);
            }
        }

        final String key = cacheKeyBuilder.toString();
        // containsKey is used, so a cached 0.0 still counts as a hit.
        if (mCachedUnitFeatures.containsKey(key)) {
            return mCachedUnitFeatures.get(key);
        }

        float featureValue = computeUnitFeature(unitFeature, arguments);
        mCachedUnitFeatures.put(key, featureValue);
        return featureValue;
    }

    /**
     * A wrong argument count gives 0.0 silently, except for IS_STREAM and IS_TIME_OF_DAY_RANGE,
     * which throw. Wrong argument types cause ClassCastException or IllegalArgumentException; both
     * are caught below, so any failure returns 0.0. Functions that take no arguments ignore the
     * list.
     */
    public float computeUnitFeature(UnitFeature unitFeature, List<Object> functionArguments) {
        float result = 0.0f;

        try {
            switch (unitFeature.getFunction()) {
                case IS_STREAM:
                    if (functionArguments.size() == 1 && functionArguments.get(0) instanceof String) {
                        if (isStream(((String) functionArguments.get(0)))) {
                            result = 1.0f;
                        }
                    } else {
                        throw new IllegalArgumentException("stream type argument should be of type string.");
                    }
                    break;
                case IS_DAY_OF_WEEK_RANGE:
                    // Arguments are Calendar day constants given as Numbers; a Double 2.0 becomes
                    // 2 through intValue.
                    if (functionArguments.size() == 2 && isDayOfWeekRange(((Number) functionArguments.get(0)).intValue(), ((Number) functionArguments.get(1)).intValue())) {
                        result = 1.0f;
                    }
                    break;
                case IS_DAY_OF_WEEK:
                    if (functionArguments.size() == 1 && isDayOfWeek(((Number) functionArguments.get(0)).intValue())) {
                        result = 1.0f;
                    }
                    break;
                case IS_AT_HOME:
                    if (isAtHome()) {
                        result = 1.0f;
                    }
                    break;
                case IS_AT_WORK:
                    if (isAtWork()) {
                        result = 1.0f;
                    }
                    break;
                case IS_NEITHER_HOME_NOR_WORK:
                    if (isNeitherHomeNorWork()) {
                        result = 1.0f;
                    }
                    break;
                case IS_FAR_FROM_HOME:
                    if (functionArguments.size() == 1 && isFarFromHome(((Number) functionArguments.get(0)).floatValue())) {
                        result = 1.0f;
                    }
                    break;
                case IS_FAR_FROM_WORK:
                    if (functionArguments.size() == 1 && isFarFromWork(((Number) functionArguments.get(0)).floatValue())) {
                        result = 1.0f;
                    }
                    break;
                case IS_SPEED_LE:
                    // Negation of isSpeedGreaterThan, so an equal speed counts as less-or-equal
                    // and a missing location scores 1.
                    if (functionArguments.size() == 1 && !isSpeedGreaterThan(((Number) functionArguments.get(0)).floatValue())) {
                        result = 1.0f;
                    }
                    break;
                case IS_SPEED_GT:
                    if (functionArguments.size() == 1 && isSpeedGreaterThan(((Number) functionArguments.get(0)).floatValue())) {
                        result = 1.0f;
                    }
                    break;
                case IS_TIME_OF_DAY_RANGE:
                    if (functionArguments.size() == 2 && (functionArguments.get(0) instanceof String) && (functionArguments.get(1) instanceof String)) {
                        if (isTimeOfDayRange((String) functionArguments.get(0), (String) functionArguments.get(1))) {
                            result = 1.0f;
                        }
                    } else if (functionArguments.size() == 2 && (functionArguments.get(0) instanceof Number) && (functionArguments.get(1) instanceof Number)) {
                        if (isTimeOfDayRange(String.valueOf(((Number) functionArguments.get(0)).intValue()), String.valueOf(((Number) functionArguments.get(1)).intValue()))) {
                            result = 1.0f;
                        }
                    } else {
                        throw new IllegalArgumentException("time of day range argument should be of type String or Number.");
                    }
                    break;
                case IS_LE_SECONDS_FROM_NOW:
                    // Argument 0 is the target time and argument 1 the limit, both in seconds.
                    if (functionArguments.size() == 2 && isLessThanEqualsToSecondsFromNow(((Number) functionArguments.get(0)).longValue(), ((Number) functionArguments.get(1)).longValue())) {
                        result = 1.0f;
                    }
                    break;
                case IS_IN_RANGE_SECONDS_FROM_NOW:
                    if (functionArguments.size() == 3 && isInRangeSecondsFromNow(((Number) functionArguments.get(0)).longValue(), ((Number) functionArguments.get(1)).longValue(), ((Number) functionArguments.get(2)).longValue())) {
                        result = 1.0f;
                    }
                    break;
                case IS_LE_SECONDS_SINCE:
                    if (functionArguments.size() == 2 && isLessThanEqualsToSecondsSince(((Number) functionArguments.get(0)).longValue(), ((Number) functionArguments.get(1)).longValue())) {
                        result = 1.0f;
                    }
                    break;
                case IS_GE_SECONDS_SINCE:
                    if (functionArguments.size() == 2 && isGreaterThanEqualsToSecondsSince(((Number) functionArguments.get(0)).longValue(), ((Number) functionArguments.get(1)).longValue())) {
                        result = 1.0f;
                    }
                    break;
                case IS_IN_RANGE_SECONDS_SINCE:
                    // Arguments are the reference time, the lower bound and the upper bound, in
                    // that order.
                    if (functionArguments.size() == 3 && isInRangeSecondsSince(((Number) functionArguments.get(0)).longValue(), ((Number) functionArguments.get(1)).longValue(), ((Number) functionArguments.get(2)).longValue())) {
                        result = 1.0f;
                    }
                    break;
                case IS_LOCATION_IN_RANGE:
                    // Arguments are latitude, longitude and range in metres.
                    if (functionArguments.size() == 3 && isLocationInRange(((Number) functionArguments.get(0)).doubleValue(), ((Number) functionArguments.get(1)).doubleValue(), ((Number) functionArguments.get(2)).doubleValue())) {
                        result = 1.0f;
                    }
                    break;
                case IS_LOCATION_OUTSIDE_RANGE:
                    if (functionArguments.size() == 3 && isLocationOutsideRange(((Number) functionArguments.get(0)).doubleValue(), ((Number) functionArguments.get(1)).doubleValue(), ((Number) functionArguments.get(2)).doubleValue())) {
                        result = 1.0f;
                    }
                    break;
                case IS_BATTERY_LE:
                    if (functionArguments.size() == 1 && isBatteryLessThanEqualsTo(((Number) functionArguments.get(0)).floatValue())) {
                        result = 1.0f;
                    }
                    break;
                case IS_MUSIC_PLAYING:
                    if (isMusicPlaying()) {
                        result = 1.0f;
                    }
                    break;
                case IS_HEADPHONE_PLUGGED:
                    if (isHeadphonePlugged()) {
                        result = 1.0f;
                    }
                    break;
                case IS_CHARGER_OFF:
                    // An unknown charger state counts as unplugged, so this scores 1 with no
                    // context.
                    if (!isPowerCablePlugged()) {
                        result = 1.0f;
                    }
                    break;
                case IS_CHARGER_ON:
                    if (isPowerCablePlugged()) {
                        result = 1.0f;
                    }
                    break;
                case PASSTHRU:
                    // The only function whose value is the argument itself rather than 0 or 1.
                    // With "card:score", each card feeds its own number into ranking.
                    if (functionArguments.size() == 1) {
                        result = ((Number) functionArguments.get(0)).floatValue();
                    }
                    break;
                // Reached for enum functions that have no case here; the score stays 0.
                default:
                    BroadwayLog.e(TAG, "Unit feature function " + unitFeature.getFunction() + " not supported.");
                    break;
            }
        } catch (Exception ex) {
            BroadwayLog.e(TAG, "Fail to compute unit feature " + unitFeature, ex);
            BroadwayCrashManager.logHandledException(ex);
        }
        return result;
    }
}
