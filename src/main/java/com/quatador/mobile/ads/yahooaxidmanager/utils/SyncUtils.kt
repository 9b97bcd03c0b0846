/*
 * Runs a block while holding the given lock's monitor and returns the block's result.
 */
package com.quatador.mobile.ads.yahooaxidmanager.utils

object SyncUtils {
    fun <T> synchronizedWrapper(lock: Any, block: () -> T): T {
        return synchronized(lock) {
            block()
        }
    }
}
