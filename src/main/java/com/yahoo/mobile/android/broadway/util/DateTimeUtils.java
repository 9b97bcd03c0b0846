package com.yahoo.mobile.android.broadway.util;

import android.content.res.Resources;
import android.text.format.DateUtils;

import com.yahoo.mobile.android.broadway.BroadwaySdk;
import com.yahoo.mobile.android.broadway.R;
import com.yahoo.mobile.android.broadway.annotation.Invokable;
import com.yahoo.mobile.android.broadway.annotation.Keep;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * Helper methods used to format the date and time for a string. Takes a timestamp to be formatted; if the
 * parameter timeZone is true the device's time zone is used, otherwise the time zone sent with the timestamp
 * (GMT when none is given).
 */

@Keep
public class DateTimeUtils {

    public static final int SECONDS_IN_A_MINUTE = 60;
    public static final int SECONDS_IN_AN_HOUR = 3600; // = SECONDS_IN_A_MINUTE * 60
    public static final int SECONDS_IN_A_DAY = 86400;  // = SECONDS_IN_AN_HOUR * 24

    public static final String GMT_S = "GMT";

    private static final String TIMESTAMP_NAME = "ts";
    private static final String TIMEZONE_NAME = "tz";

    private static final TimeZone GMT = TimeZone.getTimeZone("GMT");
    /**
     * Accepted "tz" offsets span -12:00 to +14:00 in seconds (-43200 / 3600 = -12, 50400 / 3600 =
     * 14); values outside this range fall back to GMT.
     */
    private static final int TIMEZONE_OFFSET_MIN = -43200;
    private static final int TIMEZONE_OFFSET_MAX = 50400;
    /**
     * Sentinel returned by the style parsers for NONE and MEDIUMWITHDAY, which have no DateFormat
     * constant and take separate branches in formatDateTime.
     */
    private static final int DATE_STYLE_UNIQUE = -1001;

    private static final String NONE_STYLE = "none";

    private static final String DAY_OF_WEEK_COMMA_PATTERN = "E, ";
    private static final String DAY_OF_WEEK_SPACE_PATTERN = "E ";
    private static final String FULL_DAY_OF_WEEK_COMMA_PATTERN = "EEEE,";
    private static final String FULL_DAY_OF_WEEK_SPACE_PATTERN = "EEEE ";
    private static final int MIN_WEEK_OFFSET = -7;
    private static final int MAX_WEEK_OFFSET = 7;
    private static final int YESTERDAY_OFFSET = -1;
    private static final int TOMORROW_OFFSET = 1;
    private static final String CUSTOM_TIME_ZONE_PRE_FIX = "GMT";

    public enum DateStyle {
        NONE, SHORT, MEDIUM, MEDIUMWITHDAY, LONG, FULL, DEFAULT
    }

    public enum TimeStyle {
        NONE, SHORT, LONG, FULL, DEFAULT
    }

    public enum DateTransitionResolution {
        NONE, DAY, WEEK, WEEKNOTTODAY
    }

    public enum TimeTransitionResolution {
        NONE, ONLYTODAY
    }

    /**
     * Calendars and the 24-hour setting are read through this creator, so "today" and the hour
     * format come from it rather than straight from the system.
     */
    private static BroadwayCalendar calendarCreator = BroadwaySdk.sComponent.calendar();

