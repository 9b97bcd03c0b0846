/*
 * Abstract contract that lets stream screens load and page a video stream without knowing which
 * view model backs it. Callers start a load, ask for more items by passing the item count and the
 * last visible position, observe results through the LiveData, and launch coroutines in the
 * exposed scope.
 */
package com.yahoo.mobile.client.android.apactv.tvstream.strategy

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.yahoo.mobile.client.android.apactv.tvstream.adapterdata.VideoStream
import kotlinx.coroutines.CoroutineScope

internal abstract class TvStreamViewModelStrategy {
    abstract fun loadMoreIfNeed(
        context: Context,
        totalCount: Int,
        lastVisiblePosition: Int,
        errorListener: ((Throwable) -> Unit)?
    ): Boolean

    abstract val launchScope: CoroutineScope

    abstract fun loadStream(context: Context, errorListener: ((Throwable) -> Unit)?)

    abstract val observableData: MutableLiveData<VideoStream>
}
