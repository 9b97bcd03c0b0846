/*
 * Rejects edits that would make a numeric text field fall outside min..max, and notifies a
 * listener when a nonzero result is out of range.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import android.text.InputFilter
import android.text.Spanned
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString

class MaxQuantityInputFilter(
    private val min: Int,
    private val max: Int,
    private val listener: EventListener? = null
) : InputFilter {

    override fun filter(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence {
        try {
            val firstHalf = dest?.subSequence(0, dstart)
            val secondHalf = dest?.subSequence(dend, dest.length)

            // Splices the new text into the old one: with dest "1" and "5" typed at the end this
            // gives 15, which is rejected and reported when max is 10.
            val input = ("$firstHalf$source$secondHalf").toInt()
            if (input <= max && input >= min) {
                // A zero typed at the start is refused even when the resulting number is in range.
                return if (source == "0" && dstart == 0) {
                    ""
                } else source ?: ""
            }

            if (input == 0) return ""
            listener?.notInRanged()
        } catch (e: NumberFormatException) {
            // Text that does not parse, such as an emptied field, is logged, and the edit's source
            // is replaced with nothing.
            TDSLog.e(TAG, e.getStackTraceString())
        }
        return ""
    }

    companion object {
        private const val TAG = "MaxQuantityInputFilter"
    }

    interface EventListener {
        fun notInRanged()
    }
}