    // This function format a timestamp into date format like "tomorrow", "yesterday", etc.within a week.
    private static String formatDateByWeek(Calendar calendar, boolean timeZone, String dateStyle, Resources res,
                                           TimeZone timeZoneToUse) {
        StringBuilder sb = new StringBuilder();
        Calendar yesterday;
        Calendar tomorrow;
        Calendar today;
        yesterday = calendarCreator.createCalendar(timeZone, timeZoneToUse);
        yesterday.add(Calendar.DAY_OF_YEAR, YESTERDAY_OFFSET);
        tomorrow = calendarCreator.createCalendar(timeZone, timeZoneToUse);
        tomorrow.add(Calendar.DAY_OF_YEAR, TOMORROW_OFFSET);
        today = calendarCreator.createCalendar(timeZone, timeZoneToUse);

        // Day and year are compared together, so the same day-of-year in another year never
        // matches today, tomorrow or yesterday.
        int day = calendar.get(Calendar.DAY_OF_YEAR);
        int year = calendar.get(Calendar.YEAR);
        if (day == today.get(Calendar.DAY_OF_YEAR)
                && year == today.get(Calendar.YEAR)) {
            sb.append(res.getString(R.string.broadway_rel_today_cap)).append(",");
        } else if (day == tomorrow.get(Calendar.DAY_OF_YEAR)
                && year == tomorrow.get(Calendar.YEAR)) {
            sb.append(res.getString(R.string.broadway_rel_tomorrow_cap)).append(",");
        } else if (day == yesterday.get(Calendar.DAY_OF_YEAR)
                && year == yesterday.get(Calendar.YEAR)) {
            sb.append(res.getString(R.string.broadway_rel_yesterday_cap)).append(",");
        } else {
            Calendar oneWeekAgo = calendarCreator.createCalendar(timeZone, timeZoneToUse);
            oneWeekAgo.add(Calendar.DAY_OF_YEAR, MIN_WEEK_OFFSET);
            Calendar oneWeekLater = calendarCreator.createCalendar(timeZone, timeZoneToUse);
            oneWeekLater.add(Calendar.DAY_OF_YEAR, MAX_WEEK_OFFSET);
            // The window check compares only against the year of oneWeekLater and uses raw
            // day-of-year bounds. When the week crosses a year boundary, dates on the other side
            // of the boundary fail the check and fall through to the plain date format.
            if (calendar.get(Calendar.YEAR) == oneWeekLater.get(Calendar.YEAR)
                    && calendar.get(Calendar.DAY_OF_YEAR) >= oneWeekAgo.get(Calendar.DAY_OF_YEAR)
                    && calendar.get(Calendar.DAY_OF_YEAR) <= oneWeekLater.get(Calendar.DAY_OF_YEAR)) {
                // Dates inside the week window show only the full weekday name. The ", " after it
                // comes from the pattern "EEEE,".
                sb.append(getSimpleDateFormatWithTimeZone(new SimpleDateFormat(FULL_DAY_OF_WEEK_COMMA_PATTERN),
                        timeZone, timeZoneToUse).format(calendar.getTime()));
            } else {
                // The calendar time is in milliseconds, but formatDateTime takes seconds, hence
                // the division by 1000. The time part is suppressed because the caller appends the
                // time itself.
                sb.append(formatDateTime(calendar.getTimeInMillis() / 1000, timeZone, dateStyle, NONE_STYLE, false,
                        timeZoneToUse));
            }
        }
        return sb.toString();
    }

