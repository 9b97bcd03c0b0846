/*
 * Parses a time shift text such as "+1:30", "-0:45" or "=23:59" into an operator and hour and
 * minute counts. Any other text gives null, so callers can fall back to their own defaults.
 */
package com.yahoo.mobile.client.android.traffic.railway.usecase

import java.util.regex.Pattern

internal data class TimeAdjust(val operator: Operator, val h: Int, val m: Int) {
    /**
     * For h=1 and m=30 this gives 3,600,000 + 1,800,000 = 5,400,000 ms.
     */
    val totalOffset: Long
        get() = h * 3600 * 1000L + m * 60 * 1000L // hours and minutes to ms

    enum class Operator {
        Add, Minus, Set
    }

    companion object {
        fun create(value: String?): TimeAdjust? {
            if (value == null) return null
            // matches() needs the whole text to fit: one sign, one or two hour digits, a colon,
            // then one or two minute digits. Values are not range checked, so "+99:99" also
            // passes.
            val pattern = Pattern.compile("[=\\-+]\\d{1,2}:\\d{1,2}$")
            if (!pattern.matcher(value).matches()) return null
            val splitIndex = value.indexOf(":")
            val operator = value[0]
            val hours = value.substring(1, splitIndex).toInt()
            val minutes = value.substring(splitIndex + 1, value.length).toInt()
            val op = when (operator) {
                '+' -> Operator.Add
                '-' -> Operator.Minus
                '=' -> Operator.Set
                else -> null
            }
            return op?.let { TimeAdjust(op, hours, minutes) }
        }
    }
}
