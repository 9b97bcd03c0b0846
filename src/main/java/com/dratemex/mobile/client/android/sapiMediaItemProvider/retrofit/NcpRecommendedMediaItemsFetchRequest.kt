/*
 * Sends a GET for NCP recommended media items through the service and enqueues it on the inherited
 * response listener. cancel() stops the call that start() kept.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.NCPRecommendedVideoResponse
import retrofit2.Call
import retrofit2.Callback

@InternalApi
class NcpRecommendedMediaItemsFetchRequest(
        private val sapiMediaItemService: SapiMediaItemService,
        url: String,
        callbackListener: CallbackListener<NCPRecommendedVideoResponse>,
        headers: Map<String, String> = emptyMap()
) : SapiMediaItemRequest(url, callbackListener, headers) {
    companion object {
        private const val TAG = "NcpRecommendedMediaItemsFetchRequest"
    }

    private var recommendedMediaItemsRequest: Call<NCPRecommendedVideoResponse>? = null


    override fun cancel() {
        recommendedMediaItemsRequest?.cancel()
    }

    override fun start() {
        // If networkHeaders is null, no call is built and the field becomes null, so nothing is
        // enqueued and this request never reaches its listener.
        recommendedMediaItemsRequest = networkHeaders?.let {
            sapiMediaItemService.getRecommendedMediaItems(it, url)
        }
        recommendedMediaItemsRequest?.enqueue(responseListener as Callback<NCPRecommendedVideoResponse>)
    }
}
