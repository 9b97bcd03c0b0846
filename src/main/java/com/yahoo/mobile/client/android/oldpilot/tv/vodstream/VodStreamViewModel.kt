/*
 * Builds the list shown in a VOD stream screen and records what the user watched. loadStream
 * fetches the first page for an id, alias or episode request and publishes it in
 * nonAdSourceProvider. AdsMerger turns that into adapterDataList with Taboola ad items mixed in.
 * While scrolling, loadMoreIfNeed inflates more items into the same provider and publishes it
 * again. onPlayTimeUpdated and saveAllVideoHistory write played videos to the history database,
 * using play times from VideoPlayTimeRecords and video items looked up in adapterDataList.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.vodstream

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.yahoo.mobile.client.android.abu.common.ad.TaboolaConfig
import com.yahoo.mobile.client.android.abu.common.ad.TaboolaHelper
import com.yahoo.mobile.client.android.abu.common.coroutine.defaultCoroutineExceptionHandler
import com.yahoo.mobile.client.android.abu.common.utils.ListInsertFrequency
import com.yahoo.mobile.client.android.abu.membership.ActionType
import com.yahoo.mobile.client.android.abu.membership.memberpanel.isChallengeValid
import com.yahoo.mobile.client.android.oldpilot.tv.ncp.model.NCPVideoEpisodes
import com.yahoo.mobile.client.android.oldpilot.tv.ncp.model.toVideo
import com.yahoo.mobile.client.android.oldpilot.tv.ncp.model.toVodStream
import com.yahoo.mobile.client.android.oldpilot.tv.ncp.repository.NcpVideoRepository
import com.yahoo.mobile.client.android.oldpilot.tv.vodstream.adapter.adapterdata.VodStream
import com.yahoo.mobile.client.android.oldpilot.tv.vodstream.adapter.adapterdata.VodStreamAdapterData
import com.yahoo.mobile.client.android.oldpilot.tv.vodstream.adapter.adapterdata.VodStreamTaboolaAdData
import com.yahoo.mobile.client.android.oldpilot.tv.vodstream.adapter.adapterdata.VodStreamVideoData
import com.yahoo.mobile.client.android.oldpilot.tv.watchedhistory.VodHistoryDbHelper

import com.yahoo.mobile.client.share.logging.Log

import java.util.Collections
import java.util.HashSet

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * The request type picks which repository fetch loadStream uses; adMergerDispatcher and
 * taboolaAdUnit are used only to build the ad merger.
 */
