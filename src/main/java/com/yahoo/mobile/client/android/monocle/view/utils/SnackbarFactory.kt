/*
 * Builds and shows Material snackbars tied to one anchor view. showSnackbar picks a background
 * drawable for the gradient type. basicSnackbar creates the snackbar, sets its background and
 * content description, sends an accessibility announcement, and restyles the message text. If
 * creation fails, nothing is shown.
 */
package com.yahoo.mobile.client.android.monocle.view.utils

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.widget.LinearLayout
import android.widget.TextView

import com.google.android.material.snackbar.Snackbar
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.drawable
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.pixelSize
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.manager.MNCConfigManager
import com.yahoo.mobile.client.share.logging.Log

class SnackbarFactory(private val view: View) {

    enum class GradientType {
        Warning, Success, Info
    }

    private fun basicSnackbar(
        message: String,
        duration: Int,
        background: Drawable?
    ): Snackbar? {
        val snackbar: Snackbar
        // Snackbar.make throws IllegalArgumentException when it finds no suitable parent for the
        // view; returning null makes showSnackbar skip showing anything.
        try {
            snackbar = Snackbar.make(view, message, duration)
            snackbar.view.background = background
            snackbar.view.contentDescription = message
            @Suppress("DEPRECATION")
            snackbar.view.sendAccessibilityEvent(AccessibilityEvent.TYPE_ANNOUNCEMENT)
        } catch (e: IllegalArgumentException) {
            Log.e("Snackbar Error", e.toString())
            return null
        }
        // If styling fails, the error is logged and the snackbar is still returned without the
        // text styling.
        try {
            val tv: TextView? =
                snackbar.view.findViewById(R.id.snackbar_text)
            if (tv != null) {
                val screenWidth = view.context.resources.displayMetrics.widthPixels
                val snackbarHeight = pixelSize(com.yahoo.mobile.client.android.fuji.R.dimen.fuji_snackbar_height)
                tv.run {
                    gravity = Gravity.CENTER.or(Gravity.CENTER)
                    // The message text is as wide as the whole screen in pixels, with its height
                    // taken from the fixed dimension, not from the snackbar's own size.
                    layoutParams = LinearLayout.LayoutParams(screenWidth, snackbarHeight)
                    setTextColor(Color.WHITE)

                }
            }
        } catch (e: IllegalArgumentException) {
            Log.e("Snackbar Error", e.toString())
        }
        return snackbar
    }

    private fun getDrawable(type: GradientType): Drawable? {
        return when (type) {
            GradientType.Warning -> drawable(R.drawable.ymnc_snackbar_warning_bg)
            GradientType.Success -> drawable(R.drawable.ymnc_snackbar_success_bg)
            GradientType.Info -> drawable(R.drawable.ymnc_snackbar_info_bg)
        }
    }

    fun showSnackbar(message: String, duration: Int, type: GradientType) {
        basicSnackbar(message, duration, getDrawable(type))?.run {
            // In functional tests the caller's duration is replaced with 1500 ms.
            if (MNCConfigManager.isFunctionalTest()) this.duration = 1500
            show()
        }
    }

}
