package com.dratemex.mobile.client.android.mediaitemprovider.data

import android.os.Parcelable

import kotlin.jvm.JvmStatic

import kotlinx.parcelize.Parcelize

/**
 * Enumerates the available quartiles values plus undefined state. Can also calculate the current
 * quartile based on position in the ad.
 */
@Parcelize
enum class Quartile(val value: Int) : Parcelable {

    /**
     * Not even 25% of the ad has been watched yet.
     */
    UNDEFINED(0),

    /**
     * Fist quartile reached (between 25 and 50%).
     */
    ONE(1),

    /**
     * Second quartile reached (between 50 and 75%).
     */
    TWO(2),

    /**
     * Third quartile reached (between 75 and 100%).
     */
    THREE(3),

    /**
     * Ad has been completed.
     */
    COMPLETED(4);

    /**
     *  Returns quartile value as String.
     */
    fun asString() = value.toString()

    /**
     * Returns quartile as value of percentage as String.
     */
    fun asPercentageString() : String{
        // This when is exhaustive over the enum, so adding a constant breaks compilation until it
        // gets a percentage here.
        return when (this) {
            UNDEFINED -> "0"
            ONE -> "25"
            TWO -> "50"
            THREE -> "75"
            COMPLETED -> "100"
        }
    }

    companion object {
        /**
         * Calculates a [Quartile] based on passed point in time and duration. For example, is
         * [position] is at 75% of the [duration] [Quartile.THREE] will be returned.
         */
        fun fromPositionInDuration(position: Long, duration: Long): Quartile {
            // A zero or negative duration yields UNDEFINED whatever the position, so the
            // zero-width boundaries below are never compared.
            if (duration <= 0) return UNDEFINED

            // Integer division truncates. A duration of 10 gives boundaries 2, 4 and 6, so
            // position 6 is already THREE at 60%. Any position of 10 or more is COMPLETED.
            val quartile: Long = duration / 4
            val halfway: Long = 2 * quartile
            val close: Long = 3 * quartile

            return when {
                position < quartile -> UNDEFINED
                position < halfway -> ONE
                position < close -> TWO
                position < duration -> THREE
                else -> COMPLETED
            }
        }

        /**
         * Calculates a [Quartile] based on passed [currentQuartile] and [totalAdDurationMs] to return
         * value in milliseconds.
         */
        fun calculateQuartileDuration(currentQuartile: Quartile, totalAdDurationMs: Long): Long{
            // The same truncation applies: for 10 ms, ONE gives 2, THREE gives 6 and COMPLETED
            // gives the full 10. A negative duration gives negative results.
            val quartile: Long = totalAdDurationMs / 4
            return when (currentQuartile) {
                UNDEFINED -> 0
                ONE -> quartile
                TWO -> quartile * 2
                THREE -> quartile * 3
                else -> totalAdDurationMs
            }
        }

        /**
         * Negative fractions give UNDEFINED, and anything at or above 1.0 gives COMPLETED. NaN
         * fails every comparison, so it also becomes COMPLETED.
         */
        fun fromFractionCompleted(fractionCompleted: Double): Quartile {
            return when {
                fractionCompleted < 0.25 -> UNDEFINED
                fractionCompleted < 0.50 -> ONE
                fractionCompleted < 0.75 -> TWO
                fractionCompleted < 1.00 -> THREE
                else -> COMPLETED
            }
        }

        /**
         * Converts a String to its corresponding [Quartile] value or [UNDEFINED], if unknown value
         * is provided.
         */
        @JvmStatic
        fun fromString(quartileValueAsString: String?): Quartile {
            // This matches the quartile numbers, not percentages. Null, "0", "25" or any unknown
            // text gives UNDEFINED.
            return when (quartileValueAsString) {
                "1" -> ONE
                "2" -> TWO
                "3" -> THREE
                "4" -> COMPLETED
                else -> UNDEFINED
            }
        }
    }
}
