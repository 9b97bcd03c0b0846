/*
 * Builds the screen data for one podcast episode by joining the loaded episode, its play record,
 * the play speed and the connection's now-playing and playback state into one list of UI models.
 * It also routes player controls to the service connection. A load runs in a single cancellable
 * job, started by startInitalDataFetch or reloadEpisode, and its result lands in episodeData. The
 * init block registers episodeData, playedRecord and playSpeed as sources of _data, so a change to
 * any of them reruns pourData. pourData also starts or stops progress polling, and every control
 * except play acts only when this episode is the one now playing.
 */
package com.valsatec.android.podcast.ui.audio.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.valsatec.android.podcast.core.model.PCTError
import com.valsatec.android.podcast.service.media.client.EMPTY_PLAYBACK_STATE
import com.valsatec.android.podcast.service.media.client.NOTHING_PLAYING
import com.valsatec.android.podcast.service.media.client.PodcastServiceConnection
import com.valsatec.android.podcast.service.playrecord.model.EpisodePlayedRecord
import com.valsatec.android.podcast.service.rawdata.model.Episode
import com.valsatec.android.podcast.service.utils.isSameEpisode
import com.valsatec.android.podcast.ui.audio.uimodel.toPlayerUIModel
import com.valsatec.android.podcast.ui.common.uimodel.EpisodeUIModel
import com.valsatec.android.podcast.ui.common.uimodel.Footer
import com.valsatec.android.podcast.ui.common.uimodel.PCTUIModel
import com.valsatec.android.podcast.ui.common.uimodel.toEpisodeUIModel
import com.valsatec.android.podcast.ui.common.viewmodel.GeneralViewModel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

