/*
 * Runs a one-shot, cancellable countdown on the main dispatcher that calls onRefresh once after
 * the given delay; start replaces any pending countdown, stop cancels it, and isRunning reports
 * whether one is still pending.
 */
package com.quatador.mobile.ads.sponsoredmoments.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class AdRefreshTimer(private val onRefresh: () -> Unit) {

    private var job: Job? = null

    val isRunning: Boolean
        get() = job?.isActive ?: false

    fun start(delayMillis: Long) {
        stop() // Stop any existing timer
        job = CoroutineScope(Dispatchers.Main).launch {
            delay(delayMillis)
            onRefresh() // Trigger the refresh callback
        }
    }

    fun stop() {
        job?.cancel()
        job = null
    }
}
