/*
 * Handles the response to a GET for NCP recommended videos. The base class handles the call first.
 * A successful body is then kept, instrumented with its instrument string, and turned into a list
 * of related videos for the media item; that list is checked and logged for invalid items and then
 * passed to the media item response listener. A failed response gives the listener an empty list
 * and is instrumented with null.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit

import androidx.annotation.VisibleForTesting
import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.mediaitemprovider.api.MediaItemResponseListener
import com.dratemex.mobile.client.android.mediaitemprovider.api.VideoAPITelemetryListener
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.NCPRecommendedVideoResponse
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem
import retrofit2.Call
import retrofit2.Response

@InternalApi
class NcpRecommendedMediaItemsCallbackListener(
        sapiMediaItem: SapiMediaItem?,
        videoAPITelemetryListener: VideoAPITelemetryListener<*>?,
        videoResponseListener: MediaItemResponseListener<*>?,
        url: String?
) : CallbackListener<NCPRecommendedVideoResponse>(
        sapiMediaItem,
        videoAPITelemetryListener,
        videoResponseListener,
        url,
        "ncp") {

    /**
     * Exposed for tests. It is set only on success, so after a failure it still holds any earlier
     * body.
     */
    @VisibleForTesting
    var mRecommendedMediaItemResponse: NCPRecommendedVideoResponse? = null

    override fun response(call: Call<NCPRecommendedVideoResponse>, response: Response<NCPRecommendedVideoResponse>) {
        // The base handling runs before the body or the instrumentation values are used here.
        super.response(call, response)

        if (response.isSuccessful) {
            mRecommendedMediaItemResponse = response.body()
            instrumentResponse(mediaItem, latency, statusCode, responseLength, mRecommendedMediaItemResponse?.instrumentString)

            var mediaItems = mRecommendedMediaItemResponse?.getRelatedVideosList(mediaItem)
            // If the body or the list is null, the listener is not called at all, while the
            // failure branch below always calls it.
            if (mediaItems != null) {
                logInvalidSapiMediaItemsFromList(mediaItems)
                mediaItemResponseListener.onMediaItemsAvailable(mediaItems)
            }
        } else {
            // A failed response is still instrumented, but without a vendor, and the listener gets
            // an empty list.
            mediaItemResponseListener.onMediaItemsAvailable(ArrayList<SapiMediaItem>())
            instrumentResponse(mediaItem, latency, statusCode, responseLength, null)
        }
    }
}
