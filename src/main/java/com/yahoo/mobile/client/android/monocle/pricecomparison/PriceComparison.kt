/*
 * Forwards search keywords to a runtime loaded through MNCFeebeeRuntimeLoader and passes close on
 * to it.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison

import com.yahoo.mobile.client.android.monocle.plugin.IMNCFeebeeRuntime
import com.yahoo.mobile.client.android.monocle.plugin.MNCFeebeeRuntimeLoader

class PriceComparison {

    /**
     * The runtime is loaded once, when the object is built, and both methods use it.
     */
    private val feebee: IMNCFeebeeRuntime = MNCFeebeeRuntimeLoader.loadService()

    fun search(keyword: String) {

        feebee.search(keyword)
    }

    fun close() {
        feebee.close()
    }
}
