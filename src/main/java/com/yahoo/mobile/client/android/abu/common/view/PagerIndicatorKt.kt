/*
 * Helpers that resolve colours and dp sizes through the Application held by CommonModule, not a
 * view's own context.
 */
@file:JvmName("PagerIndicatorKt")

package com.yahoo.mobile.client.android.abu.common.view

import android.app.Application
import android.util.TypedValue
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.yahoo.mobile.client.android.abu.common.CommonModule

private fun applicationContext(): Application = CommonModule.application

@ColorInt
internal fun color(@ColorRes id: Int) = ContextCompat.getColor(applicationContext(), id)

/**
 * Calculate dp size
 */
internal fun getDpInt(dp: Int): Int {
    // The result is truncated: 10 dp at density 2.625 gives 26.25, which becomes 26.
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dp.toFloat(),
        applicationContext().resources.displayMetrics
    ).toInt()
}
