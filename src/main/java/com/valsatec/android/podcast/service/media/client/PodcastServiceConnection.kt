/*
 * Connects the app to the playback service through a Media3 MediaController, exposes player state
 * as LiveData, and loads podcast data from the API client into a shared cache. Construction starts
 * building the controller asynchronously, and every playback command returns early until that
 * future completes and mediaController is assigned. The player listener turns player events into
 * updates of playbackState, nowPlaying and playerFailure, and runs a once-a-second ticker while
 * audio is playing. The play methods look up media items in the cache that the load methods write
 * to, then pick a resume position from played records or the live position. One shared instance is
 * kept by getInstance and cleared on disconnect.
 */
package com.valsatec.android.podcast.service.media.client

import android.content.ComponentName
import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.session.MediaController
import androidx.media3.session.SessionToken

import com.google.common.util.concurrent.MoreExecutors
import com.valsatec.android.podcast.service.database.PodcastDatabaseProvider
import com.valsatec.android.podcast.service.media.client.model.PlaybackState
import com.valsatec.android.podcast.service.media.server.PodcastService
import com.valsatec.android.podcast.service.playrecord.model.EpisodePlayedRecord
import com.valsatec.android.podcast.service.rawdata.PodcastAPIClient
import com.valsatec.android.podcast.service.rawdata.PodcastCache
import com.valsatec.android.podcast.service.rawdata.model.DiscoveryModule
import com.valsatec.android.podcast.service.rawdata.model.Episode
import com.valsatec.android.podcast.service.rawdata.model.Podcast
import com.valsatec.android.podcast.service.rawdata.model.SearchResult
import com.valsatec.android.podcast.service.utils.MediaIdUtil
import com.valsatec.android.podcast.service.utils.isSameEpisode

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Obtain through getInstance so callers share one connection; the constructor starts connecting
 * right away.
 */
class PodcastServiceConnection(context: Context) {

    /**
     * postValue is asynchronous, so value can still read null just after construction. It becomes
     * true when the controller future completes and false again on disconnect.
     */
    val isConnected = MutableLiveData<Boolean>().apply { postValue(false) }

    /**
     * Set true only for the network and HTTP error codes checked in onPlayerErrorChanged, and
     * cleared when a state, play-when-ready or item change leaves the player non-idle.
     */
    val playerFailure = MutableLiveData(false)

    /**
     * Updates arrive through postValue, so value can lag the player; the seek and toggle methods
     * read this snapshot, not the controller.
     */
    val playbackState: MutableLiveData<PlaybackState> = MutableLiveData<PlaybackState>().apply {
        postValue(EMPTY_PLAYBACK_STATE)
    }

    val nowPlaying: MutableLiveData<MediaItem> = MutableLiveData<MediaItem>().apply {
        postValue(NOTHING_PLAYING)
    }

    /**
     * Holds the last rate accepted by changePlaySpeed and is never read back from the player.
     */
    val playSpeedState = MutableLiveData<Float>().apply {
        postValue(1.0f)
    }

    /**
     * Assigned only in the buildAsync callback, so every command checks isInitialized before using
     * it.
     */
    private lateinit var mediaController: MediaController

    private val database = PodcastDatabaseProvider.getDatabase(context)

    /**
     * If value is still null, getResumePosition falls back to the empty record.
     */
    var episodePlayedRecords: LiveData<List<EpisodePlayedRecord>> = database.episodePlayedRecordsDao().getAll()

    private val cache = PodcastCache()

