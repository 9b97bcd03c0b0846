/*
 * Parses ISO 8601 timestamps into epoch milliseconds and turns remaining milliseconds into a
 * localized countdown label with a color attribute. TimezoneDateFormatter rewrites the offset
 * suffix before SimpleDateFormat parses it. getTimeForISO8601 makes a new formatter for each call
 * and maps parse failures to 0. getTimeLeft picks the coarsest unit that the remaining time fills.
 */
package com.yahoo.mobile.client.android.monocle.util

import androidx.annotation.AttrRes
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.R
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

object DateTimeUtils {

    /**
     * A new instance is created on each getTimeForISO8601 call, so the mutable SimpleDateFormat
     * state is never shared.
     */
    internal class TimezoneDateFormatter : SimpleDateFormat(DATE_FORMAT, Locale.TAIWAN) {
        /**
         * Only this String overload normalizes the input; parse(String, ParsePosition) is
         * inherited unchanged.
         */
        override fun parse(string: String): Date =
            super.parse(getFixedInputDateString(string))

        /**
         * Normalizes a trailing 'Z', '+hh:mm' or '+hh' offset to the '+hhmm' form.
         */
        private fun getFixedInputDateString(dateString: String): String =
            "([+-]\\d{2}):(\\d{2})\\z".toRegex().replace(dateString.replace("[zZ]\\z".toRegex(), "+0000"), "$1$2")
                .replace("([+-]\\d{2})\\z".toRegex(), "$100")

        companion object {
            // Z in the pattern expects offsets of the form +0800, so a suffix Z becomes +0000,
            // +08:00 becomes +0800 and +08 becomes +0800 before parsing.
            const val DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ"
        }
    }

    /**
     * Get time of <code>date</code> for next hour.
     */
    fun getNextHour(date: Date): Date {
        // The hour is added before the minutes and seconds are zeroed, so 10:45:30 gives 11:00:00
        // in the default time zone; milliseconds keep their value.
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar.add(Calendar.HOUR, 1)
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        return calendar.time
    }

    fun getTimeForISO8601(formattedString: String): Long {
        val formatter = TimezoneDateFormatter()
        return try {
            // Malformed text returns 0 instead of throwing.
            formatter.parse(formattedString).time
        } catch (e: ParseException) {
            e.printStackTrace()
            0L
        }
    }

    fun getTimeLeft(remainTime: Long): TimeLeft {
        // Truncates, so 59999 ms counts as 59 seconds.
        val remainingSeconds = TimeUnit.MILLISECONDS.toSeconds(remainTime)

        return when {
            // Zero or negative time shows the closed label.
            remainingSeconds <= 0 -> {
                TimeLeft(
                    string(
                        R.string.ymnc_product_close
                    ),
                    R.attr.ymncTextSecondary
                )
            }
            remainingSeconds < 60 -> {
                TimeLeft(
                    string(
                        R.string.ymnc_product_timeleft_seconds,
                        remainingSeconds
                    ),
                    R.attr.ymncTextPrice
                )
            }
            // Show minutes and seconds if time left is within 60 mins
            Math.floor(remainingSeconds / 60.0).toLong() < 60 -> {
                // Only the whole-minute count is formatted, so 125 s passes 2.
                TimeLeft(
                    string(
                        R.string.ymnc_product_timeleft_minutes_seconds,
                        Math.floor(remainingSeconds / 60.0).toLong()
                    ),
                    R.attr.ymncTextPrice
                )
            }
            // Show hours and minutes if time left is within 24 hrs
            Math.floor(remainingSeconds / 3600.0).toLong() < 24 -> {
                // For example, 7300 s passes 2 hours.
                TimeLeft(
                    string(
                        R.string.ymnc_product_timeleft_hours_minutes,
                        Math.floor(remainingSeconds / 3600.0).toLong()
                    ),
                    R.attr.ymncTextSecondary
                )
            }
            // Show days and hours if time left > 24 hrs
            else -> {
                // Reached at 86400 s or more, so 90000 s passes 1 day.
                TimeLeft(
                    string(
                        R.string.ymnc_product_timeleft_days_hours,
                        Math.floor(remainingSeconds / 86400.0).toLong()
                    ),
                    R.attr.ymncTextSecondary
                )
            }
        }
    }

    /**
     * The label comes with a theme attribute for its color: the price color under an hour, and the
     * secondary color when closed or at an hour and more.
     */
    data class TimeLeft(val relativeTime: String, @AttrRes val colorAttribute: Int)
}
