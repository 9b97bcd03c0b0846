package com.yahoo.mobile.client.share.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.DateFormat;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

import com.yahoo.mobile.client.android.libs.yapps.R;
import com.yahoo.mobile.client.share.logging.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Common date and time utilities used in several places
 */
public final class DateTimeUtils {

    /** Tag for logging */
    public static final String TAG = "DateTimeUtils";

    public final Context context;

    /**
     * Only the instance methods use this context; the static formatters take their own.
     */
    public DateTimeUtils(Context context) {
        this.context = context;
    }

    /** Wrapper object for holding the String that represents a format and the parameter to format */
    public static class DateTimeInfo {
        public String formatString;
        public long number;
    }

    /**
     * Convenience method for formatting a message date or timestamp.
     *
     * For message dates displays a date in the format:
     * 1 Jan '18
     *
     * For message dates occurring in the current year:
     * 1 Jan
     *
     * If the date is within 18 hours of the current time the format becomes:
     * 11:05am
     *
     * @param date Receives a date to compare
     * @param context Receives a context to format the date by
     * @return Returns a date string fitting for display.
     */
    public static String getFormattedDate(final Date date, final Context context) {

        if (isDateToday(date)) {
            return DateFormat.getTimeFormat(context).format(date);
        }

        if (isYearCurrent(date)) {
            return DateFormat.format(
                context.getString(R.string.yapps_date_format_month_day), date).toString();
        }

        return DateFormat.format(
            context.getString(R.string.yapps_date_format_month_day_year), date).toString();
    }

    /**
     * Convenience method for formatting a full date and time. If shorten is set to true:
     *
     * 1/1/16, 11:59 PM
     *
     * Otherwise, the full rendering applies:
     * Sunday, January 1, 2016 11:59PM
     *
     * @param date Receives the date to render
     * @param context Receives a context to render by using the correct locale
     * @param shorten Whether or not to shorten the date
     * @return The rendered date.
     */
    public static String getFormattedDateTime(final Date date, final Context context, final boolean shorten) {
        if (shorten) {
            if (android.text.format.DateFormat.is24HourFormat(context)) {
                return DateFormat.format(
                        context.getString(R.string.yapps_date_time_format_short_24), date).toString();
            }

            return DateFormat.format(
                    context.getString(R.string.yapps_date_time_format_short), date).toString();
        }

        if (android.text.format.DateFormat.is24HourFormat(context)) {
            return DateFormat.format(
                    context.getString(R.string.yapps_date_time_format_long_24), date).toString();
        }

        return DateFormat.format(
                context.getString(R.string.yapps_date_time_format_long), date).toString();
    }

    /**
     * This checks if a date lies within 18 hours before or after the current time.
     *
     * @param targetDate to compare
     * @return True if the date is within 18 hours of the current time
     */
    public static boolean isDateToday(final Date targetDate) {
        final Date now = new Date();
        // The window spans 36 hours centred on now, so a late time yesterday or an early time
        // tomorrow can still show as a clock time.
        return ((now.getTime() - 1000L*60L*60L*18L) <= targetDate.getTime()) &&
            ((now.getTime() + 1000L*60L*60L*18L) >= targetDate.getTime());
    }

    /**
     * Checks if the date provided occurs in the current year.
     * @param targetDate Receives a date to compare
     * @return True if the date matches the current year.
     */
    public static boolean isYearCurrent(final Date targetDate) {
        final Calendar calendarNow = new GregorianCalendar();
        final Calendar calendarTarget = new GregorianCalendar();
        calendarTarget.setTime(targetDate);
        return (calendarNow.get(Calendar.YEAR) == calendarTarget.get(Calendar.YEAR));

    }

