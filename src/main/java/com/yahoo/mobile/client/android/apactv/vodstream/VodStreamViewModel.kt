/*
 * Loads and grows a VodStream and publishes it through LiveData. loadStream fetches the first
 * chunk by id or by alias. loadMoreIfNeed inflates further chunks into the same stream object near
 * the end of the list, then reassigns it so observers run again. Both record their coroutine in
 * loadingStreamJob, and loadMoreIfNeed will not start while that job is still running.
 * saveVideoHistory stores watch progress through an activity-scoped VodHistoryViewModel on the IO
 * dispatcher. Coroutine failures go to the supplied error listener, or to the default handler when
 * there is none.
 */
package com.yahoo.mobile.client.android.apactv.vodstream

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.abu.core.account.AccountHelper
import com.yahoo.mobile.client.android.abu.core.coroutine.defaultCoroutineExceptionHandler
import com.yahoo.mobile.client.android.apactv.ncp.model.toEntityVideo
import com.yahoo.mobile.client.android.apactv.ncp.model.toVodStream
import com.yahoo.mobile.client.android.apactv.ncp.repository.NcpVideoRepository
import com.yahoo.mobile.client.android.apactv.setting.VodHistoryViewModel
import com.yahoo.mobile.client.android.apactv.setting.WatchedHistoryHelper
import com.yahoo.mobile.client.android.apactv.vodstream.adapter.adapterdata.VodStream
import com.yahoo.mobile.client.android.apactv.vodstream.adapter.adapterdata.VodStreamVideoData
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private const val TEMPORARY_USER_ID = "-1"
private const val LOAD_COUNT = 20
private const val LOAD_MORE_THRESHOLD = 5

/**
 * The constructor's errorListener is used by loadStream and saveVideoHistory; loadMoreIfNeed takes
 * its own.
 */