    /**
     * The publicly accessible function that handles varying inputs for timeStamp.
     * @param timeStamp String, Integer, Long or HashMap.  If HashMap, should be of format <String: Value> with entry
     *                  "ts": Int containing timestamp and, optionally, entry "tz": Int containing UTC offset of
     *                  timeStamp in seconds.
     * @param timeZone Boolean specifying whether to use the timezone of the device (true), or the one of the
     *                 timestamp (false).
     * @param dateStyle String specifying an enum corresponding to the style that the date component of the timestamp
     *                  will be formatted in.
     * @param timeStyle String specifying an enum corresponding to the style that the time component of the timestamp
     *                  will be formatted in.
     * @return String containing the formatted time.
     */
    @Invokable
    public static String formatDateTime(Object timeStamp, boolean timeZone, String dateStyle, String timeStyle) {
        // First try to parse the timestamp as a String, Integer or Long, in case it was passed in that way
        if (timeStamp instanceof String || timeStamp instanceof Integer || timeStamp instanceof Long) {
            try {
                // Bare numbers carry no offset, so GMT is passed; it is applied only when timeZone
                // is false.
                return formatDateTime(getLongValue(timeStamp), timeZone, dateStyle, timeStyle, false, GMT);
            } catch (Exception e) {
                BroadwayCrashManager.logHandledException(e);
                return "";
            }
            // Next, check to see if it was passed in as an (Object)<String, Obj> HashMap.
        } else if (timeStamp instanceof HashMap) {
            HashMap<String, Object> dateTimeData = (HashMap<String, Object>) timeStamp;
            // check the timestamp
            Long ts;
            if (dateTimeData.get(TIMESTAMP_NAME) instanceof Long) {
                ts = ((Long) dateTimeData.get(TIMESTAMP_NAME));
            } else if (dateTimeData.get(TIMESTAMP_NAME) == null) {
                BroadwayCrashManager.logHandledException(new IllegalArgumentException(
                        "formatDateTime timestamp out of range"));
                return "";
            } else {
                // Any "ts" value that is neither Long nor null is cast to Integer. Another type
                // such as a String throws ClassCastException, which this method does not catch.
                ts = ((Integer) dateTimeData.get(TIMESTAMP_NAME)).longValue();
            }
            // Negative timestamps are rejected here. The long overload also returns null for them,
            // but this path reports them as an empty string.
            if (ts < 0) {
                BroadwayCrashManager.logHandledException(new IllegalArgumentException(
                        "formatDateTime timestamp out of range"));
                return "";
            }
            // Figure out what the "master" TimeZone looks like
            // If there is not a timezone for this cursor, fallback to the default GMT
            if (dateTimeData.get(TIMEZONE_NAME) == null || !(dateTimeData.get(TIMEZONE_NAME) instanceof Integer)) {
                BroadwayCrashManager.logHandledException(new IllegalArgumentException(
                        "formatDateTime timezone is null or not an integer"));
                // Passing true turns a FULL time style into DEFAULT when no usable offset is
                // given. A full zone name would otherwise show GMT rather than the source's zone.
                return formatDateTime(ts, timeZone, dateStyle, timeStyle, true, GMT);
            }
            int rawOffset = (Integer) dateTimeData.get(TIMEZONE_NAME);
            if (rawOffset < TIMEZONE_OFFSET_MIN || rawOffset > TIMEZONE_OFFSET_MAX) {
                BroadwayCrashManager.logHandledException(new IllegalArgumentException(
                        "formatDateTime illegal offset amount"));
                return formatDateTime(ts, timeZone, dateStyle, timeStyle, true, GMT);
            } else {
                // Example: tz = 19800 gives a zone named "GMT+05:30" with a raw offset of 19800000
                // ms.
                TimeZone timeZoneToUse = formatTimeZone(rawOffset);
                return formatDateTime(ts, timeZone, dateStyle, timeStyle, false, timeZoneToUse);
            }
        } else {
            BroadwayCrashManager.logHandledException(new IllegalArgumentException(
                    "formatDateTime illegal timestamp type"));
            return "";
        }
    }

