/*
 * Turns a Unix timestamp in seconds into a relative "ago" label, choosing the largest unit from
 * years down to seconds that fits the elapsed time. Both methods use the same thresholds. One
 * formats through plain string resources with a Long argument. The other uses plural resources
 * with an Int quantity, so the wording can agree with the count.
 */
package com.yahoo.canvass.stream.utils

import android.content.Context

import com.yahoo.canvass.R

object TimeFormatUtils {

    // A "year" here is 52 weeks
    private const val YEAR_IN_MILLIS = 31449600000L
    /**
     * Units in milliseconds. They are compared largest first in each when, so the branches must
     * stay ordered from year down to second.
     */
    private const val WEEK_IN_MILLISECONDS = 604800000L
    private const val DAY_IN_MILLISECONDS = 86400000L
    private const val HOUR_IN_MILLISECONDS = 3600000L
    private const val MINUTE_IN_MILLISECONDS = 60000L
    private const val SECOND_IN_MILLISECONDS = 1000L

    fun getAbbrRelativeTime(context: Context, timeInSeconds: Long): String {
        // Elapsed time; timestamps in the future are clamped to 0, which falls through to the
        // seconds branch and yields a count of 0.
        val currentTimeMillis = Math.max(System.currentTimeMillis() - (timeInSeconds * 1000), 0L)
        return when {
            // Integer division floors the count. 90 minutes (5,400,000 ms) fails the day test,
            // passes the hour test and shows 1 hour. 365 days is 52 weeks plus a day, so it
            // already shows 1 year.
            currentTimeMillis >= YEAR_IN_MILLIS -> context.resources.getString(R.string.canvass_years_ago, currentTimeMillis / YEAR_IN_MILLIS)
            currentTimeMillis >= WEEK_IN_MILLISECONDS -> context.resources.getString(R.string.canvass_weeks_ago, currentTimeMillis / WEEK_IN_MILLISECONDS)
            currentTimeMillis >= DAY_IN_MILLISECONDS -> context.resources.getString(R.string.canvass_days_ago, currentTimeMillis / DAY_IN_MILLISECONDS)
            currentTimeMillis >= HOUR_IN_MILLISECONDS -> context.resources.getString(R.string.canvass_hours_ago, currentTimeMillis / HOUR_IN_MILLISECONDS)
            currentTimeMillis >= MINUTE_IN_MILLISECONDS ->
                context.resources.getString(R.string.canvass_minutes_ago, currentTimeMillis / MINUTE_IN_MILLISECONDS)
            else -> context.resources.getString(R.string.canvass_seconds_ago, currentTimeMillis / SECOND_IN_MILLISECONDS)
        }
    }

    fun getFormattedTime(context: Context, timeInSeconds: Long): String {
        val currentTimeMillis = Math.max(System.currentTimeMillis() - (timeInSeconds * 1000), 0L)
        return when {
            currentTimeMillis >= YEAR_IN_MILLIS -> {
                // The Long quotient is narrowed to Int for getQuantityString, which uses it both
                // to pick the plural form and as the format argument.
                val quantity = (currentTimeMillis / YEAR_IN_MILLIS).toInt()
                context.resources.getQuantityString(R.plurals.canvass_years_ago, quantity, quantity)
            }
            currentTimeMillis >= WEEK_IN_MILLISECONDS -> {
                val quantity = (currentTimeMillis / WEEK_IN_MILLISECONDS).toInt()
                context.resources.getQuantityString(R.plurals.canvass_weeks_ago, quantity, quantity)
            }
            currentTimeMillis >= DAY_IN_MILLISECONDS -> {
                val quantity = (currentTimeMillis / DAY_IN_MILLISECONDS).toInt()
                context.resources.getQuantityString(R.plurals.canvass_days_ago, quantity, quantity)
            }
            currentTimeMillis >= HOUR_IN_MILLISECONDS -> {
                val quantity = (currentTimeMillis / HOUR_IN_MILLISECONDS).toInt()
                context.resources.getQuantityString(R.plurals.canvass_hours_ago, quantity, quantity)
            }
            currentTimeMillis >= MINUTE_IN_MILLISECONDS -> {
                val quantity = (currentTimeMillis / MINUTE_IN_MILLISECONDS).toInt()
                context.resources.getQuantityString(R.plurals.canvass_minutes_ago, quantity, quantity)
            }
            else -> {
                val quantity = (currentTimeMillis / SECOND_IN_MILLISECONDS).toInt()
                context.resources.getQuantityString(R.plurals.canvass_seconds_ago, quantity, quantity)
            }
        }
    }
}
