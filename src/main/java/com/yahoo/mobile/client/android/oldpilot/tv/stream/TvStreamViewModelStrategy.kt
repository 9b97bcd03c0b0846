/*
 * Contract for a TV stream screen's view model logic: it exposes its coroutine scope, live stream
 * rows, an optional title and watch history, and accepts load, paging and completion calls.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.stream

import android.content.Context

import androidx.lifecycle.LiveData

import com.yahoo.mobile.client.android.oldpilot.tv.db.dao.VodHistoryEntity
import com.yahoo.mobile.client.android.oldpilot.tv.model.Video
import com.yahoo.mobile.client.android.oldpilot.tv.stream.adapterdata.VideoStreamAdapterData

import kotlinx.coroutines.CoroutineScope

abstract class TvStreamViewModelStrategy {
    abstract val launchScope: CoroutineScope

    abstract val observableData: LiveData<List<VideoStreamAdapterData>>

    /**
     * Defaults to null, so subclasses without a title need not override it.
     */
    open val observableTitle: LiveData<String>?
        get() = null

    abstract val vodHistoryEntities: LiveData<List<VodHistoryEntity>>

    abstract fun loadStream(
        context: Context,
        errorListener: ((error: Throwable) -> Unit)?
    )

    /**
     * Returns a Boolean computed from the total count and last visible position; each
     * implementation sets the paging threshold.
     */
    abstract fun loadMoreIfNeed(
        context: Context,
        totalCount: Int,
        lastVisiblePosition: Int,
        errorListener: ((error: Throwable) -> Unit)?
    ): Boolean

    abstract fun onVideoCompleted(video: Video)
}
