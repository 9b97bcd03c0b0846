/*
 * Base view model that merges the service's now-playing item, its playback state and a one-second
 * progress tick into a single list of UI models, which the subclass builds in pourData. On
 * creation it waits for the service connection, calls startInitalDataFetch once and starts a
 * main-thread polling loop. A forever observer copies each playback state into the playbackState
 * field, and each poll reads that field. onCleared removes both forever observers and stops the
 * poll.
 */
package com.valsatec.android.podcast.ui.common.viewmodel

import android.app.Application
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import androidx.media3.common.MediaItem
import com.valsatec.android.podcast.core.model.PCTError
import com.valsatec.android.podcast.core.model.PCTErrorCode
import com.valsatec.android.podcast.service.media.client.EMPTY_PLAYBACK_STATE
import com.valsatec.android.podcast.service.media.client.PodcastServiceConnection
import com.valsatec.android.podcast.service.media.client.model.PlaybackState
import com.valsatec.android.podcast.ui.common.uimodel.PCTUIModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class GeneralViewModel(
    val app: Application,
    podcastServiceConnection: PodcastServiceConnection
) : AndroidViewModel(app) {

    /**
     * Every source added in init calls pourData, which rebuilds this list. Sources are observed
     * only while this mediator has active observers.
     */
    val _data = MediatorLiveData<List<PCTUIModel>>()

    /**
     * Data to bind to the ui
     */
    val data: LiveData<List<PCTUIModel>> = _data

    /**
     * Raw data from the service
     */
    val rawNowPlaying: LiveData<MediaItem> = podcastServiceConnection.nowPlaying
    val rawPlaybackState: LiveData<PlaybackState> = podcastServiceConnection.playbackState

    internal var playbackState: PlaybackState = EMPTY_PLAYBACK_STATE
    private val playbackStateObserver = PlaybackStateObserver(this)
    /**
     * Acts as a change signal so that pourData runs again on every poll; its value is the position
     * read from playbackState.
     */
    private val progressTick = MutableLiveData<Long>().also { it.postValue(0) }

    private var polling = true
    private val handler = Handler(Looper.getMainLooper())

    companion object {
        private const val POLL_TIME_MS = 1000L
    }

    /**
     * Based upon whether the service is connected or not,
     * Start the data request
     */
    private val serviceIsConnected = podcastServiceConnection.isConnected
    private val serviceConnectionObserver = object :Observer<Boolean> {
        override fun onChanged(isConnected: Boolean) {
            if (isConnected) {
                // Detaching first means a later reconnect will not trigger a second initial fetch.
                serviceIsConnected.removeObserver(this)
                startInitalDataFetch(podcastServiceConnection)
            }
        }
    }

    /**
     * Error handling
     */
    val playerError: LiveData<PCTError?> = MediatorLiveData<PCTError?>().apply {
        // Only a failure is reported; the initial false and a recovery post nothing.
        addSource(podcastServiceConnection.playerFailure) { failed ->
            if (failed) value = PCTError(PCTErrorCode.PLAYER_ERROR)
        }
    }

    val _dataFetchError: MutableLiveData<PCTError?> = MutableLiveData()
    val dataFetchError: LiveData<PCTError?> = _dataFetchError

    /**
     * Only use this for connection, don't put it in the mediator
     */
    val serviceConnection = podcastServiceConnection

    init {
        _data.addSource(rawNowPlaying) { pourData() }
        _data.addSource(rawPlaybackState) { pourData() }
        _data.addSource(progressTick) { pourData() }

        viewModelScope.launch(Dispatchers.Main) {
            // This runs on Main because observeForever must be called on the main thread. If the
            // service is already connected, the fetch starts directly and the connection observer
            // is never added.
            if (serviceIsConnected.value == true) {
                startInitalDataFetch(podcastServiceConnection)
            } else {
                serviceIsConnected.observeForever(serviceConnectionObserver)
            }
            startPollingMediaProgress()
            // Observed forever because a view model has no lifecycle owner, so onCleared must
            // remove it.
            podcastServiceConnection.playbackState.observeForever(playbackStateObserver)
        }
    }

    // --------------------------------------------------------------------------------------
    // data ops
    // --------------------------------------------------------------------------------------

    override fun onCleared() {
        super.onCleared()
        serviceConnection.playbackState.removeObserver(playbackStateObserver)
        stopPollingMediaProgress()
        // Removing an observer that was never added, as when the service was already connected at
        // start, does nothing.
        serviceIsConnected.removeObserver(serviceConnectionObserver)
    }

    abstract fun pourData()
    abstract fun startInitalDataFetch(podcastServiceConnection: PodcastServiceConnection)

    fun startPollingMediaProgress() {
        // Each call starts its own one-second chain, which posts itself again while polling is
        // true.
        polling = true

        handler.postDelayed({
            if (polling) {
                progressTick.postValue(playbackState.currentPlaybackPosition)
                // repeat the poll
                startPollingMediaProgress()
            }
        }, POLL_TIME_MS)
    }

    fun stopPollingMediaProgress() {
        polling = false
        // Passing null drops every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null)
    }
}
