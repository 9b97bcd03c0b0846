/*
 * Reports a warning for a site with a reason and an error code.
 */
package com.dratemex.mobile.client.android.unifiedplayer

import com.dratemex.mobile.client.android.InternalApi

@InternalApi
interface LogWarning {
    fun logWarning(affectedSiteId: String, reason: String, errorCode: String)
}
