/*
 * Bundles one request's outcome: its UUID, its status code, a latency that defaults to -1, an
 * optional error and the parsed body.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model

import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.status.TaboolaAdsServiceError
import java.util.UUID

data class TaboolaApiResult(
    var requestId: UUID,
    val statusCode: Int,
    val latency: Long = -1,
    var error: TaboolaAdsServiceError? = null,
    val taboolaApiResponse: TaboolaApiResponseBody? = null
)
