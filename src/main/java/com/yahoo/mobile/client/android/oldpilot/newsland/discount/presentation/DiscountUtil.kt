/*
 * Builds the period and days-remaining text shown for a discount. Both timestamps are reformatted
 * to year/month/day by a shared string utility and joined around a dash. The remaining-days label
 * from string resources is appended when a day count is known.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.discount.presentation

import android.content.Context
import com.yahoo.mobile.client.android.abu.common.utils.StringFormatUtils
import com.yahoo.mobile.client.android.oldpilot.R
import java.text.SimpleDateFormat
import java.util.Locale

internal object DiscountUtil {

    /**
     * With both dates formatting to S and E the result is "S - E". On the last day it is "- E",
     * and with neither date it is just "-".
     */
    fun getDiscountPeriodString(startTimeString: String?, endTimeString: String?, isLastDay: Boolean) = StringBuilder().apply {
        if (!isLastDay) {
            StringFormatUtils.simplifyZonedDateTime(startTimeString, SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()))
                ?.takeIf { it.isNotEmpty() }
                ?.let {
                    append(it)
                    append(" ")
                }
        }

        append("-")
        StringFormatUtils.simplifyZonedDateTime(endTimeString, SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()))
                    ?.takeIf { it.isNotEmpty() }
                    ?.let {
                        append(" ")
                        append(it)
                    }
    }.toString()

    fun getFullDiscountPeriodString(startTimeString: String?, endTimeString: String?, dayLeft: Int?, context: Context): String {
        // A dayLeft of 1 or less counts as the last day, so the start date is dropped; a null
        // dayLeft keeps it.
        val discountPeriod = getDiscountPeriodString(startTimeString, endTimeString, dayLeft != null && dayLeft <= 1)
        val left = getRemainingString(context, dayLeft)
        return discountPeriod + (if (left.isNotEmpty()) " $left" else left)
    }

    /**
     * Null gives an empty string. Values above 1 use the day-count text, while 1, 0 or negative
     * values use the last-day text.
     */
    fun getRemainingString(context: Context, dayLeft: Int?): String =
        dayLeft?.let {
            if (it > 1) {
                context.resources.getString(R.string.newsland_discount_remaining_day, it)
            } else {
                context.resources.getString(R.string.newsland_discount_remaining_last_day)
            }
        } ?: ""
}
