package com.yahoo.mobile.client.android.abu.core.utils;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.SparseArray;

import androidx.annotation.StringRes;
import androidx.annotation.UiThread;

import com.yahoo.mobile.client.android.abu.core.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Keeps shared static state (a cached Date and a format cache), so the formatting helpers are not
 * thread-safe.
 */
public class DateUtil
{
    public static final int FORMAT_ELAPSED_SIMPLE = 0;
    public static final int FORMAT_ELAPSED_FULL = 1;

    /**
     * This single Date is reused across calls to avoid allocating; it is shared state that only
     * the UI thread should touch.
     */
    private static Date tmpDate;

    public static final int TYPE_DIGIT = 0;
    public static final int TYPE_WORD = 1;

    /**
     * Caches one SimpleDateFormat per format string resource id, because building a
     * SimpleDateFormat on every call is costly.
     */
    private static SparseArray<SimpleDateFormat> formatMap;

    /**
     * Format seconds to a friendly string like "h : m : s". When (duration >= one hour) or (format = FORMAT_ELAPSED_FULL), use
     * FORMAT_ELAPSED_FULL, else use FORMAT_ELAPSED_SIMPLE.
     *
     * @param durationInSecond duration in second
     * @param format one of FORMAT_ELAPSED_SIMPLE, FORMAT_ELAPSED_FULL
     * @return a friendly string like "h : m : s"
     */
    public static String formatElapsedTime(final Context context, final long durationInSecond, int format, int type) {
        // Splits the total into hours, minutes and seconds; for example, 3725 s gives 1 h, 2 min
        // and 5 s.
        long rest = durationInSecond;

        final long hour;
        // Below one hour the hour part stays 0; a negative duration also leaves every part at its
        // raw value.
        if (rest >= 3600) {
            hour = rest / 3600;
            rest -= hour * 3600;
        } else {
            hour = 0;
        }

        final long min;
        if(rest >= 60) {
             min = rest / 60;
            rest -= min * 60;
        } else {
            min = 0;
        }

        // The hour field is shown whenever any hour is present, even if the simple format was
        // asked for.
        if (hour > 0 || format == FORMAT_ELAPSED_FULL) {
            return context.getString(type == TYPE_WORD ? R.string.elapsed_time_format_h_m_s : R.string.elapsed_time_digit_h_m_s,
                    hour, min, rest);
        } else {
            return context.getString(type == TYPE_WORD ? R.string.elapsed_time_format_m_s : R.string.elapsed_time_digit_m_s,
                    min, rest);
        }
    }

    /**
     * Formats timestamp (in s) into string with a user defined format. This method returns a new string for each call. To
     * get a better performance, use this method on UI thread only.
     *
     * @param timestampSecond A timestamp, in seconds
     */
    @UiThread
    public static String formatTimestamp(Context context, @StringRes int formatId, long timestampSecond) {
        // The cache is created lazily on the first call; without a lock this only works on one
        // thread.
        if (formatMap == null) {
            formatMap = new SparseArray<>();
        }

        DateFormat format = formatMap.get(formatId);

        if (format == null) {
            // The pattern comes from the string resource, so it follows the current locale and the
            // default time zone when first built.
            SimpleDateFormat newFormat = new SimpleDateFormat(context.getString(formatId), Locale.getDefault());
            newFormat.setTimeZone(TimeZone.getDefault());

            formatMap.put(formatId, newFormat);
            format = newFormat;
        }

        if (tmpDate == null) {
            // The input is in seconds but Date expects milliseconds, so it is multiplied by 1000;
            // for example, 1700000000 s becomes 1700000000000 ms.
            tmpDate = new Date(timestampSecond * 1000);
        } else {
            tmpDate.setTime(timestampSecond * 1000);
        }

        return format.format(tmpDate);
    }

    /**
     * Similar as {@link DateUtils#getRelativeDateTimeString} with the following differences:
     * 1. If the time difference between now and the given time is less than the transition resolution (clamped between
     *    one day and one week), returns the time span in a relative time format eg. in x minutes/hours.
     * 2. Otherwise, returns {@link DateUtils#getRelativeTimeSpanString(Context, long, boolean)} without preposition.
     */
    public static CharSequence getRelativeDateTimeString(Context context, long time, long minResolution, long transitionResolution, int flags) {
        long now = System.currentTimeMillis();
        long timeDiff = now - time;
        // Clamps the transition to the range of one day to one week; for example, 3 days stays 3
        // days, 1 hour becomes 1 day and 30 days becomes 1 week.
        long duration = transitionResolution;
        if (transitionResolution <= DateUtils.WEEK_IN_MILLIS) {
            duration = DateUtils.DAY_IN_MILLIS;
            if (transitionResolution >= DateUtils.DAY_IN_MILLIS) {
                duration = transitionResolution;
            }
        } else {
            duration = DateUtils.WEEK_IN_MILLIS;
        }
        // A time in the future gives a negative difference, so it always takes the relative-span
        // branch.
        if (timeDiff < duration) {
            return DateUtils.getRelativeTimeSpanString(time, now, minResolution, flags);
        } else {
            return DateUtils.getRelativeTimeSpanString(context, time, false);
        }
    }
}
