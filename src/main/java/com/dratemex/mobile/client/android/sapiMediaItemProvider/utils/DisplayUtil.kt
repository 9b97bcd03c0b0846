package com.dratemex.mobile.client.android.sapiMediaItemProvider.utils

import android.hardware.display.DisplayManager
import android.view.Display

/**
 * Display checks for the player's mirroring rule.
 */
object DisplayUtil {

    /**
     * True while a display other than the device's own (a mirrored or cast screen) is attached.
     */
    @JvmStatic
    fun isExternalDisplayConnected(displayManager: DisplayManager): Boolean =
        displayManager.displays.any { it.displayId != Display.DEFAULT_DISPLAY }
}
