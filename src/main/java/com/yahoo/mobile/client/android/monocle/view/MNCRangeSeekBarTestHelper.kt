/*
 * Returns a RangeSeekBarInt's selected minimum and maximum as a Pair for tests; any other view
 * fails the cast.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.view.View

import androidx.annotation.VisibleForTesting

@VisibleForTesting
class MNCRangeSeekBarTestHelper(private val view: View) {
    fun getPriceRangeInt(): Pair<Int,Int> {
        (view as RangeSeekBarInt).run {
            return Pair(selectedMinValue, selectedMaxValue)
        }
    }
}
