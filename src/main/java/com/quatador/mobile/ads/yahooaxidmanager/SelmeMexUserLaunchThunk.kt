/*
 * Starts an asynchronous cookie refresh for the held user extent on the IO dispatcher; the extent
 * passed to invoke is ignored and invoke returns at once.
 */
package com.quatador.mobile.ads.yahooaxidmanager

import behaviorgraph.ExtentThunk

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SelmeMexUserLaunchThunk(private val userExtent: SelmeMexUserExtent) : ExtentThunk<SelmeMexUserExtent> {
    override fun invoke(cookieExtent: SelmeMexUserExtent) {
        CoroutineScope(Global.instance.ioDispatcher).launch {
            userExtent.updateUserCookies()
        }
    }
}
