/*
 * Tints drawables through DrawableCompat; the color-int overload wraps its color in a one-state
 * ColorStateList and calls the list overload.
 */
package com.yahoo.mobile.client.android.tripledots.utils

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.core.graphics.drawable.DrawableCompat

fun Drawable.tint(
    colorStateList: ColorStateList,
    tintMode: PorterDuff.Mode = PorterDuff.Mode.SRC_ATOP
): Drawable {
    // mutate() keeps the tint off other drawables that share this one's constant state, and
    // callers must use the returned wrapper.
    val wrappedDrawable = DrawableCompat.wrap(mutate())
    DrawableCompat.setTintList(wrappedDrawable, colorStateList)
    DrawableCompat.setTintMode(wrappedDrawable, tintMode)
    return wrappedDrawable
}

fun Drawable.tint(
    @ColorInt color: Int,
    tintMode: PorterDuff.Mode = PorterDuff.Mode.SRC_ATOP
): Drawable = tint(ColorStateList.valueOf(color), tintMode)
