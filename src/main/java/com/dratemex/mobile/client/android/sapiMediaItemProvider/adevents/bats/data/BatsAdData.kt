package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data

import com.dratemex.mobile.client.android.InternalApi

/**
 * Simple interface for subclasses that need to
 * build map out of bats data
 */
@InternalApi
interface BatsAdData {
    /**
     * Returns event parameters keyed by analytics key name. Values are Any? because some fields
     * may be absent.
     */
    fun toParamsMap(): Map<String, Any?>
}
