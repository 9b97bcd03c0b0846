package com.yahoo.mobile.client.android.abu.core.utils

import android.content.Context
import android.text.format.DateUtils
import com.yahoo.mobile.client.android.abu.core.R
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
        /** Shorten threshold for Chinese locales, which group numbers by 10,000 */
        private const val SHORTEN_THRESHOLD_TW = 10000
        /** Shorten threshold for other locales, which group numbers by 1,000 */
        private const val SHORTEN_THRESHOLD_DEFAULT = 1000

        /**
         * Simple helper function that can format a currency into string, it will add the sign
         * around it
         * e.g. input: 100 to appropriate country currency 100 -> {locale}$100
         */
        @JvmStatic
        private fun formatCurrency(amount: Int, locale: Locale?, showDecimalPoints: Boolean): String {
            // Without a locale the currency format is Traditional Chinese; NumberFormat is created
            // per call because instances are not thread-safe.
            val currencyFormat =
                NumberFormat.getCurrencyInstance(locale ?: Locale.TRADITIONAL_CHINESE)
            if (!showDecimalPoints) {
                // Dropping fraction digits rounds with the format's default HALF_EVEN mode, but an
                // Int amount has no fraction to lose.
                currencyFormat.maximumFractionDigits = 0
            }
            return currencyFormat.format(amount.toLong())
        }

        /**
         * Format the view count and relative date of a Live/VOD,
         * shortening the view count when it reaches the locale's threshold.
         * The time is given in server seconds and transformed into a relative date format.
         */
        @JvmStatic
        fun formatViewersDate(
            context: Context,
            viewCounts: Int,
            time: Long,
            isLived: Boolean
        ): String {
            return formatViewersDate(
                context,
                viewCounts,
                time,
                isLived,
                true
            )
        }

        /**
         * Format the amount into the local currency string
         *
         * @param amount amount to display in the locale
         * @param showDecimalPoints whether or not to show any decimal digits
         * @return string of the amount with the local currency sign
         */
        @JvmStatic
        fun formatCurrency(amount: Int, showDecimalPoints: Boolean): String {
            return formatCurrency(amount, null, showDecimalPoints)
        }

        /**
         * Transform Live/VOD view count and date.
         * The view count is shortened into units when shortenViewCountNumber is true.
         * For VOD, the time in server seconds is appended in relative date format.
         */
        @JvmStatic
        fun formatViewersDate(
            context: Context,
            viewCounts: Int,
            time: Long,
            isLive: Boolean,
            shortenViewCountNumber: Boolean
        ): String {
            val sb = StringBuilder(formatViewers(
                context,
                viewCounts,
                isLive,
                shortenViewCountNumber
            ))
            if (!isLive) {
                // The dot separator is only added when formatViewers printed a count, which it
                // does only for positive counts.
                if (viewCounts > 0) {
                    sb.append(context.getString(R.string.core_dot))
                }
                // Server time is in seconds, so it is scaled to milliseconds. Relative text is
                // given at minute resolution, with abbreviated relative forms up to one week.
                sb.append(
                    DateUtil.getRelativeDateTimeString(
                        context,
                        time * 1000,
                        DateUtils.MINUTE_IN_MILLIS,
                        DateUtils.WEEK_IN_MILLIS,
                        DateUtils.FORMAT_ABBREV_RELATIVE
                    )
                )
            }
            return sb.toString()
        }

        @JvmStatic
        fun forceToHttps(url: String?): String? =
            if (url != null && url.startsWith("http://")) {
                Regex("http").replaceFirst(url, "https")
            } else {
                url
            }

        /**
         * Helper function to convert zone date string to readable date string
         *
         * If date is less than 24 hours away, display the rounded number of hours remaining
         * followed by hourDisplayString (i.e. 5 hours)
         * Otherwise, format the date with simpleDateFormat
         *
         * @param zonedDateTime the date in zoned date string format (i.e.: 2022-07-02T11:32:08+08:00)
         * @param hourDisplayString hour text that displayed if under 24 hours
         *
         * @return simplified date string
         */
        fun formatExpiringDate(
            zonedDateTime: String?,
            hourDisplayString: String,
            simpleDateFormat: SimpleDateFormat
        ): String? {
            try {
                // A null input, or one that fails to parse, ends in the null return below.
                zonedDateTime?.let { dateStr ->
                    transformZonedDateTimeToData(dateStr)?.let {
                        val currentTime = System.currentTimeMillis()
                        val diff = it.time - currentTime
                        // Under 24 hours (86,400,000 ms) the remaining time is shown in hours,
                        // rounded to the nearest hour by adding half an hour (1,800,000 ms) before
                        // dividing. For example, 5 h 40 min remaining gives 6. A past date also
                        // lands here and yields zero or a negative count.
                        return if (diff < 86_400_000L) {
                            "${((diff + 1_800_000) /
                                    3_600_000L).toInt()}$hourDisplayString"
                        } else {
                            simpleDateFormat.format(it)
                        }
                    }
                }
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            return null
        }

        /** Format Provider name, view count and relative published date, separated by a dot.
         * The view count is shortened into units when it reaches the locale's threshold.
         * The time is given in server seconds and transformed into a relative date format.
         */
        @JvmStatic
        fun formatProviderViewersDate(
            context: Context,
            publisher: String?,
            viewCounts: Int,
            time: Long,
            isLived: Boolean): String {
            // A null publisher gives an empty prefix, so the result then starts with the dot
            // separator.
            return StringBuilder(publisher?:"")
                .append(context.getString(R.string.core_dot))
                .append(formatViewersDate(context, viewCounts, time, isLived))
                .toString()
        }

        /**
         * Helper function to determine string format of viewer counts
         * If the count is larger than the threshold, it displays in 'X unit' format ("1萬/1k" => 10,000)
         * Otherwise, it returns with comma separated format ("100" => 100)
         * Nothing is displayed when the count is not positive.
         */
        @JvmStatic
        fun formatViewers(
            context: Context,
            viewCounts: Int,
            isLive: Boolean,
            shortenViewCountNumber: Boolean
            ): String {
            val viewStringBuilder = StringBuilder()
            val locale: Locale = Locale.getDefault()
            val shortenThreshold = getShortenThreshold(locale)
            if (!isLive) {
                // Positive counts below the threshold, or any positive count when shortening is
                // off, use the full-number string. Zero and negative counts produce an empty
                // string.
                if (viewCounts in 1 until shortenThreshold || (!shortenViewCountNumber && viewCounts > 0)) {
                    viewStringBuilder.append(
                        context.getString(R.string.viewed_count, viewCounts)
                    )
                } else if (shortenViewCountNumber && viewCounts >= shortenThreshold) {
                    viewStringBuilder.append(shortenNumberString(context ,viewCounts))
                    viewStringBuilder.append(context.getString(R.string.watch_count))
                }
            } else {
                if (viewCounts in 1 until shortenThreshold || (!shortenViewCountNumber && viewCounts > 0)) {
                    viewStringBuilder.append(
                        context.getString(
                            R.string.concurrent_viewer,
                            viewCounts
                        )
                    )
                } else if (shortenViewCountNumber && viewCounts >= shortenThreshold) {
                    viewStringBuilder.append(shortenNumberString(context, viewCounts))
                    viewStringBuilder.append(context.getString(R.string.watch_together_count))
                }
            }
            return viewStringBuilder.toString()
        }

        /**
         * Get exact shorten threshold for specific locale.
         */
        @JvmStatic
        private fun getShortenThreshold(locale: Locale): Int {
            // Only these exact locales (language zh with country TW, CN or none) match; for
            // example, zh_HK falls back to the 1,000 threshold.
            return if (locale == Locale.TRADITIONAL_CHINESE || locale == Locale.SIMPLIFIED_CHINESE || locale == Locale.CHINESE) {
                SHORTEN_THRESHOLD_TW
            } else {
                SHORTEN_THRESHOLD_DEFAULT
            }
        }

        /**
         * Get exact shorten unit for specific locale.
         */
        @JvmStatic
        private fun getShortenUnit(context: Context,locale: Locale): String {
            // The unit is chosen by the same locale test as getShortenThreshold, so the unit and
            // the divisor stay paired.
            return if (locale == Locale.TRADITIONAL_CHINESE ||
                locale == Locale.SIMPLIFIED_CHINESE ||
                locale == Locale.CHINESE) {
                context.getString(R.string.ten_thousand)
            } else {
                context.getString(R.string.thousand_k)
            }
        }

        /**
         * Format Number into separated format.
         * Add comma for every three digits.
         */
        @JvmStatic
        fun separateFormat(counts: Number): String {
            return DecimalFormat("###,###,###,###,###").format(counts.toLong())
        }

        /**
         *
         * Shorten Number into units format, rounding down to one decimal digit.
         * |_Num____Default____Chinese_|
         * |_201____201________201_____|
         * |_2010___2.0k_______2,010___|
         * |_20998__20.9k______2.0萬___|
         * |_209998_209.9k_____20.9萬__|
         */
        @JvmStatic
        fun shortenNumberString(context: Context,counts: Number): String {
            val locale: Locale = Locale.getDefault()
            val shortenThreshold = getShortenThreshold(locale)
            val shortenUnit = getShortenUnit(context,Locale.getDefault())
            return if (counts.toLong() >= shortenThreshold) {
                val format = DecimalFormat("###,###,###,###,###.0")
                // FLOOR truncates rather than rounds, so 20,998 / 1,000 = 20.998 shows "20.9k",
                // not "21.0k".
                format.roundingMode = RoundingMode.FLOOR

                "${format.format(BigDecimal.valueOf(counts.toLong()).divide(BigDecimal.valueOf(shortenThreshold.toLong())))}$shortenUnit"
            } else {
                // Just in case we need shorten number under threshold.
                separateFormat(counts)
            }
        }


        /**
         * Helper function to format zoned date string to simplified date string
         *
         * @param zonedDateTime the date in zoned date string format (ex: 2022-07-02T11:32:08+08:00)
         *
         * @return simplified date string
         */
        @JvmStatic
        fun simplifyZonedDateTime(zonedDateTime: String?, simpleDateFormat: SimpleDateFormat): String? {
            try {
                zonedDateTime?.let {
                    transformZonedDateTimeToData(it)?.let {
                        return simpleDateFormat.format(it)
                    }
                }
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            return null
        }

        /**
         * Helper function for transforming from zoned date string into date
         *
         * @param zonedDateTime the date in zoned date string format (ex: 2022-07-02T11:32:08+08:00)
         *
         * @return Simple Date
         */
        @JvmStatic
        fun transformZonedDateTimeToData(zonedDateTime: String): Date? =
            try {
                //Creating SimpleDateFormat for parsing
                val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.ENGLISH)
                // The XXX pattern accepts offsets such as "+08:00" or "Z". The ParseException is
                // caught here, so the callers' catch blocks never see it.
                sdf.parse(zonedDateTime)
            } catch (e: ParseException) {
                e.printStackTrace()
                null
            }
    }
}
