/*
 * Shows a member panel in the VOD stream list and keeps it in step with the per-video action and
 * watch-time records. On bind it stores the video, decides visibility and builds a new watch-video
 * challenge config. That config's extra carries the video id, the watched seconds and whether the
 * action can still earn. Later record changes recompute visibility and the extra's hasAction, and
 * play-time changes also push an updated challenge card. Panel events flow back through the
 * listener: a successful action clears hasAction, refreshes the card with the bound video id and
 * reports the result, while the watch-time hidden event is passed on as is.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.vodstream.videochallenge.vh

import android.view.View
import com.yahoo.mobile.client.android.abu.common.callbacktask.Result
import com.yahoo.mobile.client.android.abu.membership.ActionType
import com.yahoo.mobile.client.android.abu.membership.memberpanel.ChallengeConfig
import com.yahoo.mobile.client.android.abu.membership.memberpanel.MemberPanelContainer
import com.yahoo.mobile.client.android.abu.membership.memberpanel.VideoChallengeConfigExtra
import com.yahoo.mobile.client.android.abu.membership.memberpanel.cardlist.VideoChallengeCard
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.tv.vodstream.adapter.adapterdata.VodStreamVideoData
import com.yahoo.mobile.client.android.oldpilot.tv.vodstream.videochallenge.records.VideoActionRecords
import com.yahoo.mobile.client.android.oldpilot.tv.vodstream.videochallenge.records.VideoWatchTimeRecords

/**
 * ViewHolder of the member panel
 */
