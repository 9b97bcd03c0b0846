package com.yahoo.canvass.stream.utils

import java.text.NumberFormat
import java.util.Locale

/**
 * Utility class for Integers.
 */
object IntegerUtils {
    /**
     * Format given int into nearest billion, million, thousand or less.
     *
     * @param count integer to format.
     * @return formatted count into nearest billion, million, thousand or less.
     */
    fun formatNum(count: Int) = when {
        // Values under 1000 are shown as they are, negatives included. Larger values get one
        // decimal in the default locale, e.g. 1500 gives "1.5K" and 2345678 gives "2.3M". Rounding
        // can give "1000.0K" for 999999.
        count < 1000 -> "$count"
        count >= 1000000000 ->
            String.format(Locale.getDefault(), "%.1f", (count) / 1000000000.0) + "B"
        count >= 1000000 ->
            String.format(Locale.getDefault(), "%.1f", (count) / 1000000.0) + "M"
        else ->
            String.format(Locale.getDefault(), "%.1f", (count) / 1000.0) + "K"
    }

    /**
     * Get the device default locale display number format for a long.
     *
     * @param number the long to format.
     * @return formatted number based on locale.
     */
    internal fun getDisplayNumber(number: Long): String {
        return NumberFormat.getInstance(Locale.getDefault()).format(number)
    }
}
