/*
 * Collects per-condition results and calls onDataReady whenever the count of distinct conditions
 * reported equals waitingRequestCount. Set both before calling loaded, which alone runs that
 * check.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import java.util.concurrent.atomic.AtomicInteger

class LoadingStatus {

    companion object {
        const val DEFAULT_WAITING_REQUEST_COUNT = 1
    }

    var onDataReady: (() -> Unit)? = null

    val waitingRequestCount = AtomicInteger(DEFAULT_WAITING_REQUEST_COUNT)
    private val loadedList = mutableMapOf<LoadingCondition, List<Any>>()
    private val hasErrorList = mutableMapOf<LoadingCondition, Boolean>()

    /**
     * Error flags survive, so hasError stays true until that condition loads again.
     */
    fun clear() {
        loadedList.clear()
    }

    fun hasError() = hasErrorList[LoadingCondition.Carousel] == true || hasErrorList[LoadingCondition.ChannelList] == true

    fun isEmpty(condition: LoadingCondition? = null) =
            loadedList[condition].isNullOrEmpty()

    /**
     * No-argument calls resolve here, not to the defaulted overload above.
     */
    fun isEmpty() = (loadedList[LoadingCondition.Carousel]?.size ?: 0) == 0 &&
            (loadedList[LoadingCondition.ChannelList]?.size ?: 0) == 0

    fun isLoaded(condition: LoadingCondition) =
            loadedList[condition]?.isNotEmpty() ?: false

    fun loaded(loadingCondition: LoadingCondition, data: List<Any>,
               hasError: Boolean = false) {
        loadedList[loadingCondition] = data
        hasErrorList[loadingCondition] = hasError
        // Counts distinct keys: with count 2, loading Carousel twice keeps size 1, so nothing
        // fires.
        if (loadedList.size == waitingRequestCount.get()) {
            onDataReady?.invoke()
        }
    }
}
