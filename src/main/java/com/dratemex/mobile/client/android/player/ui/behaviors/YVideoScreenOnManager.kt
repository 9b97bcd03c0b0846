/*
 * Keeps an activity's screen on through FLAG_KEEP_SCREEN_ON while at least one caller asks for it.
 * Requests are counted per activity hash code, and the flag is cleared when the count falls back
 * to zero. A request is counted only when an entry already exists or this call set the flag. If
 * the flag was already set elsewhere, nothing is recorded, and later releases leave it untouched.
 */
package com.dratemex.mobile.client.android.player.ui.behaviors

import android.app.Activity
import android.view.WindowManager

class YVideoScreenOnManager {

    // Per activity (by hash code), how many callers currently need the screen kept on.
    private val screenOnCounts = HashMap<Int, Int>()

    fun toggleKeepScreenOn(activity: Activity?, keepScreenOn: Boolean) {
        if (null != activity && null != activity.window) {
            val code = activity.hashCode()
            val current = screenOnCounts[code]
            if (keepScreenOn) {
                if (current != null) {
                    screenOnCounts[code] = current + 1
                    return
                }

                if ((activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) == 0) {
                    screenOnCounts[code] = 1
                    activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                }
            } else if (current != null) {
                // Example: two requests give a count of 2; the first release stores 1, and the
                // second removes the entry and clears the flag. Extra releases find no entry and
                // are ignored.
                val newCount = current - 1
                if (newCount > 0) {
                    screenOnCounts[code] = newCount
                } else {
                    screenOnCounts.remove(code)
                    activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                }
            }
        }
    }

    companion object {
        /**
         * Shared instance; because it is a var, callers can replace it.
         */
        @JvmStatic
        var instance = YVideoScreenOnManager()
    }
}
