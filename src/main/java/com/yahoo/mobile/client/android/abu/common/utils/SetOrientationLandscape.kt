/*
 * Extensions that pin an Activity's requested orientation to landscape or portrait, or reset it to
 * unspecified so the system chooses again; the delayed reset runs as a coroutine in the caller's
 * scope.
 */
package com.yahoo.mobile.client.android.abu.common.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.ActivityInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@SuppressLint("SourceLockedOrientationActivity")
fun Activity.setOrientationLandscape() {
    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
}

@SuppressLint("SourceLockedOrientationActivity")
fun Activity.setOrientationPortrait() {
    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
}

fun Activity.unlockOrientation() {
    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
}

fun Activity.unlockOrientationAfterDelay(delayForResetOrientation: Long, coroutineScope: CoroutineScope): Job =
    coroutineScope.launch {
        delay(delayForResetOrientation)
        // Skips the reset when the delay outlives the Activity; cancelling the returned Job also
        // prevents it.
        if (!isFinishing && !isDestroyed) {
            unlockOrientation()
        }
    }