    private val playerListener = object : Player.Listener {
        // The ticker job runs on the main scope and is replaced only when no earlier job is still
        // active.
        private val scope = MainScope()
        private var job: Job? = null
        override fun onEvents(player: Player, events: Player.Events) {
            // Only a non-idle state clears the failure flag, because a failed player drops back to
            // idle.
            if (events.contains(Player.EVENT_PLAY_WHEN_READY_CHANGED) ||
                events.contains(Player.EVENT_PLAYBACK_STATE_CHANGED) ||
                events.contains(Player.EVENT_MEDIA_ITEM_TRANSITION)
            ) {
                val state = player.playbackState
                if (state != Player.STATE_IDLE) {
                    playerFailure.postValue(false)
                }
            }
            // Snapshot of state and position for the transitions that can change what the UI
            // shows.
            if (events.contains(Player.EVENT_PLAY_WHEN_READY_CHANGED) ||
                events.contains(Player.EVENT_PLAYBACK_STATE_CHANGED) ||
                events.contains(Player.EVENT_MEDIA_ITEM_TRANSITION) ||
                events.contains(Player.EVENT_TIMELINE_CHANGED) ||
                events.contains(Player.EVENT_POSITION_DISCONTINUITY)
            ) {
                playbackState.postValue(
                    PlaybackState(
                        state = player.playbackState,
                        playWhenReady = player.playWhenReady,
                        availableCommands = player.availableCommands,
                        playbackPosition = player.currentPosition,
                        duration = player.duration
                    )
                )
            }
            if (events.contains(Player.EVENT_MEDIA_METADATA_CHANGED) ||
                events.contains(Player.EVENT_MEDIA_ITEM_TRANSITION) ||
                events.contains(Player.EVENT_PLAY_WHEN_READY_CHANGED)
            ) {
                nowPlaying.postValue(player.currentMediaItem)
            }

            // onEvents fires for every batch of events, so the active-job check keeps a second
            // ticker from starting while one is already running.
            if (player.isPlaying) {
                val hasJobToReturn = (job?.isActive == true)
                if (hasJobToReturn) {
                    return
                }
                // Refresh the playback position once a second while playing
                job = scope.launch {
                    while (isActive) {
                        playbackState.postValue(
                            PlaybackState(
                                state = player.playbackState,
                                playWhenReady = player.playWhenReady,
                                availableCommands = player.availableCommands,
                                playbackPosition = player.currentPosition,
                                duration = player.duration
                            )
                        )
                        // One snapshot per second keeps the displayed position moving between
                        // discrete player events.
                        delay(1000L)
                    }
                }
            } else {
                // Any non-playing event (pause, buffering, end) stops the ticker; the next playing
                // event starts a new one.
                job?.cancel()
                job = null
            }
        }

        // Called on disconnect, because the scope outlives the controller and the loop would
        // otherwise keep reading a released player.
        fun stopTicker() {
            job?.cancel()
            job = null
        }

        override fun onPlayerErrorChanged(error: PlaybackException?) {
            // A cleared error (null) returns without change; the flag is reset by onEvents
            // instead.
            val code = error?.errorCode ?: return
            if (code == PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS ||
                code == PlaybackException.ERROR_CODE_IO_INVALID_HTTP_CONTENT_TYPE ||
                code == PlaybackException.ERROR_CODE_IO_CLEARTEXT_NOT_PERMITTED ||
                code == PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED ||
                code == PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT
            ) {
                playerFailure.postValue(true)
            }
        }
    }

    /**
     * Connection is asynchronous: the constructor returns before mediaController exists.
     */
    init {
        try {
            val sessionToken =
                SessionToken(
                    context,
                    ComponentName(
                        context,
                        PodcastService::class.java
                    )
                )
            MediaController.Builder(context, sessionToken)
                .setListener(object : MediaController.Listener {
                    override fun onDisconnected(controller: MediaController) {
                        super.onDisconnected(controller)

                        // Resets the observable state to its initial values so observers stop
                        // showing the old episode.
                        isConnected.postValue(false)
                        nowPlaying.postValue(NOTHING_PLAYING)
                        playbackState.postValue(EMPTY_PLAYBACK_STATE)

                        // The listener is detached and the ticker stopped before release so no
                        // callback touches the released controller.
                        mediaController.removeListener(playerListener)
                        playerListener.stopTicker()
                        mediaController.release()

                        // Clearing the singleton makes the next getInstance build a fresh
                        // connection.
                        synchronized(this) {
                            if (instance != null) {
                                instance = null
                            }
                        }
                    }
                }).buildAsync().apply {
                    addListener(
                        {
                            // directExecutor runs this on the thread that completes the future;
                            // postValue can be called from any thread.
                            mediaController = this.get().apply {
                                addListener(playerListener)
                            }

                            isConnected.postValue(true)
                        },
                        MoreExecutors.directExecutor()
                    )
                }
        } catch (e: Exception) {
        }
    }