    /**
     * The publicly accessible function that handles varying inputs for timeStamp.
     * @param timeStamp String, Integer, Long or HashMap. If HashMap, should be of format <String: Value> with entry
     *                  "ts": Int containing timestamp and, optionally, entry "tz": Int containing UTC offset of
     *                  timeStamp in seconds.
     * @param timeZone Boolean specifying whether to use the timezone of the device (true), or the one of the
     *                 timestamp (false).
     * @param dateStyle String specifying an enum corresponding to the style that the date component of the timestamp
     *                  will be formatted in. Possible values: FULL, LONG, MEDIUM, MEDIUMWITHDAY, SHORT, NONE, DEFAULT
     * @param timeStyle String specifying an enum corresponding to the style that the time component of the timestamp
     *                  will be formatted in. Possible values: FULL, LONG, SHORT, NONE, DEFAULT
     * @param dateResolution String specifying the resolution within which we can attempt do get relative time
     * @param timeResolution String specifying the resolution within which we can attempt do get relative time
     * @return String containing the formatted time.
     */
    @Invokable
    public static String formatRelativeTime(Object timeStamp, boolean timeZone, String dateStyle, String timeStyle,
                                            String dateResolution, String timeResolution) {
        // First try to parse the timestamp param as a String, Integer or Long
        if (timeStamp instanceof String || timeStamp instanceof Integer || timeStamp instanceof Long) {
            try {
                return formatRelativeTime(getLongValue(timeStamp), timeZone, dateStyle, timeStyle,
                        dateResolution, timeResolution, GMT);
            } catch (Exception e) {
                BroadwayCrashManager.logHandledException(e);
                return "";
            }
            // Next, check to see if it was passed in as an (Object)<String, Obj> HashMap.
        } else if (timeStamp instanceof HashMap) {
            HashMap<String, Object> DateTimeData = (HashMap<String, Object>) timeStamp;
            // check the timestamp
            Long ts;
            if (DateTimeData.get(TIMESTAMP_NAME) instanceof Long) {
                ts = (Long) DateTimeData.get(TIMESTAMP_NAME);
            } else if (DateTimeData.get(TIMESTAMP_NAME) == null) {
                BroadwayCrashManager.logHandledException(new IllegalArgumentException(
                        "formatRelativeTime timestamp out of range"));
                return "";
            } else {
                ts = ((Integer) DateTimeData.get(TIMESTAMP_NAME)).longValue();
            }
            if (ts < 0) {
                BroadwayCrashManager.logHandledException(new IllegalArgumentException(
                        "formatRelativeTime timestamp out of range"));
                return "";
            }
            // Figure out what the "master" TimeZone looks like
            // If there is not a timezone for this cursor, fallback to the default GMT
            if (DateTimeData.get(TIMEZONE_NAME) == null
                    || !(DateTimeData.get(TIMEZONE_NAME) instanceof Integer)) {
                BroadwayCrashManager.logHandledException(new IllegalArgumentException(
                        "formatRelativeTime timezone is null or not an integer"));
                // When the offset is missing or invalid, the fallback is an absolute format, not a
                // relative one. The date and time resolutions are ignored on this path.
                return formatDateTime(ts, timeZone, dateStyle, timeStyle, true, GMT);
            }
            int rawOffset = (Integer) DateTimeData.get(TIMEZONE_NAME);
            if (rawOffset < TIMEZONE_OFFSET_MIN || rawOffset > TIMEZONE_OFFSET_MAX) {
                BroadwayCrashManager.logHandledException(new IllegalArgumentException(
                        "formatRelativeTime offset out of range"));
                // Same as above: an out-of-range offset drops the relative formatting and prints
                // an absolute GMT time.
                return formatDateTime(ts, timeZone, dateStyle, timeStyle, true, GMT);
            } else {
                TimeZone timeZoneToUse = formatTimeZone(rawOffset);
                return formatRelativeTime(ts, timeZone, dateStyle, timeStyle, dateResolution, timeResolution,
                        timeZoneToUse);
            }
        } else {
            BroadwayCrashManager.logHandledException(new IllegalArgumentException(
                    "formatRelativeTime illegal timestamp format: " + timeStamp));
            return "";
        }
    }

    private static SimpleTimeZone formatTimeZone(int rawOffset) {
        StringBuilder sb1 = new StringBuilder(GMT_S);
        if (rawOffset >= 0) {
            sb1.append("+");
        } else {
            sb1.append("-");
        }
        // Hours are taken from the signed division before abs, so the sign is handled only by the
        // "+"/"-" above. Example: -16200 / 3600 = -4, abs gives "04".
        sb1.append(String.format("%02d", Math.abs(rawOffset / SECONDS_IN_AN_HOUR)));
        sb1.append(":");
        // The remainder is taken after abs, so the minutes are never negative. Example: 16200 %
        // 3600 = 1800, and 1800 / 60 = 30, giving "GMT-04:30".
        sb1.append(String.format("%02d", (Math.abs(rawOffset) %
                SECONDS_IN_AN_HOUR / SECONDS_IN_A_MINUTE)));
        // SimpleTimeZone expects milliseconds. The largest allowed offset, 50400 * 1000, still
        // fits in an int.
        SimpleTimeZone timeZoneToUse = new SimpleTimeZone(rawOffset * 1000, sb1.toString()
        );
        return timeZoneToUse;
    }

