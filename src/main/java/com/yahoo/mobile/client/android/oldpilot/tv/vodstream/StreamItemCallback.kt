/*
 * Turns events from the video stream list into actions on the owning VodStreamActivity. It moves
 * to the next item when a video finishes, sends play progress to the activity's view models,
 * switches fullscreen or screen orientation, and opens entity pages, comment threads, links and
 * chat rooms. Click events are logged through VodI13nUtil. Each callback reads or changes state
 * held by the activity, such as its adapter, recycler view, fullscreen and picture-in-picture
 * flags, and launch intent. The only state kept here is the job that unlocks orientation after
 * leaving fullscreen, so a later toggle can cancel a pending unlock.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.vodstream

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.abu.common.callbacktask.Result
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.common.utils.setOrientationLandscape
import com.yahoo.mobile.client.android.abu.common.utils.setOrientationPortrait
import com.yahoo.mobile.client.android.abu.common.utils.unlockOrientationAfterDelay
import com.yahoo.mobile.client.android.abu.common.view.menubutton.MenuData
import com.yahoo.mobile.client.android.abu.video.playerview.AbuPlayerView
import com.yahoo.mobile.client.android.abuwebbrowser.AbuBrowserActivity
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.tv.common.viewholder.TvCardViewHolder
import com.yahoo.mobile.client.android.oldpilot.tv.common.viewholder.vhmodel.TvVideoViewModel
import com.yahoo.mobile.client.android.oldpilot.tv.vodstream.adapter.VodStreamAdapter
import com.yahoo.mobile.client.android.oldpilot.tv.vodstream.adapter.adapterdata.VodStreamTaboolaAdData
import com.yahoo.mobile.client.android.oldpilot.tv.vodstream.adapter.adapterdata.VodStreamVideoData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class StreamItemCallback(private val activity: VodStreamActivity) : VodStreamAdapter.EventListener {

    /**
     * Pending delayed orientation unlock; it is cancelled on every toggle while orientation-driven
     * fullscreen is on.
     */
    private var unlockOrientationJob: Job? = null

    private fun reportLiveI13N(videoAdapterData: TvVideoViewModel) {
    }

    override fun onVideoPlayComplete(vodStreamVideoAdapterData: TvVideoViewModel) {
        // Matches the finished card by reference identity, so only that exact view model instance
        // counts; -1 when it is no longer listed.
        val adapterIndex = activity.vodStreamAdapter.adapterDataList.indexOfFirst {
            it is VodStreamVideoData && it.streamCardViewModel === vodStreamVideoAdapterData
        }
        if (adapterIndex == -1) {
            return
        }
        val nextIndex = adapterIndex + 1
        // Stops at the end of the stream: with 5 items and the finished video at index 4,
        // nextIndex is 5 and nothing scrolls.
        if (nextIndex >= activity.vodStreamAdapter.itemCount) {
            return
        }

        val nextAdapterData = activity.vodStreamAdapter.adapterDataList[nextIndex]
        val isAutoPlayAdTaboola = nextAdapterData is VodStreamTaboolaAdData

        // Auto-advance is skipped only while in picture-in-picture and the next item is a Taboola
        // ad.
        if (!activity.isInPiP || !isAutoPlayAdTaboola) {
            var needReset = false
            // In fullscreen, horizontal scrolling may be switched off, which would block the
            // programmatic scroll, so it is enabled for the move and marked for reset.
            if (activity.isFullscreen && !activity.recyclerView.isHorizontalScrollingEnabled()) {
                activity.recyclerView.enableHorizontalScrolling(true)
                needReset = true
            }

            with(activity) { recyclerView.scrollToPositionSmoothly(nextIndex) }
            if (needReset) {
                // The reset is posted to the view's queue so it runs after this call returns, and
                // only if the activity is still fullscreen by then.
                activity.recyclerView.post {
                    if (activity.isFullscreen) {
                        activity.recyclerView.enableHorizontalScrolling(false)
                    }
                }
            }
        }
    }

    override fun onVideoPlayTimeChanged(video: TvVideoViewModel, currentPlayTime: Long, totalPlayTime: Long, isPlayingAd: Boolean) {
        // The highlighted card waits until playback has moved past zero.
        activity.episodeSelector.setCurrentEpisode(video.video.uuid)
        if (currentPlayTime > 0) {
            activity.vodStreamAdapter.currentLightUpId = video.video.uuid
        }

        // Progress is sent only once the duration is known and never during an ad, so ad time does
        // not count toward watch progress or challenges.
        if (totalPlayTime > 0 && !isPlayingAd) {
            activity.viewModel.onPlayTimeUpdated(video.video.uuid, currentPlayTime, totalPlayTime)
            activity.challengeViewModel.updateVideoPlayTime(video.video.uuid, currentPlayTime)
        }
    }

    override fun onToggleFullscreen(isFullscreen: Boolean): Boolean {
        // Without orientation-driven fullscreen the UI is switched directly; with it, only the
        // orientation is changed here.
        if (!activity.isAutoFullscreenByOrientationEnabled) {
            activity.setUiByFullscreen(isFullscreen)
            return true
        }
        //block auto rotate after exiting full screen mode and unblock after delay if autoFullscreenEnabled is on
        unlockOrientationJob?.cancel()
        if (isFullscreen) {
            activity.setOrientationLandscape()
        } else {
            activity.setOrientationPortrait()
            // Portrait is held for 1500 ms before rotation is unlocked; the job runs in the view
            // model's scope.
            unlockOrientationJob = activity.unlockOrientationAfterDelay(1500L, activity.viewModel.viewModelScope)
        }

        return true
    }

    override fun onAuthorClicked(viewModel: TvCardViewHolder.Model?) {
        // Models that are not video cards are ignored.
        val vodStreamVideoAdapterData = viewModel as? TvVideoViewModel ?: return
        vodStreamVideoAdapterData.video.host?.let {
            // launchEntityPage returns a nullable Boolean, so the click is logged only when it
            // reports true.
            if (it.launchEntityPage(activity) == true) {
                VodI13nUtil.logClickEvent("vod_entity_click", it.name)
            }
        }
    }

    override fun onTitleClicked(viewModel: TvCardViewHolder.Model?) {
        val vodStreamVideoAdapterData = viewModel as? TvVideoViewModel ?: return
        activity.launchChatRoomIfNeed(vodStreamVideoAdapterData.video, { reportLiveI13N(viewModel) }, {})
    }

    override fun onExpandableTextClicked(viewModel: TvCardViewHolder.Model?, isExpand: Boolean) {
        if (isExpand) {
            // Only expanding the description is logged.
            VodI13nUtil.logClickEvent("vod_description_click")
        }
    }

    override fun onCommentMessageClicked(viewModel: TvCardViewHolder.Model?) {
        viewModel ?: return
        // Nothing opens when the card has no comment info; a missing title becomes an empty
        // string.
        viewModel.canvassInfo?.let {
            activity.canvassLauncher.launchCanvass(
                    contextId = it.contextId,
                    contextUrl = it.contextUrl,
                    title = viewModel.canvassTitle ?: "",
                    namespace = it.namespace
            )
        }
    }

    override fun onHyperLinkClicked(viewModel: TvCardViewHolder.Model?, hyperLink: String?) {
        hyperLink?.let {
            AbuBrowserActivity.launch(activity, it)
        }
    }

    override fun onVodStreamVideoWrapperClicked(viewModel: TvVideoViewModel?) {
        val isFullscreen = activity.isFullscreen
        // Episode views toggle only in fullscreen with episodes loaded; the chat room check below
        // runs whenever a model is given.
        if (isFullscreen && activity.viewModel.episodes.value != null) {
            if (activity.isEpisodeViewsVisible) {
                activity.hideEpisodeViews()
            } else {
                activity.showEpisodeViews()
            }
        }

        viewModel ?: return
        activity.launchChatRoomIfNeed(viewModel.video, { reportLiveI13N(viewModel) }, {})
    }

    override fun onVideoPlaying(videoAdapterData: TvVideoViewModel, videoView: AbuPlayerView) {
        val videoUuid = videoAdapterData.video.uuid ?: return
        // Only the video the activity was opened for gets the first-play handling below.
        if (videoUuid == activity.request.key) {
            // The activity flag keeps the ad check from running again while it stays true, even
            // though this callback fires on every play.
            if (!activity.hasHandledFirstVideoPlayingAdCase) {
                activity.hasHandledFirstVideoPlayingAdCase = true
                // Cancel an ad that is already playing on the first requested video
                videoView.player?.let { player ->
                    if (player.isPlayingAd) {
                        // The ad is cancelled after 500 ms in the activity's lifecycle scope, so
                        // the cancel is dropped if that scope ends first.
                        activity.lifecycleScope.launch(Dispatchers.Main.immediate) {
                            delay(500)
                            player.cancelAd()
                        }
                    }
                }
            }

            // The start position extra is given in seconds and is only applied once
            val startPosInSec = activity.intent.getLongExtra("first_start_pos", -1)
            // The default of -1, or zero, skips seeking; 90 becomes a seek to 90000 ms, and
            // removing the extra keeps later plays from seeking again.
            if (startPosInSec > 0) {
                videoView.seek(startPosInSec * 1000)
                activity.intent.removeExtra("first_start_pos")
            }
        }
    }

    override fun onMemberPanelVideoChallengeActionCompleted(data: VodStreamVideoData, result: Result<Int>) {
        activity.challengeViewModel.onDoActionCompleted(data.videoId, result)
    }

    override fun onMemberPanelVideoChallengeCardWatchTimeHidden(data: VodStreamVideoData) {
        activity.vodStreamAdapter.onVideoChallengeViewProgressHidden(data)
    }

    override fun onMenuOpened(extras: Bundle?) {
        return
    }

    override fun onMenuItemClicked(menuData: MenuData, extras: Bundle?) {
        // Save and share add an elm entry; any other menu item is logged with no extra parameters.
        val subSec = when(menuData.menuId) {
            R.id.common_menu_save -> {
                mapOf(I13N_EVENT_ELM_KEY to "save")
            }
            R.id.common_menu_share -> {
                mapOf(I13N_EVENT_ELM_KEY to "share")
            }
            else -> {
                null
            }
        }
        VodI13nUtil.logClickEvent("vod_more_click", extraParams = subSec)
    }

    override fun onVideoChallengeViewProgressHidden(data: VodStreamVideoData) {
        activity.vodStreamAdapter.onVideoChallengeViewProgressHidden(data)
    }

    override fun onVideoChallengeViewTaskButtonClicked(data: VodStreamVideoData) {
        activity.challengeViewModel.doAction(data.videoId)
        // A missing title is logged as an empty string.
        VodI13nUtil.logEvent(Yi13nParam.EVENT_VOD_GET_POINT_CLICK, mapOf(
            Yi13nParam.TITLE to data.video.title.orEmpty(),
            Yi13nParam.PSTAID to data.videoId
        ))
    }

}

/**
 * Key for the element name added to the more-menu click event.
 */
private const val I13N_EVENT_ELM_KEY = "elm"
