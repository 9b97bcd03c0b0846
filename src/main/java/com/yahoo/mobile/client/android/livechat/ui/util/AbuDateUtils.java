/*
 * Formatting helpers for chat time text. They format elapsed seconds as minute:second or
 * hour:minute:second, timestamps in seconds through per-resource SimpleDateFormat patterns, and
 * dates as relative or absolute strings. Word patterns and date formatters are loaded lazily and
 * cached in static fields, so they keep whatever the first Context and locale produced.
 * formatTimestamp also reuses one static Date and is marked UI-thread only.
 */
package com.yahoo.mobile.client.android.livechat.ui.util;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.SparseArray;

import androidx.annotation.StringRes;
import androidx.annotation.UiThread;

import com.yahoo.mobile.client.android.livechat.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;
import java.util.TimeZone;

public class AbuDateUtils {
    public static final int FORMAT_ELAPSED_SIMPLE = 0;
    public static final int FORMAT_ELAPSED_FULL = 1;

    /**
     * With TYPE_WORD the patterns come from string resources; any other type value uses the fixed
     * %02d digit patterns.
     */
    public static final int TYPE_WORD = 1;
    public static final int TYPE_DIGIT = 0;

    /**
     * elapsedTime is in seconds, since each unit is a millisecond constant divided by 1000. For
     * example, 3725 gives hour 1, leaving 125, which gives minute 2 and 5 seconds, so the digit
     * output is 01:02:05. An input of 125 with FORMAT_ELAPSED_SIMPLE yields 02:05.
     */
    public static String formatElapsedTime(final Context context,
                                           long elapsedTime, final int format, final int type) {
        long hour = 0, minute = 0;

        if (elapsedTime >= DateUtils.HOUR_IN_MILLIS / 1000) {
            hour = elapsedTime / (DateUtils.HOUR_IN_MILLIS / 1000);
            elapsedTime -= hour * (DateUtils.HOUR_IN_MILLIS / 1000);
        }

        if (elapsedTime >= DateUtils.MINUTE_IN_MILLIS / 1000) {
            minute = elapsedTime / (DateUtils.MINUTE_IN_MILLIS / 1000);
            elapsedTime -= minute * (DateUtils.MINUTE_IN_MILLIS / 1000);
        }

        final StringBuilder formatBuilder = new StringBuilder(8);
        final Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());

        // Hours are shown whenever a whole hour exists, whatever the format, so
        // FORMAT_ELAPSED_SIMPLE only affects times under an hour.
        if (hour > 0 || format == FORMAT_ELAPSED_FULL) {
            final String hourMinuteSecond;
            if (type == TYPE_WORD) {
                // The word pattern is read from resources once and kept, so a later locale change
                // is not picked up.
                if (sElapsedFormatWordHMS == null) {
                    sElapsedFormatWordHMS = context.getResources()
                            .getString(R.string.elapsed_time_format_h_m_s);
                }
                hourMinuteSecond = sElapsedFormatWordHMS;
            } else {
                hourMinuteSecond = sElapsedFormatDigitHMS;
            }
            return String.format(hourMinuteSecond, hour, minute, elapsedTime);
        } else {
            final String minuteSecond;
            if (type == TYPE_WORD) {
                if (sElapsedFormatWordMS == null) {
                    sElapsedFormatWordMS = context.getResources()
                            .getString(R.string.elapsed_time_format_m_s);
                }
                minuteSecond = sElapsedFormatWordMS;
            } else {
                minuteSecond = sElapsedFormatDigitMS;
            }
            return String.format(minuteSecond, minute, elapsedTime);
        }
    }

    private static String sElapsedFormatWordMS = null;
    private static String sElapsedFormatWordHMS = null;
    private static String sElapsedFormatDigitMS = "%02d:%02d";
    private static String sElapsedFormatDigitHMS = "%02d:%02d:%02d";

    /**
     * Formatters are keyed by the pattern's string resource ID, and each one is built once with
     * the default locale and time zone current at that moment.
     */
    private static SparseArray<SimpleDateFormat> formatMap;
    /**
     * One Date is shared by all calls. Together with SimpleDateFormat not being thread-safe, this
     * ties formatTimestamp to a single thread.
     */
    private static Date tmpDate;

    @UiThread
    public static String formatTimestamp(final Context context, @StringRes final int format,
                                         final long timestamp) {
        if (formatMap == null) {
            formatMap = new SparseArray<>();
        }

        SimpleDateFormat timestampFormat = formatMap.get(format);
        if (timestampFormat == null) {
            timestampFormat = new SimpleDateFormat(context.getString(format), Locale.getDefault());
            timestampFormat.setTimeZone(TimeZone.getDefault());
            formatMap.put(format, timestampFormat);
        }
        if (tmpDate == null) {
            tmpDate = new Date(timestamp * 1000); // This only happens once, inside UI thread
        } else {
            tmpDate.setTime(timestamp * 1000);
        }

        return timestampFormat.format(tmpDate);
    }

    /**
     * Returns a relative time span string when {@code duration} lies closer to now than the
     * threshold given by {@code transitionResolution}, clamped between one day and one week;
     * otherwise returns an absolute date string.
     *
     * @param duration             Time in milliseconds.
     * @param durationUnit         Minimum resolution passed to
     *                             {@link DateUtils#getRelativeTimeSpanString(long, long, long, int)}.
     * @param transitionResolution Threshold in milliseconds, clamped to one day .. one week.
     * @param flags                Flags for the relative time span string.
     * @return Relative time string, or absolute date string.
     *
     * @see DateUtils#getRelativeTimeSpanString(long, long, long, int)
     */
    public static CharSequence getRelativeDateTimeString(final Context context,
                                                         final long duration, final long durationUnit, final long transitionResolution,
                                                         final int flags) {
        final long now = System.currentTimeMillis();
        // Taking the absolute difference treats a future time like a past one at the same
        // distance.
        final long span = Math.abs(now - duration);

        long minResolution;
        if (transitionResolution > DateUtils.WEEK_IN_MILLIS) {
            minResolution = DateUtils.WEEK_IN_MILLIS;
        } else if (transitionResolution >= DateUtils.DAY_IN_MILLIS) {
            minResolution = transitionResolution;
        } else {
            minResolution = DateUtils.DAY_IN_MILLIS;
        }

        // For example, a transitionResolution of 0 is raised to one day. A time three hours ago
        // then takes the relative branch, with durationUnit as its minimum resolution, while a
        // time two days ago takes the absolute date branch.
        if (span < minResolution) {
            return DateUtils.getRelativeTimeSpanString(duration, now, durationUnit, flags);
        } else {
            // This Context overload is called with withPreposition false, so the date text has no
            // leading preposition.
            return DateUtils.getRelativeTimeSpanString(context, duration, false);
        }
    }
}
