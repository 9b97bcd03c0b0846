/*
 * Converts an Int of dp to pixels with the application's display metrics, truncating any fraction.
 */
package com.yahoo.mobile.client.android.traffic.utils

import android.util.TypedValue

import com.yahoo.mobile.client.android.abu.common.CommonModule

val Int.dpInt: Int
    get() = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        this.toFloat(),
        CommonModule.application.resources.displayMetrics
    ).toInt()