    /**
     * If the target episode is the one now playing, the live position wins over the stored record,
     * since the record may be older. Progress within the last second restarts the episode: with
     * durationMillis 60000, a progress of 59500 fails 59500 < 59000 and gives 0, while 30000 is
     * kept. Any duration of 1000 or less always yields 0.
     */
    private fun getResumePosition(
        currentMediaItem: MediaItem,
        currentPlaybackState: PlaybackState,
        records: List<EpisodePlayedRecord>?,
        durationMillis: Long,
        targetPodcastId: String,
        targetEpisodeId: String
    ): Long {
        val record =
            records?.find { it.podcastId == targetPodcastId && it.episodeId == targetEpisodeId }
                ?: EpisodePlayedRecord.EMPTY_RECORD
        val progressMillis =
            if (currentMediaItem.isSameEpisode(
                    targetPodcastId, targetEpisodeId
                )
            ) {
                currentPlaybackState.currentPlaybackPosition
            } else {
                record.progressMillis
            }
        // Progress within the last second counts as finished, so playback starts over
        return if (progressMillis < durationMillis - 1000L) {
            progressMillis
        } else {
            0
        }
    }

    fun changePlaySpeed(rate: Float) {
        // Non-positive rates and calls made before connecting are ignored, and playSpeedState is
        // left unchanged.
        if (::mediaController.isInitialized && rate > 0) {
            mediaController.setPlaybackSpeed(rate)
            playSpeedState.postValue(rate)
        }
    }

    fun deleteAllPlayRecords() {
        // Runs the DAO call on the caller's thread; there is no dispatcher switch here.
        database.episodePlayedRecordsDao().deleteAll()
    }

    fun fastForward(seconds: Int = DEFAULT_FAST_FORWARD_SECONDS) {
        if (::mediaController.isInitialized.not()) return

        // Example: position 50000 plus 15 seconds gives 65000; with duration 60000 the seek is
        // clamped to 60000.
        val now = (playbackState.value?.currentPlaybackPosition ?: 0L) + seconds * 1000L
        val duration = playbackState.value?.duration ?: 0L
        seekTo(
            if (now > duration) {
                duration
            } else {
                now
            }
        )
    }

    /**
     * Storing the modules in the cache is what lets playDiscoveryPlayListModule find their media
     * items later.
     */
    suspend fun loadDiscover(): List<DiscoveryModule> {
        return withContext(Dispatchers.IO) {
            val result = PodcastAPIClient.getDiscovery()
            cache.putDiscoverModules(result)
            result
        }
    }

    suspend fun loadEpisode(podcastId: String, episodeId: String): Episode {
        return withContext(Dispatchers.IO) {
            val result = PodcastAPIClient.getEpisodeDetail(podcastId, episodeId)
            cache.putEpisode(result)
            result
        }
    }

    /**
     * Reads one page of play records, then loads each episode concurrently on IO. awaitAll keeps
     * the record order and fails the whole call if any single load throws.
     */
    suspend fun loadPlayRecords(offset: Int, pageSize: Int): List<Episode> {
        return withContext(Dispatchers.IO) {
            val result = database.episodePlayedRecordsDao().get(offset, pageSize)
            result.map {
                async {
                    loadEpisode(podcastId = it.podcastId, episodeId = it.episodeId)
                }
            }.awaitAll().filterNotNull()
        }
    }

    /**
     * nextOffset is passed straight to the API for paging; null asks for the first page.
     */
    suspend fun loadPodcast(podcastId: String, nextOffset: String? = null): Podcast {
        return withContext(Dispatchers.IO) {
            val result = PodcastAPIClient.getPodcast(podcastId, nextOffset)
            cache.putPodcast(result)
            result
        }
    }

