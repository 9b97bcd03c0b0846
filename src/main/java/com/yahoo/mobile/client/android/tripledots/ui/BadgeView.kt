/*
 * A text view that shows a count capped by a character budget. The budget comes from the
 * maxCharacterCount XML attribute (default 3) or from setMaxCharacterCount.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.yahoo.mobile.client.android.tripledots.R
import kotlin.math.pow

/**
 * Badge shows a number, capped at a maximum shown with a "+" suffix
 * */
class BadgeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var number = 0

    private var maxBadgeNumber = 0

    // number of characters in the capped badge text including the +, for example, 99+ has a count of 3
    private var maxCharacterCount: Int = DEFAULT_MAX_CHAR_COUNT

    init {
        context.obtainStyledAttributes(attrs, R.styleable.BadgeView, 0, 0).apply {
            maxCharacterCount = getInt(R.styleable.BadgeView_maxCharacterCount, DEFAULT_MAX_CHAR_COUNT)
            recycle()
        }
    }

    private fun updateMaxBadgeNumber() {
        // Largest number that fits the budget: count 3 gives 10^2 - 1 = 99, so 150 shows "99+".
        // Count 1 gives 0, so any positive number shows "0+".
        maxBadgeNumber = 10.0.pow(maxCharacterCount - 1).toInt() - 1
    }

    fun setMaxCharacterCount(newMaxCount: Int) {
        // The text is not refreshed here; the new budget applies on the next updateNumber.
        maxCharacterCount = newMaxCount
    }

    fun updateNumber(newNumber: Int) {
        this.number = newNumber
        updateMaxBadgeNumber()
        // Negative values are at or below the cap, so they show as they are.
        text = if (newNumber <= this.maxBadgeNumber) {
            newNumber.toString()
        } else {
            "${this.maxBadgeNumber}$suffix"
        }
    }

    companion object {
        private const val DEFAULT_MAX_CHAR_COUNT = 3
        private const val suffix = "+"
    }
}
