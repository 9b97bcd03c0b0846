/*
 * Receives the outcome of a skyhigh ad resolution for a request refId: either error info or a
 * SapiBreakCreator, each with resolution stats.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.skyhigh

import com.dratemex.mobile.ad.client.model.ErrorInfo
import com.dratemex.mobile.ad.client.resolver.AdResolutionStats

interface HelperAvailableListener {
    fun onErrorInfo(refId: String, errorInfo: ErrorInfo,  adResolutionStats: AdResolutionStats)
    fun onHelperAvailable(
        refId: String,
        sapiBreakCreator: SapiBreakCreator,
        adResolutionStats: AdResolutionStats
    )
}