class MemberPanelVH(
    memberPanel: MemberPanelContainer,
    private val isChallengeValid: Boolean,
    private val listener: MemberPanelEventListener
) : VODChallengeVH<MemberPanelContainer>(memberPanel) {

    /**
     * Returns null when the panel has no current challenge or its extra is not a video extra, so
     * every update made through it with ?. then does nothing.
     */
    private fun getConfigExtra(memberPanel: MemberPanelContainer): VideoChallengeConfigExtra? {
        return memberPanel.currentChallenge?.extra as? VideoChallengeConfigExtra
    }

    interface MemberPanelEventListener {
        fun onMemberPanelVideoChallengeActionCompleted(data: VodStreamVideoData, result: Result<Int>)
        fun onMemberPanelVideoChallengeCardWatchTimeHidden(data: VodStreamVideoData)
    }

    /**
     * This runs once per holder, so the listener below reads the holder's data when an event
     * arrives, that is, the video of the latest onBind.
     */
    init {
        /**
         * This flag is to
         *	1. Control by client the visibility of member panel
         * 	2. If set to false, MemberPanel will decide by themselves
         */
        memberPanel.isVisibilityHandleByClient = true

        memberPanel.eventListener = object : MemberPanelContainer.EventListener {
            override fun onDoActionComplete(
                currentChallengeConfig: ChallengeConfig,
                result: Result<Int>
            ) {
                // Events that arrive before any bind are dropped.
                val data = data ?: return
                // Do nothing if the result is not a success result.
                if (!result.isSuccess) return

                // Update the challenge card
                val originalCard =
                    memberPanel.mainChallengeCard as? VideoChallengeCard ?: return

                // The card is copied with the bound video id. hasAction is cleared before the card
                // update so the config no longer offers an action that has just succeeded.
                val cardForUpdate = originalCard.copy(videoId = data.videoId)
                getConfigExtra(memberPanel)?.hasAction = false
                memberPanel.updateMainChallengeCard(cardForUpdate)

                // Reached only for a success result while the main card is a VideoChallengeCard.
                listener.onMemberPanelVideoChallengeActionCompleted(data, result)
            }

            override fun onVideoChallengeCardWatchTimeHidden(card: VideoChallengeCard) {
                data?.let { data ->
                    listener.onMemberPanelVideoChallengeCardWatchTimeHidden(data)
                }
            }
        }
    }

    override fun onBind(
        data: VodStreamVideoData,
        videoActionRecords: VideoActionRecords?,
        videoWatchTimeRecords: VideoWatchTimeRecords?,
        adapterPosition: Int,
        spaceId: Long
    ) {
        super.onBind(data, videoActionRecords, videoWatchTimeRecords, adapterPosition, spaceId)

        // Hidden first because updateVisibility returns without setting visibility for a null
        // state at non-zero positions, which leaves the panel gone.
        view.visibility = View.GONE

        // With no records the state is null and the watch time falls back to 0 seconds.
        val actionState = videoActionRecords?.getActionState(data.videoId)
        val watchTimeInSeconds: Int = (videoWatchTimeRecords?.getWatchTimeInSecond(data.videoId) ?: 0L).toInt()

        updateVisibility(
            adapterPosition = adapterPosition,
            state = actionState,
            watchTimeInSeconds = watchTimeInSeconds
        )

        // The request id comes from the current time, so binds in different milliseconds get
        // different ids.
        view.currentChallenge =
            ChallengeConfig(
                actionType = ActionType.WATCH_VIDEO,
                action = ChallengeConfig.DoActionDirectly(
                    requestId = System.currentTimeMillis().toString(),
                    actionSuccessMessage = view.context.getString(
                        R.string.membership_member_panel_video_challenge_action_result_complete
                    ),
                    actionZeroPointMessage = view.context.getString(
                        R.string.membership_member_panel_video_challenge_action_result_exceeds_quota
                    ),
                ),
                extra = VideoChallengeConfigExtra(
                    videoId = data.videoId,
                    watchedTimeInSeconds = watchTimeInSeconds,
                    hasAction = actionState == VideoActionRecords.ActionState.STATE_COULD_BE_EARNED
                ),
                yi13nParams = ChallengeConfig.YI13nParams(
                    spaceId = spaceId,
                    p_sec = "common",
                    p_subsec = "vod"
                )
            )
    }

    /**
     * Returns without touching visibility when there is no bound data, no video id or no action
     * records.
     */
    override fun onChallengeActionChanged(
        actionRecords: VideoActionRecords?,
        videoWatchTimeRecords: VideoWatchTimeRecords?,
        adapterPosition: Int
    ) {
        val data = data ?: return
        val videoId = data.videoId ?: return

        val actionState = actionRecords?.getActionState(videoId) ?: return
        val watchTimeInSeconds: Int = (videoWatchTimeRecords?.getWatchTimeInSecond(videoId) ?: 0L).toInt()

        updateVisibility(
            adapterPosition = adapterPosition,
            state = actionState,
            watchTimeInSeconds = watchTimeInSeconds
        )
        // Keeps the extra's hasAction matching the state, so the panel offers the action only
        // while the state is STATE_COULD_BE_EARNED.
        getConfigExtra(view)?.hasAction = actionState == VideoActionRecords.ActionState.STATE_COULD_BE_EARNED
    }

    override fun onVideoPlayTimeChanged(
        videoActionRecords: VideoActionRecords?,
        videoWatchTimeRecords: VideoWatchTimeRecords?,
        adapterPosition: Int
    ) {

        val data = data ?: return
        val videoId = data.videoId ?: return
        val actionState = videoActionRecords?.getActionState(videoId) ?: return
        // Unlike onBind, a missing watch time returns before the card or visibility is touched,
        // instead of using 0.
        val watchTimeInSeconds = videoWatchTimeRecords?.getWatchTimeInSecond(videoId)?.toInt() ?: return

        // Update the challenge card
        val originalCard = view.mainChallengeCard as? VideoChallengeCard ?: return

        val cardForUpdate = originalCard.copy(
            videoId = videoId,
            videoWatchTimeInSeconds = watchTimeInSeconds
        )
        // Updates both the config extra and the shown card so that they agree on the watched
        // seconds.
        getConfigExtra(view)?.watchedTimeInSeconds = watchTimeInSeconds
        view.updateMainChallengeCard(cardForUpdate)

        updateVisibility(
            adapterPosition = adapterPosition,
            state = actionState,
            watchTimeInSeconds = watchTimeInSeconds
        )
    }

    private fun updateVisibility(
        adapterPosition: Int,
        state: VideoActionRecords.ActionState?,
        watchTimeInSeconds: Int
    ) {

        // Position 0 ignores the action state: the panel shows whenever the challenge is valid.
        if (adapterPosition == 0) {
            view.visibility = if (isChallengeValid) {
                View.VISIBLE
            } else {
                View.GONE
            }
            return
        }

        // At other positions a null state leaves the current visibility unchanged.
        view.visibility = if (state == null) {
            return
        } else when (state) {
            VideoActionRecords.ActionState.STATE_ALREADY_EARNED,
            VideoActionRecords.ActionState.STATE_DOING_ACTION -> View.VISIBLE

            VideoActionRecords.ActionState.STATE_DISMISSED,
            VideoActionRecords.ActionState.STATE_NO_REMAINING_PROGRESS -> View.GONE

            // Seconds are truncated from milliseconds, so 2999 ms gives 2 and the panel stays
            // gone, while 3000 ms gives 3 and it shows.
            VideoActionRecords.ActionState.STATE_COULD_BE_EARNED -> if (watchTimeInSeconds >= 3) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }
}