    /**
     * Converts a timestamp given as a String, Integer or Long to a Long.
     * @param timeStamp Object, which must be either a String, Integer, or Long
     * @return Long, or null for any other type
     */
    private static Long getLongValue(Object timeStamp) {
        if (timeStamp instanceof String) {
            // Throws NumberFormatException for non-numeric text; the public callers catch it.
            return Long.valueOf((String) timeStamp);
        } else if (timeStamp instanceof Integer) {
            return Long.valueOf((Integer) timeStamp);
        } else if (timeStamp instanceof Long) {
            return Long.valueOf((Long) timeStamp);
        } else {
            return null;
        }
    }

    /**
     * @param formatter          the SimpleDateFormat that will have its TimeZone set to the parameter value.
     * @param useDeviceTimeZone  flag to indicate if we should be processing on device's locale.
     * @param timeZoneToUse      the TimeZone that will be set on the formatter.
     * @return an instance of SimpleDateFormat with the updated TimeZone.
     */
    private static SimpleDateFormat getSimpleDateFormatWithTimeZone(SimpleDateFormat formatter,
                                                                    boolean useDeviceTimeZone,
                                                                    TimeZone timeZoneToUse) {
        // A null zone is treated as GMT.
        if (timeZoneToUse == null) {
            timeZoneToUse = GMT;
        }
        // When the device zone is requested, the formatter keeps the default zone it was created
        // with.
        if (!useDeviceTimeZone) {
            formatter.setTimeZone(timeZoneToUse);
        }
        return formatter;
    }

    private static SimpleDateFormat medWithDayFormatter() {
        SimpleDateFormat medSdf = (SimpleDateFormat) DateFormat.getDateInstance(DateFormat.MEDIUM);
        SimpleDateFormat updatedMedSdf = update24HourFormat(medSdf); // Get the correct 24 hour format.
        String date = updatedMedSdf.toPattern();
        // Strips the year field from the locale's MEDIUM pattern, along with whichever separator
        // precedes it. Example: "MMM d, y" becomes "MMM d".
        String medDate = date.replace(", y", "").replace("-y", "").replace("/y", "").replace(" y", "");
        SimpleDateFormat sdf = (SimpleDateFormat) DateFormat.getDateInstance(DateFormat.FULL);
        String pattern = sdf.toPattern();
        SimpleDateFormat medWithDayPattern;
        // The abbreviated weekday is prepended only when the locale's FULL pattern contains a full
        // weekday followed by a comma or space. The same separator is reused.
        if (pattern.contains(FULL_DAY_OF_WEEK_COMMA_PATTERN)) {
            String fullPattern = DAY_OF_WEEK_COMMA_PATTERN + medDate;
            medWithDayPattern = (new SimpleDateFormat(fullPattern, Locale.getDefault()));
        } else if (pattern.contains(FULL_DAY_OF_WEEK_SPACE_PATTERN)) {
            String fullPattern = DAY_OF_WEEK_SPACE_PATTERN + medDate;
            medWithDayPattern = (new SimpleDateFormat(fullPattern, Locale.getDefault()));
        } else {
            // Locales whose FULL pattern has neither form get the plain MEDIUM date, with the year
            // kept and no weekday.
            medWithDayPattern = update24HourFormat((SimpleDateFormat) DateFormat.getDateInstance(DateFormat.MEDIUM));
        }
        // Return a new instance of the 24 hour SDF pattern to be updated with time zone.
        return medWithDayPattern;
    }

    private static int parseDateFormatStyle(DateStyle dateStyle) {
        if (dateStyle == DateStyle.FULL) {
            return DateFormat.FULL;
        }
        if (dateStyle == DateStyle.LONG) {
            return DateFormat.LONG;
        }
        if (dateStyle == DateStyle.MEDIUM) {
            return DateFormat.MEDIUM;
        }
        if (dateStyle == DateStyle.SHORT) {
            return DateFormat.SHORT;
        }
        if (dateStyle == DateStyle.DEFAULT) {
            // DEFAULT maps to MEDIUM, the same as DateFormat's own default style.
            return DateFormat.MEDIUM;
        }
        return DATE_STYLE_UNIQUE;
    }

