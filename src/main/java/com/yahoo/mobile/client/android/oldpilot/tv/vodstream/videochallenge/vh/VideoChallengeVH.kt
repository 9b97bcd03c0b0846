/*
 * Adapts a VideoChallengeView to a list slot and passes its events to a
 * VideoChallengeViewEventListener. The init block sends the view's task-button and progress-hidden
 * callbacks to the listener, together with the data the holder has bound at the time the event
 * fires. onBind calls super first and then gives the view the new records.
 * onChallengeActionChanged and onVideoPlayTimeChanged later refresh the same view with fresh
 * records for the bound video's id, and they do nothing until some data is bound.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.vodstream.videochallenge.vh

import android.view.View
import com.yahoo.mobile.client.android.oldpilot.tv.vodstream.adapter.adapterdata.VodStreamVideoData
import com.yahoo.mobile.client.android.oldpilot.tv.vodstream.videochallenge.records.VideoActionRecords
import com.yahoo.mobile.client.android.oldpilot.tv.vodstream.videochallenge.records.VideoWatchTimeRecords
import com.yahoo.mobile.client.android.oldpilot.tv.vodstream.videochallenge.view.VideoChallengeView

/**
 * Holds a [VideoChallengeView] for display.
 */
class VideoChallengeVH(
    challengeView: VideoChallengeView,
    private val listener: VideoChallengeViewEventListener
) : VODChallengeVH<VideoChallengeView>(challengeView) {
    init {
        // Both callbacks go through the companion helpers, which read vh.data only when the event
        // happens, so an event that fires before any bind is dropped.
        challengeView.setTaskButtonListener { taskButton -> forwardTaskButtonClick(this, taskButton) }
        challengeView.setOnProgressHiddenListener { forwardProgressHidden(this) }
    }

    override fun onBind(
        data: VodStreamVideoData,
        videoActionRecords: VideoActionRecords?,
        videoWatchTimeRecords: VideoWatchTimeRecords?,
        adapterPosition: Int,
        spaceId: Long
    ) {
        super.onBind(data, videoActionRecords, videoWatchTimeRecords, adapterPosition, spaceId)
        // The video id comes straight from the incoming data, so this call does not depend on what
        // the base class stores.
        view.setData(videoActionRecords, videoWatchTimeRecords, data.videoId, adapterPosition)
    }

    override fun onChallengeActionChanged(
        actionRecords: VideoActionRecords?,
        videoWatchTimeRecords: VideoWatchTimeRecords?,
        adapterPosition: Int
    ) {
        // With nothing bound there is no video id to look up in the records, so the update is
        // skipped.
        val videoId = data?.videoId ?: return
        view.setData(actionRecords, videoWatchTimeRecords, videoId, adapterPosition)
    }

    override fun onVideoPlayTimeChanged(
        videoActionRecords: VideoActionRecords?,
        videoWatchTimeRecords: VideoWatchTimeRecords?,
        adapterPosition: Int
    ) {
        val videoId = data?.videoId ?: return
        view.onVideoPlayTimeChanged(videoActionRecords, videoWatchTimeRecords, videoId, adapterPosition)
    }

    private companion object {
        private fun forwardTaskButtonClick(vh: VideoChallengeVH, taskButton: View) {
            val data = vh.data ?: return
            // The button is disabled before the listener is told, so more taps send nothing until
            // the view enables it again in showButtonAndHideProgress.
            taskButton.isEnabled = false
            vh.listener.onVideoChallengeViewTaskButtonClicked(data)
        }

        private fun forwardProgressHidden(vh: VideoChallengeVH) {
            val data = vh.data ?: return
            vh.listener.onVideoChallengeViewProgressHidden(data)
        }
    }

    interface VideoChallengeViewEventListener {
        fun onVideoChallengeViewTaskButtonClicked(data: VodStreamVideoData)

        fun onVideoChallengeViewProgressHidden(data: VodStreamVideoData)
    }
}