    /**
     * Helper method to write a timestamp in a textview with larger text
     * formatted as a number and off label as a subtitle
     *
     * @param textView An output textView to receive a timestamp string
     * @param timestamp Receives a timestamp
     */
    public void formatTimestampIntoTextView(final TextView textView, final long timestamp) {
        DateTimeInfo info = getDeltaDisplayInfo(timestamp);

        // Span indices come from the unformatted string; they line up only when no text before %d
        // changes length during formatting.
        final int startIndex = info.formatString.indexOf("%d");
        final String time = "" + info.number;
        if (startIndex != -1) {
            // Enlarge number if possible
            final String fmt = String.format(info.formatString, info.number);
            final SpannableString styledText = new SpannableString(fmt);
            styledText.setSpan(new RelativeSizeSpan(1.2f),
                startIndex, startIndex + time.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(styledText, TextView.BufferType.SPANNABLE);
        } else {
            textView.setText(info.formatString);
        }
    }

    /**
     * Formats a time delta, in milliseconds, relative to the current time into the most optimal resolution
     *
     * @param timestamp The timestamp to format
     * @return The resulting delta information
     */
    public DateTimeInfo getDeltaDisplayInfo(final long timestamp) {
        // Determine approximate display format
        final String formatString;

        // Use wall clock for server timestamp
        final long now = System.currentTimeMillis();
        // Seconds, truncated. A future timestamp gives a negative delta, which falls through to
        // the seconds branch and is reported as 1.
        long delta = (now - timestamp) / 1000;

        // Years use 365 days and months 30 days, so 360 to 364 days reads as 12 months.
        if (delta / (60 * 60 * 24 * 365) > 0) {
            delta = delta / (60 * 60 * 24 * 365);
            if (delta == 1) {
                formatString = context.getResources().getString(R.string.yapps_year_1);
            } else {
                formatString = context.getResources().getString(R.string.yapps_year_n);
            }
        } else if (delta / (60 * 60 * 24 * 30) > 0) {
            delta = delta / (60 * 60 * 24 * 30);
            if (delta == 1) {
                formatString = context.getResources().getString(R.string.yapps_month_1);
            } else {
                formatString = context.getResources().getString(R.string.yapps_month_n);
            }
        } else if (delta / (60 * 60 * 24) > 0) {
            delta = delta / (60 * 60 * 24);
            if (delta == 1) {
                formatString = context.getResources().getString(R.string.yapps_day_1);
            } else {
                formatString = context.getResources().getString(R.string.yapps_day_n);
            }

        } else if (delta / (60 * 60) > 0) {
            delta = delta / (60 * 60);
            if (delta == 1) {
                formatString = context.getResources().getString(R.string.yapps_hr_1);
            } else {
                formatString = context.getResources().getString(R.string.yapps_hr_n);
            }
        } else if (delta / (60) > 0) {
            delta = delta / 60;
            if (delta == 1) {
                formatString = context.getResources().getString(R.string.yapps_min_1);
            } else {
                formatString = context.getResources().getString(R.string.yapps_min_n);
            }
        } else {
            if (delta <= 1) {
                formatString = context.getResources().getString(R.string.yapps_sec_1);
            } else {
                formatString = context.getResources().getString(R.string.yapps_sec_n);
            }
        }

        // Return delta amount with right format string
        final DateTimeInfo info = new DateTimeInfo();
        // Values under 1 are clamped so the display never shows 0 or a negative count.
        info.number = (delta < 1) ? 1 : delta;
        info.formatString = formatString;
        return info;
    }

    /**
     * Formats a time delta, in milliseconds into a string that represents the most optimal resolution
     * in addition to a numeric value.
     *
     * @param timestamp the timestamp to be formatted
     * @return a formatted string for a delta relative time
     */
    public String getDeltaDisplayString(final long timestamp) {
        final DateTimeInfo info = getDeltaDisplayInfo(timestamp);
        return String.format(info.formatString, info.number);
    }

    /**
     * Produce a short duration string for the time elapsed between two millisecond values
     * using the duration format resources.
     *
     * @param start the start time, in milliseconds
     * @param duration the end time, in milliseconds
     * @return The formatted duration string
     */
    public String getShortDurationFormat(final long start, final long duration) {
        final Context context = this.context;
        final long time = duration - start;
        String formatString;
        try {
            formatString = context.getString(R.string.yapps_duration_format_seconds);
        } catch (IllegalArgumentException e) {
            if (Log.sLogLevel <= 6) {
                Log.e(TAG, "Invalid date format for s");
            }
            formatString = "s 'sec'";
        }

        // The minutes check below applies only when this hours check does not.
        if (time > 1000L*3600L) {
            try {
                formatString = context.getString(R.string.yapps_duration_format_hours);
            } catch (IllegalArgumentException e) {
                if (Log.sLogLevel <= 6) {
                    Log.e(TAG, "Invalid date format for h");
                }
                formatString = "h 'hours,' m 'min,' s 'sec'";
            }
        } else if (time > 1000L*60L) {
            try {
                formatString = context.getString(R.string.yapps_duration_format_minutes);
            } catch (IllegalArgumentException e) {
                if (Log.sLogLevel <= 6) {
                    Log.e(TAG, "Invalid date format for m");
                }
                formatString = "m 'min,' s 'sec'";
            }
        }

        final SimpleDateFormat sdf = new SimpleDateFormat(formatString);
        // Formatting a duration as an instant in UTC keeps the hour field from being shifted by
        // the local zone offset.
        sdf.setTimeZone(TimeZone.getTimeZone("GMT + 0"));
        return sdf.format(time);
    }

    /**
     * Formats the time with the short time format resource, falling back to h:mma.  Ex. 5:00AM
     *
     * @return formatted time String
     */
    public String getShortTimeFormat(final long timeInMilliseconds) {
        String formatString;
        try {
            formatString = this.context.getString(R.string.yapps_short_time_format);
        } catch (IllegalArgumentException e) {
            if (Log.sLogLevel <= 6) {
                Log.e(TAG, "Invalid date format for short");
            }
            formatString = "h:mma";
        }

        return DateFormat.format(formatString, timeInMilliseconds).toString();
    }


}
