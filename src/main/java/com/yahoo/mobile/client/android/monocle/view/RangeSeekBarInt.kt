/*
 * Integer RangeSeekBar whose initial bounds are the default minimum and maximum price from the
 * global filter manager's dialog initializer; setRange later replaces those bounds through the
 * same initValues call.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.content.Context
import android.util.AttributeSet

import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.filters.FilterDialogInitializer

class RangeSeekBarInt @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RangeSeekBar<Int>(context, attrs, defStyleAttr) {

    /**
     * Lets callers override the price defaults after construction.
     */
    fun setRange(minValue: Int, maxValue: Int) {
        initValues(minValue, maxValue)
    }

    init {
        val dialogInitializer: FilterDialogInitializer =
            MonocleEnvironment.appProperty.filterManager.dialogInitializer
        initValues(
            dialogInitializer.defaultMinPrice,
            dialogInitializer.defaultMaxPrice
        )
    }
}