    private static int parseTimeFormatStyle(TimeStyle timeStyle) {
        if (timeStyle == TimeStyle.FULL) {
            return DateFormat.FULL;
        }
        if (timeStyle == TimeStyle.LONG) {
            return DateFormat.LONG;
        }
        if (timeStyle == TimeStyle.SHORT) {
            return DateFormat.SHORT;
        }
        if (timeStyle == TimeStyle.DEFAULT) {
            // DEFAULT time maps to MEDIUM, even though TimeStyle has no MEDIUM value.
            return DateFormat.MEDIUM;
        }
        return DATE_STYLE_UNIQUE;
    }

    @Invokable
    public static String replace(String s, CharSequence lookFor, CharSequence replaceWith) {
        // Null input is passed through as null instead of throwing.
        return s == null ? null : s.replace(lookFor, replaceWith);
    }

    private static SimpleDateFormat update24HourFormat(SimpleDateFormat dateFormat) {
        boolean deviceIn24h = calendarCreator.isDeviceIn24HFormat();

        // The pattern is rewritten to match the device's 12/24-hour setting, then rebuilt with the
        // default locale.
        SimpleDateFormat sdf = new SimpleDateFormat(updateTimePattern(dateFormat.toPattern(), deviceIn24h),
                Locale.getDefault());
        return sdf;
    }

    private static String updateTimePattern(String pattern, boolean milTime) {
        if (milTime) {
            // replace 12 hr pattern with 24 hr pattern
            pattern = pattern.replace("h", "H");
            pattern = pattern.replace("K", "H");
            // replace AM/PM symbol
            pattern = pattern.replace(" a", "");
        } else {
            // replace 24 hr pattern with 12 hr pattern
            pattern = pattern.replace("k", "h");
            pattern = pattern.replace("H", "h");
            // append AM/PM if it doesn't have it yet
            if (pattern.endsWith("mm") || pattern.endsWith("ss")) {
                pattern += " a"; // append AM/PM symbol
            } else if (!pattern.contains("ss a")) {
                pattern = pattern.replace("ss ", "ss a ");
            }
        }
        return pattern;
    }

