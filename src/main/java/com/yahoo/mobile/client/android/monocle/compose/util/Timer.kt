/*
 * Runs onFinish once after the given delay, tied to the composable's time in the composition.
 */
package com.yahoo.mobile.client.android.monocle.compose.util

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import kotlinx.coroutines.delay

@Composable
internal fun Timer(timeInMillis: Long, onFinish: () -> Unit) {
    // Keyed on the duration only, so a new duration cancels and restarts the wait.
    LaunchedEffect(timeInMillis) {
        delay(timeInMillis)
        onFinish.invoke()
    }
}