public class AudioViewModel(
    app: Application,
    podcastServiceConnection: PodcastServiceConnection,
    private val podcastId: String,
    private val episodeId: String,
) : GeneralViewModel(app, podcastServiceConnection) {

    private val episodeData: MutableLiveData<Episode?> = MutableLiveData()
    /**
     * Picks the record that matches both ids from the connection's list; when none matches, the
     * empty record stands in, so readers never see null here.
     */
    private val playedRecord: LiveData<EpisodePlayedRecord> =
        podcastServiceConnection.episodePlayedRecords.map { records ->
            records.firstOrNull { it.podcastId == podcastId && it.episodeId == episodeId } ?: EpisodePlayedRecord.EMPTY_RECORD
        }
    private val playSpeed: MutableLiveData<Float> = podcastServiceConnection.playSpeedState
    public var currentEpisode: EpisodeUIModel? = null

    private var fetchJob: Job? = null

    /**
     * Compares the connection's now-playing item, or NOTHING_PLAYING before it has a value,
     * against this screen's podcast and episode ids.
     */
    private fun isNowPlayingEpisode(): Boolean {
        return (rawNowPlaying.value ?: NOTHING_PLAYING).isSameEpisode(podcastId, episodeId)
    }

    public fun reloadEpisode() {
        // Cancelling a running load first keeps an older, slower load from posting over the newer
        // result.
        if (fetchJob?.isActive == true) fetchJob?.cancel()
        // A failed load posts a fetch error only while the scope is still active, so nothing is
        // posted after the view model is cleared.
        fetchJob = viewModelScope.launch(CoroutineExceptionHandler { _, _ ->
            if (viewModelScope.isActive) {
                _dataFetchError.postValue(PCTError.createDataFetchError())
            }
        }) {
            episodeData.postValue(serviceConnection.loadEpisode(podcastId, episodeId))
        }
    }

    /**
     * Works like reloadEpisode but loads through the given connection, and a failure also stops
     * progress polling.
     */
    public override fun startInitalDataFetch(connection: PodcastServiceConnection) {
        if (fetchJob?.isActive == true) fetchJob?.cancel()
        fetchJob = viewModelScope.launch(CoroutineExceptionHandler { _, _ ->
            if (viewModelScope.isActive) {
                stopPollingMediaProgress()
                _dataFetchError.postValue(PCTError.createDataFetchError())
            }
        }) {
            episodeData.postValue(connection.loadEpisode(podcastId, episodeId))
        }
    }

    public override fun pourData() {
        // Nothing is posted until an episode has loaded; the other inputs fall back to empty
        // defaults, and speed falls back to 1.0.
        episodeData.value?.let {
            val playRecordMap = playedRecord.value ?: EpisodePlayedRecord.EMPTY_RECORD
            val nowPlaying = rawNowPlaying.value ?: NOTHING_PLAYING
            val playbackState = rawPlaybackState.value ?: EMPTY_PLAYBACK_STATE
            val playSpeed = playSpeed.value ?: 1.0f

            val list = mutableListOf<PCTUIModel>()
            currentEpisode =
                it.toEpisodeUIModel(
                    app.applicationContext,
                    episodePlayedRecord = playRecordMap,
                    nowPlaying = nowPlaying,
                    playbackState = playbackState,
                )
            // handlePlayButtonClicked reads index 0 as the episode model, so this must stay the
            // first element of the list.
            list += currentEpisode!!

            list +=
                it.toPlayerUIModel(
                    app.applicationContext,
                    playRecordMap,
                    nowPlaying,
                    playbackState,
                    playSpeed = playSpeed,
                )
            list += currentEpisode!!
            list += Footer()

            // Polling runs only while this episode is both the now-playing item and actively
            // playing; any other state stops it.
            if (currentEpisode?.isNowPlaying == true && currentEpisode?.isPlaying == true) {
                startPollingMediaProgress()
            } else {
                stopPollingMediaProgress()
            }
            _data.postValue(list)
        }
    }

    public override fun onCleared() {
        super.onCleared()
        // Cancels an unfinished load and drops the reference to its job.
        if (fetchJob?.isActive == true) fetchJob?.cancel()
        fetchJob = null
    }

    public fun changePlaySpeed(newSpeed: Float) {
        if (isNowPlayingEpisode()) {
            serviceConnection.changePlaySpeed(newSpeed)
        }
    }

    public fun handleFastForward() {
        if (isNowPlayingEpisode()) {
            serviceConnection.fastForward()
        }
    }

    public fun handleRewind() {
        if (isNowPlayingEpisode()) {
            serviceConnection.rewind()
        }
    }

    public fun deleteAllPlayRecords() {
        // Runs on the IO dispatcher with no exception handler attached.
        viewModelScope.launch(Dispatchers.IO) { serviceConnection.deleteAllPlayRecords() }
    }

    /**
     * If nothing is posted yet, or the first slot holds another type, the click does nothing.
     */
    public fun handlePlayButtonClicked() {
        (data.value?.get(DEFAULT_INDEX) as? EpisodeUIModel)?.run {
            if (isNowPlayingEpisode()) {
                // A paused episode within a second of its end starts over from the beginning.
                val shouldReplay =
                    !isPlaying && playingProgressMillis >= durationMillis - 1000L
                serviceConnection.switchNowPlayingPlayState()
                // Example: with durationMillis 60000 and a paused progress of 59500, shouldReplay
                // is true, so the state switches to playing and then playback seeks to 0.
                if (shouldReplay) {
                    seekTo(0L)
                }
            } else {
                // Another episode is playing, or none is, so playback of this episode starts with
                // the model's duration.
                serviceConnection.playEpisode(podcastId, this@AudioViewModel.episodeId, durationMillis)
            }
        }
    }

    /**
     * seekStart stops polling and seekTo restarts it, so the pair brackets a seek; when this
     * episode is not the one playing, polling stays stopped.
     */
    public fun seekTo(positionMillis: Long) {
        if (isNowPlayingEpisode()) {
            serviceConnection.seekTo(positionMillis)
            startPollingMediaProgress()
        }
    }

    public fun seekStart() {
        stopPollingMediaProgress()
    }

    init {
        _data.addSource(episodeData) { pourData() }
        _data.addSource(playedRecord) { pourData() }
        _data.addSource(playSpeed) { pourData() }
    }

    public companion object {
        private const val DEFAULT_INDEX = 0
    }

    /**
     * Passes both ids to each new instance, so every view model it creates is bound to one
     * episode.
     */
    public class Factory(
        private val app: Application,
        private val connection: PodcastServiceConnection,
        private val podcastId: String,
        private val episodeId: String,
    ) : ViewModelProvider.NewInstanceFactory() {

        public override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return AudioViewModel(app, connection, podcastId, episodeId) as T
        }
    }
}
