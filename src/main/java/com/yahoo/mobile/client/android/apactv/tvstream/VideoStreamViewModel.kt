/*
 * Holds the video stream for the UI in LiveData and loads it in two steps: loadStream fetches the
 * first LOAD_COUNT items, and loadMoreIfNeed inflates more as the user scrolls near the end. Both
 * launch a coroutine in viewModelScope and store it in loadingStreamJob, and loadMoreIfNeed starts
 * nothing while that stored job is still running. Failures reach the caller's errorListener if one
 * is given, otherwise the default handler.
 */
package com.yahoo.mobile.client.android.apactv.tvstream

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.yahoo.mobile.client.android.abu.core.coroutine.defaultCoroutineExceptionHandler
import com.yahoo.mobile.client.android.apactv.tvstream.adapterdata.VideoStream
import com.yahoo.mobile.client.android.apactv.tvstream.adapterdata.VideoStreamVideoData
import com.yahoo.mobile.client.android.apactv.tvstream.repository.VideoRepository

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class VideoStreamViewModel(private val repo: VideoRepository) : ViewModel() {
    /** the last video stream exposed to user */
    val stream = MutableLiveData<VideoStream>()

    /** the job of loading stream, can be pending, canceled or complete */
    private var loadingStreamJob: Job? = null

    /**
     * Adapts a nullable listener into a coroutine exception handler; a null listener falls back to
     * defaultCoroutineExceptionHandler().
     */
    private fun ((Throwable) -> Unit)?.toCoroutineExceptionHandler(): CoroutineExceptionHandler {
        return if (this != null) {
            object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
                override fun handleException(context: CoroutineContext, exception: Throwable) {
                    this@toCoroutineExceptionHandler.invoke(exception)
                }
            }
        } else {
            defaultCoroutineExceptionHandler()
        }
    }

    /**
     * check if content loading is needed
     *
     * @return true if stream instance is loading more content, false otherwise
     */
    fun loadMoreIfNeed(
        context: Context,
        totalCount: Int,
        lastVisiblePosition: Int,
        errorListener: ((Throwable) -> Unit)?
    ): Boolean {
        // A running job, whether the first load or an earlier load-more, blocks a new one; a null
        // job lets it proceed.
        if (loadingStreamJob?.isCompleted == false) return false

        // The coroutine keeps the application context instead of the passed context, which may be
        // an Activity.
        val appContext = context.applicationContext

        val threThreshold = 5
        // Example: 40 items with item 36 last visible gives 4, within the threshold of 5, so
        // loading goes on; item 30 gives 10 and returns false.
        val exposedCount = totalCount - lastVisiblePosition

        if (exposedCount > threThreshold) return false

        // There is nothing to extend until loadStream has published a stream.
        val stream = stream.value ?: return false

        if (stream.isAllInflated()) return false

        val loadMoreJob = viewModelScope.launch(errorListener.toCoroutineExceptionHandler()) {
            // The same stream object is set back on the LiveData only when inflate reports an
            // update, which notifies observers again.
            val updated = repo.inflate(stream, LOAD_COUNT) { VideoStreamVideoData(appContext, it) }

            if (updated) {
                this@VideoStreamViewModel.stream.value = stream
            }
        }
        loadingStreamJob = loadMoreJob
        return true
    }

    /**
     * Exception from pre-load operation is kept, and only thrown if content is empty
     *
     */
    fun loadStream(
        context: Context,
        alias: String,
        errorListener: ((Throwable) -> Unit)?
    ) {
        val loadJob = viewModelScope.launch(errorListener.toCoroutineExceptionHandler()) {
            var preLoadException: Exception? = null
            // A failure inside async is caught and saved so it does not cancel the parent
            // coroutine; an empty VideoStream is returned in its place.
            val preLoadTask = async {
                try {
                    val preloadStream = repo.fetchVideoStream(alias, LOAD_COUNT) { it.toAdapterVideoStream(context) }
                    preloadStream
                } catch (e: Exception) {
                    preLoadException = e
                    VideoStream(listOf(), listOf())
                }
            }

            val preloadStream = preLoadTask.await()
            // There isn't any video contents could be consumed now
            if (preloadStream.inflatedContents.isEmpty()) {
                // The saved error is rethrown, reaching errorListener, only when there is nothing
                // to show; otherwise the stream is published.
                preLoadException?.let {
                    throw it
                }
            }

            stream.value = preloadStream
        }

        // Replaces any earlier job without cancelling it, so loadMoreIfNeed waits until this load
        // completes.
        loadingStreamJob = loadJob
    }
}