internal class VodStreamViewModel constructor(
    private val repository: NcpVideoRepository,
    private val request: Request,
    private val errorListener: ((Throwable) -> Unit)?,
) : ViewModel() {

    /**
     * type chooses which repository fetch loadStream calls, and key is passed to that fetch.
     */
    data class Request(
        val type: RequestType,
        val key: String,
        val isMuted: Boolean,
    )

    enum class RequestType {
        BY_VIDEO_ID, BY_VIDEO_ALIAS
    }

    companion object {
        /**
         * Chunk size passed to the repository for the first fetch and for each inflate.
         */
        private const val INFLATE_CHUNK_SIZE = 20
    }

    /**
     * Holds the same VodStream instance across load-more steps; each reassignment notifies
     * observers.
     */
    val vodStream = MutableLiveData<VodStream>()

    /**
     * Last launched load. loadStream overwrites it without checking whether a previous load is
     * still running.
     */
    private var loadingStreamJob: Job? = null

    /**
     * With a listener, every coroutine exception goes to it; without one, the shared default
     * handler is used.
     */
    private fun toCoroutineExceptionHandler(errorListener: ((Throwable) -> Unit)?): CoroutineExceptionHandler {
        return if (errorListener != null) {
            CoroutineExceptionHandler { _, t -> errorListener(t) }
        } else {
            defaultCoroutineExceptionHandler()
        }
    }

    fun loadMoreIfNeed(
        context: Context,
        totalCount: Int,
        lastVisiblePosition: Int,
        errorListener: ((Throwable) -> Unit)?
    ): Boolean {
        // A null job, meaning nothing has been launched yet, passes this check; only an unfinished
        // job blocks.
        if (loadingStreamJob?.isCompleted == false) {
            return false
        }

        // Captured before launching, so the item mapper in the coroutine uses the application
        // context.
        val applicationContext = context.applicationContext
        // Example: totalCount 40 and lastVisiblePosition 36 leave 4, so loading continues;
        // position 34 leaves 6, so it stops.
        val leftCount = totalCount - lastVisiblePosition
        if (leftCount > 5) {
            return false
        }

        // Without a first stream there is nothing to extend.
        val vodStream = this@VodStreamViewModel.vodStream.value ?: return false
        if (vodStream.isAllInflated()) {
            return false
        }

        loadingStreamJob =
            viewModelScope.launch(this@VodStreamViewModel.toCoroutineExceptionHandler(errorListener)) {
                // Each inflated item is wrapped as VodStreamVideoData built from its entity video.
                val inflated = repository.inflate(vodStream, INFLATE_CHUNK_SIZE) {
                    VodStreamVideoData(
                        applicationContext,
                        it.toEntityVideo()
                    )
                }
                // The result is nullable, and only true republishes the stream; false or null
                // leaves observers untouched.
                if (inflated == true) {
                    this@VodStreamViewModel.vodStream.value = vodStream
                }
            }
        // True means a load was launched, not that it succeeded.
        return true
    }

    /**
     * The passed context is captured by the transformer and used when converting the fetched data.
     */
    fun loadStream(context: Context) {
        loadingStreamJob =
            viewModelScope.launch(this@VodStreamViewModel.toCoroutineExceptionHandler(errorListener)) {
                val stream = when (request.type) {
                    RequestType.BY_VIDEO_ALIAS -> {
                        repository.fetchVodStreamByAlias(
                            request.key,
                            INFLATE_CHUNK_SIZE,
                            transformer = {
                                it.toVodStream(context)
                            }
                        )
                    }

                    RequestType.BY_VIDEO_ID -> {
                        repository.fetchVodStreamById(
                            request.key,
                            INFLATE_CHUNK_SIZE,
                            transformer = {
                                it.toVodStream(context)
                            }
                        )
                    }
                }
                // Set inside viewModelScope, which runs on the main dispatcher, so setting value
                // directly is allowed.
                vodStream.value = stream
            }
    }

    /**
     * Returns without storing if the activity is gone, the video is null, no account is signed in,
     * or the keep-history setting is off.
     */
    fun saveVideoHistory(
        activityRef: WeakReference<FragmentActivity>,
        targetVideoData: VodStreamVideoData,
        currentTime: Long
    ) {
        val activity = activityRef.get() ?: return
        val targetVideo = targetVideoData.video ?: return
        if (AccountHelper.getInstance().account == null) return
        if (!WatchedHistoryHelper.getKeepHistoryConfig(activity.baseContext)) return

        // Scoped to the activity, so its history view model instance is shared with others that
        // use the same activity.
        val vodHistoryViewModel =
            ViewModelProvider(activity)[VodHistoryViewModel::class.java]

        var channelAlias: String? = null
        var channelTitle: String? = null
        var channelSubtitle: String? = null
        var channelId: String? = null
        var channelAvatar: String? = null
        var category: String? = null

        // Every channel field starts out from channelInfo, or null if that is absent.
        with(targetVideoData.channelInfo) {
            channelId = this?.id
            channelAvatar = this?.avatar
            channelTitle = this?.title
            channelSubtitle = this?.subtitle
        }

        // Alias and category always come from appendedChannelInfo. A non-empty alias also replaces
        // avatar and title, while id and subtitle keep the channelInfo values.
        with(targetVideo.appendedChannelInfo) {
            channelAlias = this?.alias
            category = this?.category
            if (!channelAlias.isNullOrEmpty()) {
                channelAvatar = this?.avatar?.originImagUrl
                channelTitle = this?.title
            }
        }

        viewModelScope.launch(this@VodStreamViewModel.toCoroutineExceptionHandler(errorListener)) {
            // The store call runs on the IO dispatcher, off the main thread.
            withContext(Dispatchers.IO) {
                // A position past the duration is stored as 0. Example: duration 120000 with
                // currentTime 130000 stores 0; with 60000 it stores 60000.
                vodHistoryViewModel.storeVodHistory(
                    "-1",
                    if (currentTime > targetVideo.duration) 0 else currentTime,
                    targetVideo,
                    channelId,
                    channelAlias,
                    channelTitle,
                    channelSubtitle,
                    channelAvatar,
                    category
                )
            }
        }
    }
}
