/*
 * Formats prices, view counts, relative publish times and server date strings for display.
 * View-count text depends on the default locale: Chinese shortens at ten thousand with a
 * ten-thousand unit, others at one thousand with a thousand unit, and formatViewersDate builds on
 * formatViewers, which builds on shortenNumberString. Date strings are parsed by
 * transformZonedDateTimeToData before being reformatted, and parse failures yield null.
 */
package com.yahoo.mobile.client.android.abu.common.utils

import android.content.Context
import com.yahoo.mobile.client.android.abu.common.R
import com.yahoo.mobile.client.share.logging.Log
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.NumberFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class StringFormatUtils {
    companion object {
        private const val TAG = "StringFormatUtils"

        private const val SHORTEN_THRESHOLD_DEFAULT = 1000
        private const val SHORTEN_THRESHOLD_TW = 10000

        @JvmStatic
        fun formatCurrency(amount: Int, showDecimalPoints: Boolean): String {
            return formatCurrency(amount, null, showDecimalPoints)
        }

        @JvmStatic
        fun formatViewersDate(context: Context, viewCounts: Int, time: Long, isLived: Boolean): String {
            return formatViewersDate(context, viewCounts, time, isLived, true)
        }

        /**
         * A null locale falls back to Traditional Chinese currency formatting; zero fraction
         * digits drops the decimal part the currency format would otherwise print.
         */
        @JvmStatic
        private fun formatCurrency(amount: Int, locale: Locale?, showDecimalPoints: Boolean): String {
            val format = NumberFormat.getCurrencyInstance(locale ?: Locale.TRADITIONAL_CHINESE)
            if (!showDecimalPoints) {
                format.maximumFractionDigits = 0
            }
            return format.format(amount)
        }

        /**
         * time is in seconds and is scaled to milliseconds; live items show only the viewer text,
         * while others append a dot (only when there is viewer text) and the relative date.
         */
        @JvmStatic
        fun formatViewersDate(context: Context, viewCounts: Int, time: Long, isLive: Boolean, shortenViewCountNumber: Boolean): String {
            val dateTime = StringBuilder(formatViewers(context, viewCounts, isLive, shortenViewCountNumber))
            if (!isLive) {
                if (viewCounts > 0) {
                    dateTime.append(context.getString(R.string.common_dot))
                }
                dateTime.append(DateUtil.getRelativeDateTimeString(context, time * 1000))
            }
            return dateTime.toString()
        }

        // in Taiwan the minimum unit is 1 萬(10000)
        @JvmStatic
        private fun getShortenThreshold(locale: Locale) =
            when (locale.language) {
                // Matches on language code only, so both Traditional and Simplified Chinese
                // locales use the ten-thousand threshold.
                Locale.CHINESE.language -> SHORTEN_THRESHOLD_TW
                else -> SHORTEN_THRESHOLD_DEFAULT
            }

        @JvmStatic
        private fun getShortenUnit(context: Context, locale: Locale) =
            when (locale.language) {
                Locale.CHINESE.language -> context.getString(R.string.common_ten_thousand)
                else -> context.getString(R.string.common_thousand_k)
            }

        @JvmStatic
        fun forceToHttps(url: String?): String? {
            return url?.let {
                when {
                    it.startsWith("http://") ->
                        "http".toRegex().replaceFirst(it, "https")
                    else ->
                        it
                }
            }
        }

        /**
         * Times less than a day away become rounded hours plus hourDisplayString, later ones go
         * through simpleDateFormat; null or unparseable input gives null.
         */
        fun formatExpiringDate(
            zonedDateTime: String?,
            hourDisplayString: String,
            simpleDateFormat: SimpleDateFormat,
        ): String? {
            if (zonedDateTime == null) {
                return null
            }
            try {
                transformZonedDateTimeToData(zonedDateTime)?.let { no ->
                    val now = System.currentTimeMillis()
                    val diffTimestamp = no.time.minus(now)
                    val oneDayTimestamp = 24 * 60 * 60 * 1000 // 1 day
                    return if (diffTimestamp < oneDayTimestamp) {
                        // Adding half an hour before integer division rounds to the nearest hour:
                        // 90 minutes gives (90+30)/60 = 2, 80 minutes gives 110/60 = 1.
                        val remainingHours = (diffTimestamp + 30 * 60 * 1000) / (60 * 60 * 1000) // round to the closest hour
                        remainingHours.toInt().toString() + hourDisplayString
                    } else {
                        simpleDateFormat.format(no)
                    }
                }
            } catch (e: ParseException) {
                e.printStackTrace()
            }

            return null
        }

        /**
         * A null publisher becomes empty, so the result then begins with the dot separator.
         */
        @JvmStatic
        fun formatProviderViewersDate(context: Context, publisher: String?, viewCounts: Int, time: Long, isLived: Boolean): String {
            val publisherSb = StringBuilder(publisher ?: "")
            return publisherSb.append(context.getString(R.string.common_dot))
                    .append(formatViewersDate(context, viewCounts, time, isLived)).toString()

        }

        /**
         * Zero or negative counts give an empty string. With an English default locale and
         * shortening, 2500 non-live views become 2.5 plus the thousand unit and the watch-count
         * text, while 800 views use the viewed-count resource with the raw number.
         */
        @JvmStatic
        fun formatViewers(context: Context, viewCounts: Int, isLive: Boolean, shortenViewCountNumber: Boolean): String {
            val sb = StringBuilder()
            val locale = Locale.getDefault()
            val shortenThreshold = getShortenThreshold(locale)
            if (!isLive) {
                if (viewCounts > 0) {
                    if (shortenViewCountNumber && viewCounts >= shortenThreshold) {
                        sb.append(shortenNumberString(context, viewCounts))
                            .append(context.getString(R.string.common_watch_count))
                    } else {
                        sb.append(context.getString(R.string.common_viewed_count, viewCounts))
                    }
                }
            } else {
                if (viewCounts > 0) {
                    if (shortenViewCountNumber && viewCounts >= shortenThreshold) {
                        sb.append(shortenNumberString(context, viewCounts))
                            .append(context.getString(R.string.common_watch_together_count))
                    } else {
                        sb.append(context.getString(R.string.common_concurrent_viewer, viewCounts))
                    }
                }
            }
            return sb.toString()
        }

        /**
         * Fractions are cut by toLong and digits grouped in threes with the default locale's
         * separator, e.g. 1234567 as 1,234,567 where that separator is a comma.
         */
        @JvmStatic
        fun separateFormat(counts: Number): String {
            return DecimalFormat("###,###,###,###,###").format(counts.toLong())
        }

        @JvmStatic
        fun shortenNumberString(context: Context, counts: Number): String {
            val locale = Locale.getDefault()
            val shortenThreshold = getShortenThreshold(locale)
            val shortenUnit = getShortenUnit(context, locale)

            // Dividing by 1000 or 10000 always terminates, so the unbounded BigDecimal divide
            // cannot throw; FLOOR keeps one decimal without rounding up: in a Chinese locale
            // 123456 gives 12.3456, shown as 12.3 plus the ten-thousand unit, and 10000 shows as
            // 1.0.
            return if (counts.toLong() >= shortenThreshold) {
                DecimalFormat("###,###,###,###,###.0").let {
                    it.roundingMode = RoundingMode.FLOOR
                    it.format(BigDecimal.valueOf(counts.toLong()).divide(BigDecimal.valueOf(shortenThreshold.toLong()))) + shortenUnit
                }
            } else {
                separateFormat(counts)
            }
        }

        @JvmStatic
        fun simplifyZonedDateTime(
            zonedDateTime: String?,
            simpleDateFormat: SimpleDateFormat,
        ): String? {
            if (zonedDateTime == null) {
                return null
            }
            try {
                transformZonedDateTimeToData(zonedDateTime)?.let { no ->
                    return simpleDateFormat.format(no)
                }
            } catch (e: ParseException) {
                e.printStackTrace()
            }

            return null
        }

        /**
         * Tries the patterns in list order and returns the first successful parse; only when all
         * fail is the last ParseException logged and null returned.
         */
        @JvmStatic
        fun transformZonedDateTimeToData(zonedDateTime: String): Date? {
            // Fresh formatters per call share no SimpleDateFormat instance across threads; the
            // last pattern has no offset, so it is read in the default time zone.
            val simpleDateFormatWithOffset = listOf(
                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.ENGLISH),
                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.ENGLISH),
                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SX", Locale.ENGLISH),
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
            )
            var parseError: ParseException? = null
            simpleDateFormatWithOffset.forEach {
                try {
                    return it.parse(zonedDateTime)
                } catch (e: ParseException) {
                    parseError = e
                }
            }
            parseError?.let { e ->
                Log.e(TAG, "failed to parse with exception: $e")
            }

            return null
        }
    }
}
