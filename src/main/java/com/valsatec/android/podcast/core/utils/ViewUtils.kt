/*
 * Small View helpers for deferring work until a view is attached, clipping a view to a rounded
 * rectangle, and converting dp to pixels.
 */
package com.valsatec.android.podcast.core.utils

import android.content.Context
import android.graphics.Outline
import android.util.TypedValue
import android.view.View
import android.view.ViewOutlineProvider

internal fun View.doOnAttached(onAttached: () -> Unit) {
    // Runs at once if the view is already attached. Otherwise it runs on the next attach only,
    // because the listener removes itself and later re-attaches do not call it again.
    if (isAttachedToWindow) {
        onAttached()
    } else {
        val listener = object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                onAttached()
                this@doOnAttached.removeOnAttachStateChangeListener(this)
            }

            override fun onViewDetachedFromWindow(v: View) {
                // do nothing
            }
        }
        this.addOnAttachStateChangeListener(listener)
    }
}

internal fun View.makeRoundRectOutline(radius: Float) {
    outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            // The outline is built from the view's size each time it is requested, so it follows
            // later resizes; clipToOutline below makes drawing obey it.
            outline.setRoundRect(0, 0, view.width, view.height, radius)
        }
    }
    clipToOutline = true
}

object ViewUtils {
    /** Converts [dp] to whole pixels for the context's display density. */
    @JvmStatic
    fun toPixels(context: Context, dp: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).toInt()

    /** Same conversion as [toPixels]. */
    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Int = toPixels(context, dp)
}
