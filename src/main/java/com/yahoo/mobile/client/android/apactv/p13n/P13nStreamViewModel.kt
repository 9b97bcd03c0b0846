/*
 * Builds a personalized video stream for the UI, publishes it through the stream LiveData, pages
 * more items in as the user scrolls, and produces extra videos for tapped entities. loadStream
 * fetches the personalized stream and the current program concurrently, merges them, publishes the
 * result and resets the click-more record. loadMoreIfNeed inflates the next batch of the published
 * stream in place. Both share loadingStreamJob, so a new load cancels a running one, and paging
 * never overlaps a load.
 */
package com.yahoo.mobile.client.android.apactv.p13n

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.abu.core.coroutine.defaultCoroutineExceptionHandler
import com.yahoo.mobile.client.android.apactv.api.tv.TvApiLoader
import com.yahoo.mobile.client.android.apactv.channel.EntitySourceType
import com.yahoo.mobile.client.android.apactv.channel.EntityViewModel
import com.yahoo.mobile.client.android.apactv.model.content.Video
import com.yahoo.mobile.client.android.apactv.ncp.model.toEntityVideo
import com.yahoo.mobile.client.android.apactv.ncp.model.toP13nStream
import com.yahoo.mobile.client.android.apactv.ncp.repository.NcpVideoRepository
import com.yahoo.mobile.client.android.apactv.tvstream.adapterdata.VideoStream
import com.yahoo.mobile.client.android.apactv.tvstream.adapterdata.VideoStreamRetryHintData
import com.yahoo.mobile.client.android.apactv.tvstream.adapterdata.VideoStreamVideoData
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class P13nStreamViewModel(
    private val ncpRepository: NcpVideoRepository,
    private val tvApiLoader: TvApiLoader
) : ViewModel() {

    companion object {
        /**
         * Paging starts when at most this many items remain after the last visible one: with 30
         * items, position 25 leaves 5 and loads, while 24 leaves 6 and does not.
         */
        private const val LOAD_MORE_THRESHOLD = 5
    }

    /**
     * Entity ids that already received a click-more item; cleared whenever loadStream publishes a
     * new stream.
     */
    private val insertedClickMoreEntityIdSet: MutableSet<String> = mutableSetOf()

    private var loadingStreamJob: Job? = null

    val stream: MutableLiveData<VideoStream> = MutableLiveData()

    private fun ((Throwable) -> Unit)?.toCoroutineExceptionHandler(): CoroutineExceptionHandler {
        // Uses the caller's listener when given, else the shared default handler.
        return if (this != null) CoroutineExceptionHandler { _, throwable -> this.invoke(throwable) } else defaultCoroutineExceptionHandler()
    }

    fun hasInsertedClickMoreItemForEntity(entityId: String) : Boolean {
        return this.insertedClickMoreEntityIdSet.contains(entityId)
    }

    fun loadClickMore(
        context: Context,
        clickedEntityId: String,
        clickedVideoId: String,
        insertLabelText: String
    ) : LiveData<VideoStreamVideoData?> {
        val clickMoreEntityStreamLiveData = tvApiLoader.getEntityStream(clickedEntityId, EntitySourceType.ENTITY, EntityViewModel.Filter.VIDEO.value, 1, true)
        // Any item whose data is not a Video also passes this filter.
        return clickMoreEntityStreamLiveData.map { entityStream ->
            // pick the first video of the entity other than the clicked one
            val videoEntity = entityStream.inflatedContents.firstOrNull { (it.data as? Video)?.uuid != clickedVideoId }
            // Null when the list is empty or holds only the clicked video.
            if (videoEntity != null) VideoStreamVideoData(context, videoEntity, insertLabelText) else null
        }
    }

    fun loadMoreIfNeed(context: Context, totalCount: Int, lastVisiblePosition: Int, errorListener: ((Throwable) -> Unit)?) : Boolean {
        // A null job passes; an unfinished one blocks paging.
        if (loadingStreamJob?.isCompleted == false) return false
        val applicationContext = context.applicationContext
        // No stream yet, or nothing left to inflate, returns false.
        return stream.value?.takeIf { !it.isAllInflated() }?.run {
            if ((totalCount - lastVisiblePosition) > LOAD_MORE_THRESHOLD) false else {
                loadingStreamJob = viewModelScope.launch(errorListener.toCoroutineExceptionHandler()) {
                    // The next batch of 20 starts right after the items already inflated.
                    val startInflateIdx = inflatedContents.size
                    val inflatedSuccessfully = ncpRepository.inflate(this@run, 20, startInflateIdx) { NcpVideo ->
                        VideoStreamVideoData(applicationContext, NcpVideo.toEntityVideo())
                    }
                    // Re-posts the same mutated stream object so observers refresh; a false or
                    // null result leaves the LiveData untouched.
                    if (inflatedSuccessfully == true) {
                        stream.value = this@run
                    }
                }
                // True means a load was started, not that it succeeded.
                true
            }
        } ?: false
    }

    fun loadStream(context: Context, errorListener: ((Throwable) -> Unit)?) {
        // Cancels any running load or page so a stale result cannot overwrite the new stream.
        loadingStreamJob?.cancel()
        loadingStreamJob = viewModelScope.launch(errorListener.toCoroutineExceptionHandler()) {
            var error: Exception? = null

            // Both fetches run concurrently; each catches its own failure into error, and the
            // later one to fail overwrites it.
            val videoStreamDeferred = async {
                try {
                    ncpRepository.fetchP13nStream(maxFetchCount = 200, configType = "boosted_personalization") { NcpPersonalizedStream -> NcpPersonalizedStream.toP13nStream(context) }
                } catch (e: Exception) {
                    error = e
                    VideoStream(emptyList(), emptyList())
                }
            }

            val currentProgramVideoStreamVideoDataDeferred = async {
                try {
                    ncpRepository.fetchCurrentProgram { ncpVideo ->
                        VideoStreamVideoData(context, ncpVideo.toEntityVideo())
                    }
                } catch (e: Exception) {
                    error = e
                    null
                }
            }

            /* Collect video stream loading result */
            val videoStream = videoStreamDeferred.await()

            /* Collect current program result */
            currentProgramVideoStreamVideoDataDeferred.await()?.run {
                // If current program exist, insert it on index zero
                videoStream.inflatedContents.add(0, this)
                // The current program alone, with nothing left to inflate, gets a retry hint after
                // it.
                if (videoStream.inflatedContents.size == 1 && videoStream.unInflatedContents.isEmpty()) {
                    // if there is only one item in stream, which is the video belongs to current program, insert a retry hint item
                    // so that user can try to reload it
                    videoStream.inflatedContents.add(VideoStreamRetryHintData())
                }
            } ?: run {
                // An error is thrown only when there is neither a current program nor any stream
                // item; the exception handler then gets it, and neither stream nor the click-more
                // set changes.
                if (videoStream.inflatedContents.isEmpty()) {
                    // current program video is null and there is no other available video, raise exception to up level
                    error?.let { throw it }
                }
            }

            stream.value = videoStream

            this@P13nStreamViewModel.insertedClickMoreEntityIdSet.clear()
        }
    }

    fun onInsertedClickMoreItemForEntity(entityId: String) {
        // Callers record the entity here after inserting its item, which
        // hasInsertedClickMoreItemForEntity then reports.
        this.insertedClickMoreEntityIdSet.add(entityId)
    }
}
