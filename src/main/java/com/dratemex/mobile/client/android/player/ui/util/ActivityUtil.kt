package com.dratemex.mobile.client.android.player.ui.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.ActivityInfo
import android.view.OrientationEventListener.ORIENTATION_UNKNOWN

import com.dratemex.mobile.client.android.InternalApi

import kotlin.jvm.JvmStatic

/**
 * Utility class for Activities methods.
 */
@InternalApi
class ActivityUtil {
    companion object {
        /**
         * Half-width in degrees of each band around 0, 90, 180 and 270; angles falling between
         * bands, such as 45, map to unspecified.
         */
        const val THRESHOLD = 30

        /**
         * Get orientation from a given angle
         *
         * @param angle degree
         * @return orientation of {[ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED],
         * [ActivityInfo.SCREEN_ORIENTATION_PORTRAIT],
         * [ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT],
         * [ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE],
         * [ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE]}
         */
        @JvmStatic
        fun angleToOrientation(angle: Int): Int {
            // Without this early return, ORIENTATION_UNKNOWN (-1) would land within THRESHOLD of 0
            // and be reported as portrait.
            if (angle == ORIENTATION_UNKNOWN) {
                return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            }

            return when {
                // Angles near 360 (for example 350) fall in the band around 0, so they return
                // portrait.
                Math.abs(angle) < THRESHOLD || Math.abs(angle - 360) < THRESHOLD -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                Math.abs(angle - 180) < THRESHOLD -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                // Sensor angle 270 maps to plain landscape and 90 to reverse landscape, so
                // swapping these two branches would flip the result.
                Math.abs(angle - 270) < THRESHOLD -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                Math.abs(angle - 90) < THRESHOLD -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                else -> ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            }
        }

        /**
         * Scans a Context to retrieve a valid activity, or returns null when
         * the passed context is not associated with an activity, scans
         * the whole tree of contexts up until it finds
         * a valid Activity, or returns null
         *
         * @param context [Context]
         * @return [android.app.Activity] if context is valid activity, else null
         */
        @JvmStatic
        fun scanForActivity(context: Context?): Activity? {
            if (context == null) {
                return null
            }

            if (context is Activity) {
                return context
            }

            // Walks wrapper chains one baseContext at a time; a non-wrapper, non-Activity context
            // such as the application context ends the search with null.
            return if (context is ContextWrapper) {
                scanForActivity(context.baseContext)
            } else {
                null
            }
        }
    }
}
