/*
 * Routes a behavior-graph callback by an integer kind. Kind 0 starts an asynchronous user update
 * on the IO dispatcher. Any other kind recomputes the ConnectIdExtent feature flag from its two
 * config flags.
 */
package com.quatador.mobile.ads.yahooaxidmanager

import behaviorgraph.Extent
import behaviorgraph.ExtentThunk

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * kind 0 targets a SelmeMexUserExtent; any other value assumes a ConnectIdExtent and the cast
 * throws otherwise.
 */
internal class ExtentDispatchThunk(val target: Extent<*>, val kind : Int) : ExtentThunk<Any> {
    override fun invoke(source: Any) {
        when (kind) {
            0 -> updateUser(target as SelmeMexUserExtent)
            else -> {
                (target as ConnectIdExtent).apply {
                    // The feature is on only when both flags are true; for example, SDK true and
                    // remote false gives false.
                    featureEnabled.update(
                        featureEnabledSdkConfig.value() && featureEnabledRemoteConfig.value()
                    )
                }
            }
        }
    }
    private fun updateUser(target: SelmeMexUserExtent) {
        // A new scope is made on each call and nothing is awaited, so invoke returns before
        // updateUser finishes.
        CoroutineScope(Global.instance.ioDispatcher).launch {
            target.updateUser()
        }
    }
}
