package com.yahoo.mobile.client.android.abu.core.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.ActivityInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Set the activity to Landscape
 */
@SuppressLint("SourceLockedOrientationActivity")
fun Activity.setOrientationLandscape() {
    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
}

/**
 * Set the activity to Portrait
 */
@SuppressLint("SourceLockedOrientationActivity")
fun Activity.setOrientationPortrait() {
    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
}

/**
 * Unlock the activity orientation for automatic sensor detection
 */
fun Activity.unlockOrientation() {
    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
}

/**
 * Reset back to default orientation after a delay
 */
fun Activity.unlockOrientationAfterDelay(
    delayForResetOrientation: Long,
    coroutineScope: CoroutineScope,
) {
    // The coroutine is tied to the given scope; cancelling that scope before the delay ends leaves
    // the orientation locked.
    coroutineScope.launch {
        delay(delayForResetOrientation)
        // The activity may have finished or been destroyed during the delay, so its orientation is
        // only changed while it is still alive.
        if (!isFinishing && !isDestroyed) {
            unlockOrientation()
        }
    }
}
