/*
 * Bridges a callback-style recommended-channel request into a suspended coroutine; on either
 * outcome it resumes the continuation, then clears the source's isRecommendedChannelLoading flag.
 */
package com.yahoo.mobile.client.android.tripledots.datasource

import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.model.TDSRecommendedChannel
import com.yahoo.mobile.client.android.tripledots.uimodel.CarouselItem
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class RecommendedItemsCallback(
    private val continuation: CancellableContinuation<List<CarouselItem>>,
    private val source: ChatroomCarouselDataSource
) : TDSCallback<List<TDSRecommendedChannel>> {

    override fun onSuccess(response: List<TDSRecommendedChannel>) {
        // Each channel becomes one CarouselItem.Recommendation, in response order.
        continuation.resume(response.map { CarouselItem.Recommendation(it) })
        source.isRecommendedChannelLoading.value = false
    }

    override fun onFailure(throwable: Throwable) {
        source.errorHandler?.onError(throwable)
        // Failure resumes with an empty list rather than an exception, so the awaiting coroutine
        // continues normally.
        continuation.resume(listOf())
        source.isRecommendedChannelLoading.value = false
    }
}