class VodStreamViewModel(
    private val repository: NcpVideoRepository,
    private val request: VodStreamRequest,
    adMergerDispatcher: CoroutineDispatcher,
    private val dbHelper: VodHistoryDbHelper,
    taboolaAdUnit: TaboolaConfig.TaboolaAdUnit,

    ) : ViewModel() {
    companion object {
        /**
         * More items load once distance (totalCount - lastVisiblePosition) is 5 or less, e.g.
         * total 20 with last visible 15.
         */
        private const val LOAD_MORE_THRESHOLD = 5
        private const val LOAD_COUNT = 20
        private const val TAG = "VodStreamViewModel"

        /**
         * Compared against milliseconds (times 1000) in onPlayTimeUpdated and against whole
         * seconds in toVodHistoryItem.
         */
        private const val HISTORY_INSERT_PLAYTIME_THRESHOLD_SECONDS = 15L

        /**
         * These two values build the ListInsertFrequency for ad placement, and the first position
         * is also the start index of each ad request.
         */
        private const val AD_INSERT_FIRST_POSITION = 3
        private const val AD_INSERT_FREQUENCY = 3
        private const val AD_SAFETY_STOCK = 6
    }

    /**
     * Shared by loadStream and loadMoreIfNeed, so no load-more starts while the first load or an
     * earlier load-more is still running.
     */
    private var loadingStreamJob: Job? = null
    private val nonAdSourceProvider = MutableLiveData<InflatableStreamSourceProvider<VodStreamAdapterData>>()
    /**
     * The merger reads the non-ad list from nonAdSourceProvider, recognises ads with the first
     * lambda and creates each new ad item with the second.
     */
    private val dataMerger = AdsMerger(
        viewModelScope,
        adMergerDispatcher,
        nonAdSourceProvider as LiveData<NonAdSourceProvider<VodStreamAdapterData>>,
        ListInsertFrequency(
            AD_INSERT_FIRST_POSITION,
            AD_INSERT_FREQUENCY
        ),
        AD_SAFETY_STOCK,
        { it is VodStreamTaboolaAdData },
        {
            VodStreamTaboolaAdData(
                TaboolaHelper.StreamAdManagerRequest(taboolaAdUnit, startIndex = AD_INSERT_FIRST_POSITION)
            )
        },
    )

    val adapterDataList: LiveData<List<VodStreamAdapterData>> =
        dataMerger.adapterDataList

    /**
     * Holds the id of the video whose episodes were loaded, paired with those episodes.
     */
    private val _episodes = MutableLiveData<Pair<String, NCPVideoEpisodes>>()
    val episodes: LiveData<Pair<String, NCPVideoEpisodes>> = _episodes
    /**
     * Overwritten at the end of every successful loadStream.
     */
    var isVodChallengeValid = true

    private val playTimeRecords = VideoPlayTimeRecords()

    // save vod to db
    //  - if its playback time is larger than HISTORY_INSERT_PLAYTIME_THRESHOLD_SECONDS
    //  - only once per video
    private val historySavedIds: MutableSet<String> = Collections.synchronizedSet(HashSet<String>())


    /**
     * Read once when the ViewModel is built.
     */
    val vodHistoryEntities = dbHelper.getAllVodHistoryEntities()

    fun loadMoreIfNeed(
        context: Context,
        totalCount: Int,
        lastVisiblePosition: Int,
        errorListener: ((Throwable) -> Unit)?
    ): Boolean {

        // A null job means nothing has been launched yet, so it counts as completed.
        val jobCompleted = (loadingStreamJob?.isCompleted ?: true)
        if (!jobCompleted) {
            // already loading
            return false
        }

        val appContext = context.applicationContext

        val distance = totalCount - lastVisiblePosition
        if (distance > LOAD_MORE_THRESHOLD) {
            return false
        }

        // Nothing loads until loadStream has published a provider.
        val value = nonAdSourceProvider.value ?: return false
        if (value.inflatableStream.isAllInflated()) {
            return false
        }

        // launch load more job
        loadingStreamJob = viewModelScope.launch(
            toCoroutineExceptionHandler(
                caller = "loadMore",
                errorListener = errorListener
            )
        ) {
            // inflate adds up to LOAD_COUNT more items to the stream, mapping each fetched entry
            // to a video item.
            val loadMoreComplete =
                repository.inflate(
                    value.inflatableStream,
                    LOAD_COUNT,
                ) {
                    VodStreamVideoData(appContext!!, it.toVideo())
                }

            if (loadMoreComplete) {
                // all the inflate updates are already done in inflate()
                // so we just need to set the value again
                nonAdSourceProvider.value = value
            }
        }
        // true means a load-more job was started, not that it succeeded.
        return true
    }

    fun loadStream(
        context: Context,
        errorListener: ((Throwable) -> Unit)?
    ) {

        // Replacing loadingStreamJob here blocks load-more until this first page is in.
        loadingStreamJob = viewModelScope.launch(toCoroutineExceptionHandler("loadStream", errorListener)) {
            val stream: VodStream = when (request) {
                is IdRequest -> repository.fetchVodStreamById(request.id, LOAD_COUNT) {
                    // postValue is used here, inside the repository callback, while the
                    // EpisodeRequest branch sets the value directly.
                    it.originVideo.episodes?.let { episodes ->
                        _episodes.postValue(it.originVideo.id to episodes)
                    }
                    it.toVodStream(context)
                }

                is AliasRequest -> repository.fetchVodStreamByAlias(
                    request.alias,
                    LOAD_COUNT
                ) {
                    it.originVideo.episodes?.let { episodes ->
                        _episodes.postValue(it.originVideo.id to episodes)
                    }
                    it.toVodStream(context)
                }

                is EpisodeRequest -> {
                    // The episodes come from the request itself, so that fetch callback does not
                    // read episodes.
                    _episodes.value = request.currentId to request.ncpEpisodes
                    repository.fetchVodStreamById(request.currentId, LOAD_COUNT) {
                        it.toVodStream(context)
                    }
                }
            }
            // The challenge state is read only after the fetch succeeds.
            isVodChallengeValid = isChallengeValid(ActionType.WATCH_VIDEO)
            // Publishing a new provider starts the merger on this stream and enables
            // loadMoreIfNeed.
            nonAdSourceProvider.value = InflatableStreamSourceProvider(stream)
        }

        // The ad fetch runs right away, alongside the stream coroutine, without waiting for it.
        dataMerger.fetchAdIfNeed()
    }

    override fun onCleared() {
        super.onCleared()
        dataMerger.onCleared()
    }

    /**
     * save a video into DB if it is ready.
     * a video is "ready" to be saved when following condition is met:
     * 1. play time >= HISTORY_INSERT_PLAYTIME_THRESHOLD_SECONDS
     * 2. not saved for this session
     */
    fun onPlayTimeUpdated(uuid: String, playTimeInMs: Long, maxPlayTimeInMs: Long) {
        // save the previous VOD when another one starts playing
        val lastPlayVodId = playTimeRecords.lastUpdatedId
        // When a different id reports, the previous video is saved with its own recorded time, and
        // the new id's time is not checked on this call.
        if (lastPlayVodId != null && lastPlayVodId != uuid) {
            saveVideoHistory(lastPlayVodId)
        } else if (!historySavedIds.contains(uuid)) {
            // e.g. 15000 ms or more passes, 14999 ms does not.
            if (playTimeInMs >= HISTORY_INSERT_PLAYTIME_THRESHOLD_SECONDS * 1000) {
                saveVideoHistory(uuid)
            }
        }

        // Recording comes after the checks, so lastUpdatedId still names the video played before
        // this call.
        playTimeRecords.onVideoPlayed(uuid, playTimeInMs)
    }

    fun saveAllVideoHistory() {
        // Runs on the IO dispatcher and stores every video item in the current list that passes
        // toVodHistoryItem, in one batch.
        viewModelScope.launch(Dispatchers.IO + defaultCoroutineExceptionHandler()) {
            val videoDataList =
                adapterDataList.value ?: return@launch
            val videoHistoryItems = videoDataList.asSequence()
                .filterIsInstance<VodStreamVideoData>()
                .mapNotNull {
                    toVodHistoryItem(it)
                }.toList()

            if (videoHistoryItems.isEmpty()) {
                // nothing to store
                return@launch
            }

            dbHelper.storeVodHistory(videoHistoryItems)

            // Only items that were actually stored are marked as saved.
            videoHistoryItems.forEach {
                historySavedIds.add(it.video.uuid)
            }
        }
    }

    private fun saveVideoHistory(uuid: String) {
        // Returns silently when the id is not in the current list or its play time is too short.
        viewModelScope.launch(Dispatchers.IO + defaultCoroutineExceptionHandler()) {
            val videoData = adapterDataList.value?.asSequence()
                .orEmpty()
                .filterIsInstance<VodStreamVideoData>()
                .firstOrNull { videoData ->
                    videoData.videoId == uuid
                }
                ?: return@launch
            val videoHistoryItem = toVodHistoryItem(videoData) ?: return@launch
            dbHelper.storeVodHistory(videoHistoryItem)
            historySavedIds.add(uuid)
        }
    }

    private fun toVodHistoryItem(videoData: VodStreamVideoData): VodHistoryDbHelper.VodHistoryItem? {
        val playTimeMillis = playTimeRecords.getPlayTimeInMillis(videoData.videoId)
        // Integer division drops the remainder, e.g. 15999 ms becomes 15 s and 14999 ms becomes 14
        // s, which is then rejected.
        var playTimeSeconds = playTimeMillis / 1000
        val videoDuration = videoData.video.duration
        // sanity check
        if (videoDuration <= 0 || playTimeSeconds > videoDuration) {
            // for whatever reason playtime can be really large, or the duration is unknown.
            // do not store when that issue happens.
            playTimeSeconds = 0
        }

        // Also catches the zero set by the check above, so bad durations never reach the database.
        if (playTimeSeconds < HISTORY_INSERT_PLAYTIME_THRESHOLD_SECONDS) {
            // not viewed long enough to save to history
            return null
        }

        val updateTimeMillis = playTimeRecords.getUpdateTimeInMillis(videoData.videoId)

        val videoHistoryItem = VodHistoryDbHelper.VodHistoryItem(
            videoData.video,
            playTimeSeconds,
            updateTimeMillis.takeIf {
                // fall back to the current time when no update time is recorded
                it > 0
            } ?: System.currentTimeMillis()
        )

        return videoHistoryItem
    }

    private fun toCoroutineExceptionHandler(
        caller: String,
        errorListener: ((Throwable) -> Unit)?
    ): CoroutineExceptionHandler {
        // With a listener, errors are logged and forwarded only while viewModelScope is still
        // active; without one, the default handler is used.
        return if (errorListener != null) {
            CoroutineExceptionHandler { _, throwable ->
                if (viewModelScope.isActive) {
                    Log.e(TAG, "error when $caller", throwable)
                    errorListener(throwable)
                } else {
                    Log.e(TAG, "error when $caller, scope not active anymore", throwable)
                }
            }
        } else {
            defaultCoroutineExceptionHandler()
        }
    }
}