    /**
     * @param timestamp  A unix timestamp describing the time being formatted
     * @param deviceTimeZone true to use the device's time zone instead of the given one
     * @param dateFormat A string representing the date format
     * @param timeFormat A string representing the time format
     * @param doNoFullComb when true, a FULL time format is replaced by DEFAULT
     * @param timeZone   the desired timeZone
     * @return string formatted time.
     */
    private static String formatDateTime(long timestamp, boolean deviceTimeZone, String dateFormat,
                                         String timeFormat, boolean doNoFullComb, TimeZone timeZone) {
        if (timestamp < 0) {
            // The overloads further up rely on these nulls and empty strings. Note that
            // StringBuilder.append(null) writes the text "null".
            return null;
        }
        StringBuilder sb = new StringBuilder();
        DateStyle currentDateFormat;
        try {
            // Style names are case-insensitive and trimmed. An unknown or null name falls back to
            // DEFAULT instead of failing.
            currentDateFormat = DateStyle.valueOf(dateFormat.trim().toUpperCase(Locale.US));
        } catch (IllegalArgumentException | NullPointerException e) {
            currentDateFormat = DateStyle.DEFAULT;
        }
        int javaDateFormat = parseDateFormatStyle(currentDateFormat);
        TimeStyle currentTimeFormat;
        try {
            currentTimeFormat = TimeStyle.valueOf(timeFormat.trim().toUpperCase(Locale.US));
        } catch (IllegalArgumentException | NullPointerException e) {
            currentTimeFormat = TimeStyle.DEFAULT;
        }
        if (doNoFullComb && currentTimeFormat == TimeStyle.FULL) {
            currentTimeFormat = TimeStyle.DEFAULT;
        }
        int javaTimeFormat = parseTimeFormatStyle(currentTimeFormat);


        // Timestamps are in seconds; multiplying by 1000 gives the milliseconds that Date expects.
        Date date = new Date(timestamp * 1000);
        // formats the date and/or time according to the parsed styles
        if (javaDateFormat != DATE_STYLE_UNIQUE && javaTimeFormat != DATE_STYLE_UNIQUE) {
            SimpleDateFormat formatter;
            try {
                formatter = update24HourFormat((SimpleDateFormat)
                        DateFormat.getDateTimeInstance(javaDateFormat,
                                javaTimeFormat));
                formatter = getSimpleDateFormatWithTimeZone(formatter, deviceTimeZone, timeZone);
                sb.append(formatter.format(date));
            } catch (Exception e) {
                return null;
            }
        } else if (currentDateFormat == DateStyle.MEDIUMWITHDAY && currentTimeFormat != TimeStyle.NONE) {
            SimpleDateFormat formatter = getSimpleDateFormatWithTimeZone(medWithDayFormatter(), deviceTimeZone, timeZone);
            sb.append(formatter.format(date));
            // If the time style is DEFAULT, javaTimeFormat is MEDIUM, so the MEDIUM time pattern
            // is used here.
            SimpleDateFormat timeFormatter = getSimpleDateFormatWithTimeZone(update24HourFormat(
                    (SimpleDateFormat) DateFormat.getTimeInstance(javaTimeFormat)), deviceTimeZone, timeZone);
            sb.append(" ");
            sb.append(timeFormatter.format(date));
        } else if (currentDateFormat == DateStyle.MEDIUMWITHDAY && currentTimeFormat == TimeStyle.NONE) {
            SimpleDateFormat formatter = getSimpleDateFormatWithTimeZone(medWithDayFormatter(), deviceTimeZone, timeZone);
            sb.append(formatter.format(date));
        } else if (currentDateFormat == DateStyle.NONE && currentTimeFormat != TimeStyle.NONE) {
            SimpleDateFormat formatter;
            try {
                formatter = getSimpleDateFormatWithTimeZone(update24HourFormat((SimpleDateFormat)
                        DateFormat.getTimeInstance(javaTimeFormat)), deviceTimeZone, timeZone);
                sb.append(formatter.format(date));
            } catch (Exception e) {
                return null;
            }
        } else if (currentDateFormat != DateStyle.NONE && currentTimeFormat == TimeStyle.NONE) {
            SimpleDateFormat formatter;
            try {
                formatter = update24HourFormat((SimpleDateFormat) DateFormat.getDateInstance(javaDateFormat));
                formatter = getSimpleDateFormatWithTimeZone(formatter, deviceTimeZone, timeZone);
                sb.append(formatter.format(date));
            } catch (Exception e) {
                return null;
            }
        } else if (currentDateFormat == DateStyle.NONE && currentTimeFormat == TimeStyle.NONE) {
            return "";
        }

        return sb.toString();
    }

