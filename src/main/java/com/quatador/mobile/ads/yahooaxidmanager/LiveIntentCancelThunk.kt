/*
 * Cancels the extent's traced active LiveIntent request, then begins the given request, if any,
 * with a response logger for that extent and config.
 */
package com.quatador.mobile.ads.yahooaxidmanager

import behaviorgraph.ExtentThunk

internal class LiveIntentCancelThunk(
    val extent: LiveIntentExtent,
    val request: LiveIntentRequest?,
    val config: LiveIntentRequest.Config
) : ExtentThunk<LiveIntentExtent> {
    override fun invoke(userExtent: LiveIntentExtent) {
        extent.activeRequest.traceValue()?.cancel()
        request?.begin(LiveIntentResponseLogger(extent, config))
    }
}
