/*
 * Builds the Discover page as one flat list of UI models from four live sources: the discovery
 * modules, the recently played episodes, the connection's played records and the latest followed
 * podcasts. fetchAllData loads the modules and recent episodes in a coroutine and posts them to
 * LiveData fields. Each of the four sources is registered on _data, so any emission re-runs
 * pourData, which rebuilds the whole list from the current values. The constructor seeds a
 * placeholder list, and pourData also starts or stops media progress polling depending on whether
 * a listed playlist episode is playing.
 */
package com.valsatec.android.podcast.ui.discover.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.valsatec.android.podcast.core.PCTDiscoverPageConfig
import com.valsatec.android.podcast.core.PCTSdk
import com.valsatec.android.podcast.core.model.PCTError
import com.valsatec.android.podcast.follow.db.FollowDbItem
import com.valsatec.android.podcast.follow.model.FollowType
import com.valsatec.android.podcast.follow.repository.FollowRepository
import com.valsatec.android.podcast.service.media.client.EMPTY_PLAYBACK_STATE
import com.valsatec.android.podcast.service.media.client.NOTHING_PLAYING
import com.valsatec.android.podcast.service.media.client.PodcastServiceConnection
import com.valsatec.android.podcast.service.playrecord.model.EpisodePlayedRecord
import com.valsatec.android.podcast.service.rawdata.model.DiscoveryModule
import com.valsatec.android.podcast.service.rawdata.model.Episode
import com.valsatec.android.podcast.service.utils.MediaIdUtil
import com.valsatec.android.podcast.ui.R
import com.valsatec.android.podcast.ui.common.uimodel.EpisodeUIModel
import com.valsatec.android.podcast.ui.common.uimodel.MyFollowingUIModel
import com.valsatec.android.podcast.ui.common.uimodel.PCTUIModel
import com.valsatec.android.podcast.ui.common.uimodel.toEpisodeUIModel
import com.valsatec.android.podcast.ui.common.viewmodel.GeneralViewModel
import com.valsatec.android.podcast.ui.discover.uimodel.DiscoverChannelsUIModel
import com.valsatec.android.podcast.ui.discover.uimodel.DiscoverEmptyItemUiModel
import com.valsatec.android.podcast.ui.discover.uimodel.DiscoverGridChannelsUIModel
import com.valsatec.android.podcast.ui.discover.uimodel.DiscoverPlayRecordsUIModel
import com.valsatec.android.podcast.ui.discover.uimodel.DiscoverSectionHeaderUIModel
import com.valsatec.android.podcast.ui.discover.uimodel.toDiscoverPlayRecordUIModel
import com.valsatec.android.podcast.ui.discover.uimodel.toDiscoverPodcastUIModel
import com.valsatec.android.podcast.ui.discover.viewholder.DiscoverProwerByViewHolder.PageHeader

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DiscoverPageFragmentViewModel(
    app: Application,
    podcastServiceConnection: PodcastServiceConnection
) : GeneralViewModel(app, podcastServiceConnection) {
    companion object {
        /**
         * Passed with 0 to loadPlayRecords in fetchAllData, bounding how many recent-play records
         * feed the recently played row.
         */
        private const val EPISODE_PLAYED_RECORD_DISPLAY_LIMIT = 5
    }

    class Factory(
        val app: Application,
        val connection: PodcastServiceConnection
    ) : ViewModelProvider.NewInstanceFactory() {
        /**
         * The requested modelClass is ignored: this factory returns a
         * DiscoverPageFragmentViewModel for whatever class is asked for.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return DiscoverPageFragmentViewModel(app, connection) as T
        }
    }

    /**
     * Posted by fetchAllData; each emission re-runs pourData through the source registered in
     * init.
     */
    private val discoveryModules = MutableLiveData<List<DiscoveryModule>>()
    /**
     * The current load from fetchAllData, kept so a new fetch or onCleared can cancel it.
     */
    private var fetchJob: Job? = null
    /**
     * Played records from the service connection, matched against playlist episodes in pourData to
     * attach each episode's play state.
     */
    private val playedRecords = podcastServiceConnection.episodePlayedRecords
    /**
     * Result of loadPlayRecords; a non-empty list is what makes pourData insert the recently
     * played row.
     */
    private val episodes = MutableLiveData<List<Episode>>()
    private val episodeList = arrayListOf<Episode>()

    /**
     * the latest 10 updated followed podcasts
     */
    private val followedItems: LiveData<List<FollowDbItem>> =
        FollowRepository.getLatestUpdatedFollowed(10, FollowType.PODCAST)

    private var followingJob: Job? = null
    /**
     * Cancels any earlier request first, so only the latest delayed call can run; when no user is
     * logged in it returns after that cancel without launching. The value returned by
     * getMyFollowing is discarded here.
     */
    fun updateMyFollowing(delay: Long = 0L) {
        followingJob?.cancel()
        if (!PCTSdk.isUserLogin()) return

        // Empty handler: a failed following request is swallowed and neither crashes the scope nor
        // reports an error.
        val handler = CoroutineExceptionHandler { _, _ -> }
        followingJob = viewModelScope.launch(handler) {
            delay(delay)
            FollowRepository.getMyFollowing(
                0, 10, types = listOf(FollowType.PODCAST)
            )
        }
    }

    /**
     * Placeholder page (header plus four empty items) shown until the first pourData result is
     * posted.
     */
    init {
        /**
         * initial state
         */
        _data.value = listOf(
            PageHeader(),
            DiscoverEmptyItemUiModel,
            DiscoverEmptyItemUiModel,
            DiscoverEmptyItemUiModel,
            DiscoverEmptyItemUiModel
        )
        // Every source shares the same callback, so the list is always rebuilt in full rather than
        // patched.
        _data.addSource(discoveryModules) { pourData() }
        _data.addSource(playedRecords) { pourData() }
        _data.addSource(episodes) { pourData() }
        _data.addSource(followedItems) { pourData() }
    }

    override fun startInitalDataFetch(connection: PodcastServiceConnection) {
        fetchAllData(connection)
    }

    /**
     * Missing values fall back to empty lists, NOTHING_PLAYING or EMPTY_PLAYBACK_STATE, so this
     * can run before any fetch completes.
     */
    override fun pourData() {
        episodeList.clear()
        episodes.value?.takeIf { it.isNotEmpty() }?.let { episodeList.addAll(it) }
        val moduleList = discoveryModules.value ?: listOf()
        val records = playedRecords.value ?: listOf()
        val nowPlaying = rawNowPlaying.value ?: NOTHING_PLAYING
        val playbackState = rawPlaybackState.value ?: EMPTY_PLAYBACK_STATE
        val playRecords = episodes.value ?: emptyList()
        val followingList = followedItems.value

        val data = ArrayList<PCTUIModel>()

        // The following section appears only when modules exist and at least one followed item
        // does. Its header uses section -1 and holds the same MyFollowingUIModel instance that is
        // added right after it.
        if (moduleList.isNotEmpty() && !followingList.isNullOrEmpty()) {
            val myFollowingItem = MyFollowingUIModel(followingList)
            data.add(
                DiscoverSectionHeaderUIModel(
                    -1,
                    app.getString(R.string.pct_ui_discover_page_my_following_title),
                    app.getString(R.string.pct_ui_discover_page_my_following_title_link),
                    myFollowingItem
                )
            )
            data.add(myFollowingItem)
        }

        val recentPlayedModulePosition =
            PCTSdk.sConfig.uiConfig.discoverPageConfig.recentPlayedModulePosition
        // pos is the module index in front of which the recently played row goes. For modules [A,
        // B, C], Above gives played row then A, B, C; Below gives A, played row, B, C. With a
        // single module and Below, the row never appears.
        val pos = when (recentPlayedModulePosition) {
            PCTDiscoverPageConfig.RecentPlayedModulePosition.AboveFirstEditorialModule -> 0
            PCTDiscoverPageConfig.RecentPlayedModulePosition.BelowFirstEditorialModule -> 1
        }

        var isPlaying = false
        if (moduleList.isNotEmpty()) {
            moduleList.forEachIndexed { index, discoveryModule ->
                val isForPlayed = (index == pos) && playRecords.isNotEmpty()
                // Inserted before the module is examined, so the row stays even when that module
                // itself renders nothing.
                if (isForPlayed) {
                    data.add(
                        DiscoverSectionHeaderUIModel(
                            index + 1,
                            app.getString(R.string.pct_ui_discover_page_play_records_title)
                        )
                    )
                    // Recently played items all use section 0 and take their list position as the
                    // second index.
                    data.add(DiscoverPlayRecordsUIModel(0,
                        playRecords.mapIndexed { i, episode -> episode.toDiscoverPlayRecordUIModel(0, i) })
                    )
                }

                // Module sections are numbered index + 1, keeping them apart from 0 (recently
                // played) and -1 (following).
                when (discoveryModule.type) {
                    DiscoveryModule.ModuleType.CHANNEL -> {
                        val podcatch = discoveryModule.podcastResult
                        // This return acts as a continue: it skips only the current module when it
                        // has no podcast result or podcast list.
                        val podcasts = podcatch?.podcasts ?: return@forEachIndexed
                        if (podcasts.isNotEmpty()) {
                            val geniusDiscoverUIModels =
                                podcasts
                                    .map { podcast -> podcast.toDiscoverPodcastUIModel(index + 1) }

                            data.add(
                                DiscoverSectionHeaderUIModel(
                                    index + 1,
                                    discoveryModule.title
                                )
                            )
                            // Carousel adds one row per module. Grid adds rows of two: 5 podcasts
                            // give rows of 2, 2 and 1.
                            when (PCTSdk.sConfig.uiConfig.discoverPageConfig.channelLayoutType) {
                                PCTDiscoverPageConfig.ChannelLayoutType.Carousel -> data.add(
                                    DiscoverChannelsUIModel(
                                        index + 1,
                                        discoveryModule.id,
                                        geniusDiscoverUIModels
                                    )
                                )
                                PCTDiscoverPageConfig.ChannelLayoutType.Grid -> {
                                    data.addAll(geniusDiscoverUIModels
                                        .chunked(2)
                                        .map { DiscoverGridChannelsUIModel(it) })
                                }
                            }
                        }
                    }

                    DiscoveryModule.ModuleType.PLAYLIST -> {
                        val moduleEpisodes = discoveryModule.episodesResult?.episodes
                        if (moduleEpisodes?.isNotEmpty() == true) {
                            data.add(
                                DiscoverSectionHeaderUIModel(
                                    index + 1,
                                    discoveryModule.title
                                )
                            )

                            // Each episode takes the played record whose podcastId and episodeId
                            // both match, or EMPTY_RECORD. The media id built from section and
                            // module id becomes the parentMediaId used to start playback of this
                            // playlist.
                            moduleEpisodes.forEachIndexed { i, episode ->
                                val record = records.firstOrNull { item ->
                                    item.podcastId == episode.podcastId &&
                                            item.episodeId == episode.id
                                } ?: EpisodePlayedRecord.EMPTY_RECORD

                                val uiModel = episode.toEpisodeUIModel(
                                    app.applicationContext,
                                    record,
                                    nowPlaying,
                                    playbackState,
                                    MediaIdUtil.generateMediaIdForDiscoverPlayList(
                                        index + 1,
                                        discoveryModule.id
                                    ),
                                    index + 1,
                                    i
                                )

                                // Becomes true once any listed episode is both the now-playing
                                // item and actively playing.
                                isPlaying = isPlaying || (uiModel.isNowPlaying && uiModel.isPlaying)

                                data.add(uiModel)
                            }
                        }
                    }

                    else -> {}
                }
            }
        }

        // The header is prepended only when something else was built, so an empty result posts an
        // empty list and replaces the placeholders.
        if (data.isNotEmpty())
            data.add(
                0,
                PageHeader()
            )

        // Progress is polled only while a playlist row on the page is playing; the recently played
        // row does not affect this.
        if (isPlaying) {
            startPollingMediaProgress()
        } else {
            stopPollingMediaProgress()
        }
        // postValue is used, so the list reaches observers asynchronously on the main thread.
        _data.postValue(data)
    }

    /**
     * Refreshes following and cancels an in-flight load, so only the newest request posts results.
     * Both loads run one after another and nothing is posted unless both finish; any exception
     * posts a data-fetch error instead.
     */
    fun fetchAllData(serviceConnection: PodcastServiceConnection) {
        updateMyFollowing()
        if (fetchJob?.isActive == true) {
            fetchJob?.cancel()
        }

        val handler = CoroutineExceptionHandler { _, _ ->
            _dataFetchError.postValue(PCTError.createDataFetchError())
        }

        fetchJob = viewModelScope.launch(handler) {
            val moduleList = serviceConnection.loadDiscover()
            val records = serviceConnection.loadPlayRecords(0, EPISODE_PLAYED_RECORD_DISPLAY_LIMIT)

            discoveryModules.postValue(moduleList)
            episodes.postValue(records)
        }

    }

    /**
     * Only an episode that is both now playing and playing is toggled (paused). Everything else,
     * including the now-playing episode while paused, goes through playDiscoveryPlayListModule
     * with the episode's parentMediaId.
     */
    fun handlePlayPauseButtonClickedForEpisodeItem(episode: EpisodeUIModel) {
        if (episode.isNowPlaying && episode.isPlaying)
        // pause
            serviceConnection.switchNowPlayingPlayState()
        else
        // play
            serviceConnection.playDiscoveryPlayListModule(
                episode.parentMediaId,
                episode.podcastId,
                episode.id,
                episode.durationMillis
            )
    }

    fun handleRefresh() {
        // Placeholders are restored only when the list is null or empty, so existing content stays
        // visible during a refresh.
        if (data.value.isNullOrEmpty()) {
            _data.value = listOf(
                PageHeader(),
                DiscoverEmptyItemUiModel,
                DiscoverEmptyItemUiModel,
                DiscoverEmptyItemUiModel,
                DiscoverEmptyItemUiModel
            )
        }
        fetchAllData(serviceConnection)
    }

    override fun onCleared() {
        super.onCleared()
        // Stops any pending load so it cannot post into a cleared view model, then drops the
        // reference.
        fetchJob?.let { if (it.isActive) it.cancel() }
        fetchJob = null
    }
}
