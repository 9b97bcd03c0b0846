/*
 * Maps an orientation-sensor angle in degrees to an activity screen-orientation constant, and
 * unwraps a context chain to find its activity; both are stateless static helpers.
 */
package com.yahoo.mobile.client.android.yvideosdk.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.ActivityInfo
import android.view.OrientationEventListener
import kotlin.math.abs

object ActivityUtil {

    @JvmStatic
    fun angleToOrientation(angle: Int): Int {
        val threshold = 30

        if (angle == OrientationEventListener.ORIENTATION_UNKNOWN) {
            return OrientationEventListener.ORIENTATION_UNKNOWN
        }

        // Angles within 30 of 0 or 360 count as portrait, so 345 gives |345-360| = 15 and maps to
        // portrait.
        if (abs(angle.toDouble()) < threshold || abs((angle - 360).toDouble()) < threshold) {
            return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        return if (abs((angle - 180).toDouble()) < threshold) {
            ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
        } else if (abs((angle - 270).toDouble()) < threshold) {
            // An angle of 270 maps to landscape, so 250 (off by 20) is landscape.
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        } else if (abs((angle - 90).toDouble()) < threshold) {
            ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
        } else {
            // Angles between bands, such as 45, stay unknown.
            OrientationEventListener.ORIENTATION_UNKNOWN
        }
    }

    @JvmStatic
    fun scanForActivity(context: Context?): Activity? {
        // Recurses through each wrapper's baseContext until an Activity or a non-wrapper context
        // is reached.
        return when (context) {
            null -> null
            is Activity -> context
            is ContextWrapper -> scanForActivity(context.baseContext)
            else -> null
        }
    }
}