    /**
     * Replaces the whole queue with the module's cached items. Nothing happens before connection
     * or when the module was never loaded into the cache.
     */
    fun playDiscoveryPlayListModule(
        parentMediaId: String,
        startEpisodePodcastId: String,
        startEpisodeId: String,
        startEpisodeDurationMillis: Long
    ) {
        if (::mediaController.isInitialized.not()) return

        val mediaItems = cache.get(
            parentMediaId
        ) ?: return

        val startEpisodeMediaId =
            MediaIdUtil.generateMediaIdForEpisode(
                podcastId = startEpisodePodcastId, episodeId = startEpisodeId
            )
        // If the start episode is not in the module, indexOfFirst gives -1 and playback starts at
        // the first item, index 0.
        val startWindowIndex =
            mediaItems.indexOfFirst { it.mediaId == startEpisodeMediaId }.run { if (this < 0) 0 else this }
        val playbackState = playbackState.value ?: EMPTY_PLAYBACK_STATE
        val nowPlaying = nowPlaying.value ?: NOTHING_PLAYING
        // The resume position is computed for the requested start episode, even when index 0 is
        // used because that episode is missing.
        val resumePosition =
            getResumePosition(
                records = episodePlayedRecords.value,
                currentMediaItem = nowPlaying,
                currentPlaybackState = playbackState,
                durationMillis = startEpisodeDurationMillis,
                targetPodcastId = startEpisodePodcastId,
                targetEpisodeId = startEpisodeId
            )
        // Items and start position are set first, then prepare loads the source, and play starts
        // it.
        mediaController.setMediaItems(mediaItems, startWindowIndex, resumePosition)
        mediaController.prepare()
        mediaController.play()
    }

    /**
     * Plays a single cached episode as the whole queue; only the first item stored under the
     * episode's media ID is used.
     */
    fun playEpisode(podcastId: String, episodeId: String, durationMillis: Long) {
        if (::mediaController.isInitialized.not()) return

        val mediaId = MediaIdUtil.generateMediaIdForEpisode(
            podcastId = podcastId,
            episodeId = episodeId
        )
        val mediaItems = cache.get(mediaId) ?: return
        val mediaItem = mediaItems.firstOrNull() ?: return
        val playbackState = playbackState.value ?: EMPTY_PLAYBACK_STATE
        val nowPlaying = nowPlaying.value ?: NOTHING_PLAYING
        val resumePosition = getResumePosition(
            records = episodePlayedRecords.value,
            currentMediaItem = nowPlaying,
            currentPlaybackState = playbackState,
            durationMillis = durationMillis,
            targetPodcastId = podcastId,
            targetEpisodeId = episodeId
        )
        mediaController.setMediaItem(
            mediaItem,
            resumePosition
        )
        mediaController.prepare()
        mediaController.play()
    }

    fun rewind(seconds: Int = DEFAULT_REWIND_SECONDS) {
        if (::mediaController.isInitialized.not()) return

        // Example: position 10000 minus 15 seconds gives -5000, which clamps to 0.
        val now = (playbackState.value?.currentPlaybackPosition ?: 0L) - seconds * 1000L
        seekTo(if (now >= 0L) now else 0L)
    }

    /**
     * Search results are returned directly and not stored in the cache.
     */
    suspend fun search(keyword: String, offset: Int): SearchResult {
        return withContext(Dispatchers.IO) {
            PodcastAPIClient.getSearchResult(keyword, offset)
        }
    }

    fun seekTo(position: Long) {
        if (::mediaController.isInitialized) {
            mediaController.seekTo(position)
        }
    }

    /**
     * Prepares an idle player first, then toggles using the snapshot read before prepare. The
     * snapshot decides between pause and play, and play is sent only when the play command is
     * available.
     */
    fun switchNowPlayingPlayState() {
        if (::mediaController.isInitialized) {
            val isPrepared = playbackState.value?.isPrepared ?: false
            if (!isPrepared) {
                mediaController.prepare()
            }
            playbackState.value?.let {
                if (it.isPlaying) {
                    mediaController.pause()
                } else if (it.isPlayEnabled) {
                    mediaController.play()
                }
            }
        }
    }

    companion object {

        /**
         * Volatile together with the second null check inside synchronized makes concurrent first
         * calls create a single instance.
         */
        @Volatile
        private var instance: PodcastServiceConnection? = null

        fun getInstance(context: Context): PodcastServiceConnection =
            instance ?: synchronized(this) {
                // Holds the application context so the shared instance does not keep the caller's
                // context alive.
                instance ?: PodcastServiceConnection(context.applicationContext).also { instance = it }
            }

        const val DEFAULT_FAST_FORWARD_SECONDS = 15
        const val DEFAULT_REWIND_SECONDS = 15
    }
}
