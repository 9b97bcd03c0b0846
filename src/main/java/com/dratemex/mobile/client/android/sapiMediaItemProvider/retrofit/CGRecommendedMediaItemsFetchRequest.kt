/*
 * Sends a POST for CG recommended media items. start() asks the service for a call built from the
 * inherited network headers, the url and the stored request body, keeps that call, and enqueues it
 * on the inherited response listener. cancel() acts only on that kept call.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.RequestBody
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.cgData.CGRecommendedData
import retrofit2.Call
import retrofit2.Callback

@InternalApi
class CGRecommendedMediaItemsFetchRequest(
        private val sapiMediaItemService: SapiMediaItemService,
        url: String,
        callbackListener: CallbackListener<CGRecommendedData>,
        headers: Map<String, String> = emptyMap(),
        private val requestBody: RequestBody
) : SapiMediaItemRequest(url, callbackListener, headers) {
    companion object {
        private val TAG: String = CGRecommendedMediaItemsFetchRequest::class.java.simpleName
    }

    /**
     * Stays null until start() runs, so a cancel() before start() does nothing.
     */
    private var recommendedMediaItemsRequest: Call<CGRecommendedData>? = null


    override fun cancel() {
        recommendedMediaItemsRequest?.cancel()
    }

    override fun start() {
        recommendedMediaItemsRequest = sapiMediaItemService.getRecommendedMediaItems(networkHeaders, url, requestBody)
        // The listener from the base class is cast so that it receives CGRecommendedData
        // responses.
        recommendedMediaItemsRequest?.enqueue(responseListener as Callback<CGRecommendedData>)
    }
}