    /**
     * @param timestamp A unix timestamp describing the time being formatted
     * @param deviceTimeZone true to use the device's time zone instead of the given one
     * @param dateFormat A string representing the date format
     * @param timeFormat A string representing the time format
     * @param dateTransitionResolution A string naming the relative date resolution
     * @param timeTransitionResolution A string naming the relative time resolution
     * @param timeZone the desired timeZone
     * @return string formatted time.
     */
    private static String formatRelativeTime(long timestamp, boolean deviceTimeZone, String dateFormat,
                                             String timeFormat, String dateTransitionResolution,
                                             String timeTransitionResolution, TimeZone timeZone) {
        if (timestamp < 0) {
            return null;
        }

        StringBuilder sb = new StringBuilder();

        // Parse relative date resolution
        DateTransitionResolution currentDateTransitionResolution;
        try {
            currentDateTransitionResolution =
                    DateTransitionResolution.valueOf(dateTransitionResolution.trim().toUpperCase(Locale.US));
        } catch (IllegalArgumentException | NullPointerException e) {
            currentDateTransitionResolution = DateTransitionResolution.NONE;
        }

        // Parse relative time resolution
        TimeTransitionResolution currentTimeTransitionResolution;
        try {
            currentTimeTransitionResolution =
                    TimeTransitionResolution.valueOf(timeTransitionResolution.trim().toUpperCase(Locale.US));
        } catch (IllegalArgumentException | NullPointerException e) {
            currentTimeTransitionResolution = TimeTransitionResolution.NONE;
        }

        Date date = new Date(timestamp * 1000);
        Calendar calendar = calendarCreator.createCalendar(deviceTimeZone, timeZone);
        // The calendar is created in the same zone as "today", so the day and year comparisons
        // below use one frame of reference.
        calendar.setTime(new Date(timestamp * 1000));
        int day = calendar.get(Calendar.DAY_OF_YEAR);
        int year = calendar.get(Calendar.YEAR);

        Resources res = BroadwaySdk.sComponent.context().getResources();
        Calendar today;
        Calendar tomorrow;
        Calendar yesterday;
        String output;

        //Parse relative Date Time resolution
        if (currentDateTransitionResolution == DateTransitionResolution.DAY) {
            yesterday = calendarCreator.createCalendar(deviceTimeZone, timeZone);
            yesterday.add(Calendar.DAY_OF_YEAR, YESTERDAY_OFFSET);
            tomorrow = calendarCreator.createCalendar(deviceTimeZone, timeZone);
            tomorrow.add(Calendar.DAY_OF_YEAR, TOMORROW_OFFSET);
            today = calendarCreator.createCalendar(deviceTimeZone, timeZone);

            if (day == today.get(Calendar.DAY_OF_YEAR)
                    && year == today.get(Calendar.YEAR)) {
                sb.append(res.getString(R.string.broadway_rel_today_cap)).append(",");
            } else if (day == tomorrow.get(Calendar.DAY_OF_YEAR)
                    && year == tomorrow.get(Calendar.YEAR)) {
                sb.append(res.getString(R.string.broadway_rel_tomorrow_cap)).append(",");
            } else if (day == yesterday.get(Calendar.DAY_OF_YEAR)
                    && year == yesterday.get(Calendar.YEAR)) {
                sb.append(res.getString(R.string.broadway_rel_yesterday_cap)).append(",");
            } else {
                sb.append(formatDateTime(timestamp, deviceTimeZone, dateFormat, NONE_STYLE, false, timeZone));
            }
        } else if (currentDateTransitionResolution == DateTransitionResolution.WEEK) {
            sb.append(formatDateByWeek(calendar, deviceTimeZone, dateFormat, res, timeZone));
        } else if (currentDateTransitionResolution == DateTransitionResolution.WEEKNOTTODAY) {
            // DateUtils.isToday uses the device zone even when another time zone is requested.
            // Near midnight, its idea of "today" may differ from the calendars above.
            if (DateUtils.isToday(date.getTime())) {
                sb.append(formatDateTime(timestamp, deviceTimeZone, NONE_STYLE, NONE_STYLE, false, timeZone));
            } else {
                sb.append(formatDateByWeek(calendar, deviceTimeZone, dateFormat, res, timeZone));
            }
        } else {
            sb.append(formatDateTime(timestamp, deviceTimeZone, dateFormat, NONE_STYLE, false, timeZone));
        }


        // process relative time resolution
        if (currentTimeTransitionResolution == TimeTransitionResolution.ONLYTODAY) {
            today = calendarCreator.createCalendar(deviceTimeZone, timeZone);
            // With ONLYTODAY, the time is appended only when the date falls on today in the chosen
            // zone. Other days show the date alone.
            if (day == today.get(Calendar.DAY_OF_YEAR)
                    && year == today.get(Calendar.YEAR)) {
                if (!sb.toString().isEmpty()) {
                    sb.append(" ");
                    sb.append(formatDateTime(timestamp, deviceTimeZone, NONE_STYLE, timeFormat, false, timeZone));
                } else {
                    sb.append(formatDateTime(timestamp, deviceTimeZone, NONE_STYLE, timeFormat, false, timeZone));
                }
            }
        } else {
            if (!sb.toString().isEmpty()) {
                sb.append(" ");
                sb.append(formatDateTime(timestamp, deviceTimeZone, NONE_STYLE, timeFormat, false, timeZone));
            } else {
                sb.append(formatDateTime(timestamp, deviceTimeZone, NONE_STYLE, timeFormat, false, timeZone));
            }
        }
        output = sb.toString();
        // Relative labels end with ",". If no time was appended after them, the trailing comma is
        // removed, e.g. "Today," becomes "Today".
        if (output.endsWith(",")) {
            output = sb.substring(0, sb.length() - 1);
        }
        return output;
    }
}
