/*
 * Starts the coroutine for the stored extent on a new scope over the global IO dispatcher, so
 * invoke returns without waiting for it.
 */
package com.quatador.mobile.ads.yahooaxidmanager

import behaviorgraph.ExtentThunk
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ConnectIdLaunchThunk(val extent: ConnectIdUserExtent) : ExtentThunk<ConnectIdUserExtent> {
    override fun invoke(userExtent: ConnectIdUserExtent): Unit {
        CoroutineScope(Global.instance.ioDispatcher).launch {
            connectIdUserExtentCoroutine(extent)
        }
    }
}
