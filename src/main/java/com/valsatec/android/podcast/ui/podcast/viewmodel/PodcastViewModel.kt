/*
 * Builds the row list for one podcast screen: the podcast header, a section header, one row per
 * episode combined with its played record and the current playback state, and a closing footer.
 * The podcast is loaded through the service connection in a coroutine and kept in podcastLiveData.
 * The list is rebuilt whenever that value or the played records change. Loading more pages appends
 * episodes to the same Podcast object and posts it again, which causes another rebuild.
 */
package com.valsatec.android.podcast.ui.podcast.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.valsatec.android.podcast.core.model.PCTError
import com.valsatec.android.podcast.service.media.client.EMPTY_PLAYBACK_STATE
import com.valsatec.android.podcast.service.media.client.NOTHING_PLAYING
import com.valsatec.android.podcast.service.media.client.PodcastServiceConnection
import com.valsatec.android.podcast.service.playrecord.model.EpisodePlayedRecord
import com.valsatec.android.podcast.service.rawdata.model.Podcast
import com.valsatec.android.podcast.ui.common.uimodel.EpisodeUIModel
import com.valsatec.android.podcast.ui.common.uimodel.Footer
import com.valsatec.android.podcast.ui.common.uimodel.PCTUIModel
import com.valsatec.android.podcast.ui.common.uimodel.toEpisodeUIModel
import com.valsatec.android.podcast.ui.common.viewmodel.GeneralViewModel
import com.valsatec.android.podcast.ui.podcast.uimodel.PodcastSectionHeaderUIModel
import com.valsatec.android.podcast.ui.podcast.uimodel.PodcastUIModel
import com.valsatec.android.podcast.ui.podcast.uimodel.toPodcastUIModel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PodcastViewModel(
    app: Application,
    podcastServiceConnection: PodcastServiceConnection,
    val podcastId: String
) : GeneralViewModel(app, podcastServiceConnection) {

    /**
     * Holds the header model from the most recent pourData run, and stays null until a podcast has
     * been loaded.
     */
    var currentPodcast: PodcastUIModel? = null
    val podcastLiveData = MutableLiveData<Podcast>()
    val playedRecords: LiveData<List<EpisodePlayedRecord>> = podcastServiceConnection.episodePlayedRecords

    companion object {
        private const val DEFAULT_OFFSET = 0
    }

    /**
     * The initial load, reload and load-more all share this job, so at most one of them is tracked
     * at a time.
     */
    private var loadJob: Job? = null

    class Factory(
        val app: Application,
        val connection: PodcastServiceConnection,
        val podcastId: String
    ) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            PodcastViewModel(app, connection, podcastId) as T
    }

    init {
        // Both sources run pourData, but it does nothing until a podcast has arrived, so played
        // records that come first produce no rows.
        _data.addSource(podcastLiveData) { pourData() }
        _data.addSource(playedRecords) { pourData() }
    }

    private fun loadAllData(podCastServiceConnection: PodcastServiceConnection) {

        // Cancelling the running load keeps an older request from posting its result after the one
        // started here.
        if (loadJob?.isActive == true) {
            loadJob?.cancel()
        }

        // If loadPodcast throws, a data-fetch error is posted and podcastLiveData keeps its
        // previous value.
        val handler = CoroutineExceptionHandler { _, _ ->
            _dataFetchError.postValue(PCTError.createDataFetchError())
        }

        loadJob = viewModelScope.launch(handler) {
            val result = podCastServiceConnection.loadPodcast(podcastId)
            podcastLiveData.postValue(result)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Stops a load that is still pending so it cannot post into a cleared ViewModel.
        if (loadJob?.isActive == true) {
            loadJob?.cancel()
        }
        loadJob = null
    }

    override fun startInitalDataFetch(connection: PodcastServiceConnection) {
        loadAllData(connection)
    }

    fun reloadPodcast() {
        loadAllData(serviceConnection)
    }

    override fun pourData() {
        // Missing playback values fall back to the NOTHING_PLAYING and EMPTY_PLAYBACK_STATE
        // defaults, so rows can be built before the player reports anything.
        podcastLiveData.value?.let { podcast ->
            val recordsValue = playedRecords.value ?: emptyList()
            val nowPlayingValue = rawNowPlaying.value ?: NOTHING_PLAYING
            val playbackState = rawPlaybackState.value ?: EMPTY_PLAYBACK_STATE

            val returnlist = mutableListOf<PCTUIModel>()
            (podcast.toPodcastUIModel()).also {
                currentPodcast = it
                returnlist.add(it)
            }
            returnlist.add(PodcastSectionHeaderUIModel(podcastId))
            var isPlayng = false

            // A played record must match both podcastId and episode id, otherwise EMPTY_RECORD is
            // used. contentPosition is the index among episodes, not among rows: episode 0 is the
            // third row, after the two headers.
            podcast.episodesResult?.let {
                it.episodes?.forEachIndexed { index, episode ->
                    val record = recordsValue.find { record ->
                        record.podcastId == episode.podcastId && record.episodeId == episode.id
                    } ?: EpisodePlayedRecord.EMPTY_RECORD

                    episode.toEpisodeUIModel(
                        app.applicationContext,
                        episodePlayedRecord = record,
                        nowPlaying = nowPlayingValue,
                        playbackState = playbackState,
                        contentPosition = index
                    ).also { episodeUiModel ->
                        if (episodeUiModel.isNowPlaying && episodeUiModel.isPlaying) {
                            isPlayng = true
                        }
                        returnlist.add(episodeUiModel)
                    }
                }
            }

            returnlist.add(Footer())

            // Polling is decided only after every episode is checked, so it runs if any one row is
            // both now-playing and playing.
            if (isPlayng) {
                startPollingMediaProgress()
            } else {
                stopPollingMediaProgress()
            }

            // postValue lets this run on any thread, and only the latest posted list reaches
            // observers.
            _data.postValue(returnlist)
        }
    }

    fun handlePlayPauseButtonClickedForEpisodeItem(episode: EpisodeUIModel) {
        // Only a row that is both current and playing is toggled. A current but paused row goes
        // through playEpisode again, just like any other episode.
        if (episode.isNowPlaying && episode.isPlaying) {
            serviceConnection.switchNowPlayingPlayState()
        } else {
            serviceConnection.playEpisode(
                episode.podcastId,
                episode.id,
                episode.durationMillis
            )
        }
    }

    fun loadmorePodcast() {
        // Nothing happens when there is no podcast yet or the pagination has no nextOffset.
        this.podcastLiveData.value?.episodesResult?.pagination?.nextOffset?.let { nextOffset ->

            if (loadJob?.isActive == true) {
                return
            }

            // The literal string "null" is treated as having no further page.
            if (nextOffset == "null") {
                return
            }
            // This handler ignores failures, so a failed page load posts no error.
            val handler = CoroutineExceptionHandler { _, _ ->

            }
            loadJob = viewModelScope.launch(handler) {
                val podcastMore: Podcast = serviceConnection.loadPodcast(
                    podcastId,
                    nextOffset
                )
                // New episodes are appended to the existing Podcast instance, which is then posted
                // again so that observers rebuild the rows.
                podcastLiveData.value?.let { podcast ->
                    // append the newly loaded episodes and repopulate
                    if (podcastMore.episodesResult?.episodes?.isNotEmpty() == true) {
                        if (podcast.episodesResult?.episodes != null) {
                            // If every fetched episode already equals one in the list, nothing is
                            // appended or posted.
                            if (!podcast.episodesResult?.episodes!!.containsAll(podcastMore.episodesResult?.episodes!!)) {
                                // only post when the new episodes are not already present
                                podcast.appendEpisodes(podcastMore.episodesResult)
                                podcastLiveData.postValue(podcast)
                            }
                        } else {
                            podcast.appendEpisodes(podcastMore.episodesResult)
                            podcastLiveData.postValue(podcast)
                        }
                    }
                }
            }
        }
    }
}
