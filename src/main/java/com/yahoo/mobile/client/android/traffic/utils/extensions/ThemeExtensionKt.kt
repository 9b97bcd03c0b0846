package com.yahoo.mobile.client.android.traffic.utils.extensions

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.yahoo.mobile.client.android.abu.traffic.R

/**
 * Provide theme extension function for [android.content.Context].
 *
 * @return the colored action bar background drawable.
 */
internal fun Context.getColoredActionBackground(): Drawable {
    // Throws IllegalArgumentException if the drawable cannot be loaded, instead of returning null.
    return requireNotNull(ContextCompat.getDrawable(this, R.drawable.traffic_bg_bus_actionbar))
}
