/*
 * Cancels the extent's traced active ConnectId request, then begins the given request, if any,
 * with a handler for the same extent and config.
 */
package com.quatador.mobile.ads.yahooaxidmanager

import behaviorgraph.ExtentThunk

internal class ConnectIdCancelThunk(
    val extent: ConnectIdUserExtent, val request: ConnectIdRequest?, val config: ConnectIdRequest.Config
) : ExtentThunk<ConnectIdUserExtent> {
    /**
     * The userExtent argument is not read; the extent given to the constructor is used.
     */
    override fun invoke(userExtent: ConnectIdUserExtent) {
        extent.activeRequest.traceValue()?.cancel()
        request?.begin(ConnectIdResultHandler(extent, config))
    }
}
