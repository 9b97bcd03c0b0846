/*
 * Connects the auto-play manager to VodStreamActivity. It keeps the adapter index of the playing
 * video in currentPosition, and when a video ends it finds the next video item and smooth-scrolls
 * the activity's list to it. In landscape, horizontal scrolling is turned on just for that scroll
 * and turned back off afterwards. Other events are passed on: the current video id goes to the
 * adapter, play time goes to challengeViewModel, and the first playback of the requested video
 * seeks once to a start position taken from the intent.
 */
package com.yahoo.mobile.client.android.apactv.vodstream

import com.yahoo.mobile.client.android.abu.video.getVideoUuid
import com.yahoo.mobile.client.android.abu.video.seekTo
import com.yahoo.mobile.client.android.apactv.vodstream.adapter.adapterdata.VodStreamVideoData
import com.yahoo.mobile.client.android.apactv.vodstream.autoplaymanager.VodStreamAutoPlayManager
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.VideoPresentation

class AutoPlayCallback(private val activity: VodStreamActivity) : VodStreamAutoPlayManager.Callback {

    /**
     * Adapter index of the current video. Only onPlayNextVideo updates it, and hasNextVideo reads
     * it.
     */
    var currentPosition = 0

    override fun hasNextVideo(): Boolean {
        val nextVideoPosition = currentPosition + 1
        // Example: with currentPosition 3 and 5 non-loading items, 4 < 5 gives true; with 4 items
        // the result is false.
        return nextVideoPosition < activity.vodStreamAdapter.getCountWithoutLoadingItem()
    }

    override fun onPlayNextVideo(currentUuid: String) {
        val adapter = activity.vodStreamAdapter
        val videoDataList = adapter.getAdapterDataList()
        // Only VodStreamVideoData items can match, so any other kind of item is skipped.
        val pos = videoDataList.indexOfFirst {
            (it as? VodStreamVideoData)?.videoId == currentUuid
        }
        // Null if the uuid is not found or it is the last non-loading item. Example: pos 4 with
        // count 5 gives 5 >= 5, so null and no scroll.
        val nextPos = if (pos == -1 || pos + 1 >= adapter.getCountWithoutLoadingItem()) null else pos + 1

        if (nextPos != null) {
            var disableHorizontalScrolling = false
            // Scrolling is enabled only when it was off, and the flag records that it must be
            // switched off again afterwards.
            if (activity.isLandscape() && !activity.recyclerView.isHorizontalScrollingEnabled()) {
                disableHorizontalScrolling = true
                activity.recyclerView.enableHorizontalScrolling(true)
            }
            // The scroll target is one past the data index nextPos.
            activity.scrollToPositionSmoothly(activity.recyclerView, nextPos + 1)
            if (disableHorizontalScrolling) {
                // The post defers switching horizontal scrolling back off until after the scroll
                // call has been handled.
                activity.recyclerView.post { disableHorizontalScrollingIfLandscape(activity) }
            }
            // Set as soon as the scroll is requested, without waiting for it to finish.
            currentPosition = nextPos
        }
    }

    override fun onVideoIsBeingCurrent(uuid: String) {
        activity.vodStreamAdapter.currentLightUpId = uuid
    }

    override fun onVideoPlayTimeUpdate(uuid: String, playTime: Long, maxPlayTime: Long) {
        activity.challengeViewModel.updateVideoPlayTime(uuid, playTime)
    }

    override fun onPlayControlShown(isShowControl: Boolean) {

    }

    override fun onPlayVideo(presentation: VideoPresentation) {
        // Only the video whose uuid equals the activity's request key gets the start seek.
        if (presentation.getVideoUuid() != activity.request.key) return
        // The default -1 and any value of 0 or less skip the seek. After seeking, the extra is
        // reset to -1 so later plays of the same video start normally.
        activity.intent.getLongExtra("first_start_pos", -1).takeIf { it > 0 }?.also { startPos ->
            presentation.seekTo(startPos)
            activity.intent.putExtra("first_start_pos", -1)
        }
    }

    companion object {
        /**
         * Does nothing in portrait. It is shared by the deferred post above.
         */
        fun disableHorizontalScrollingIfLandscape(activity: VodStreamActivity) {
            if (activity.isLandscape()) {
                activity.recyclerView.enableHorizontalScrolling(false)
            }
        }
    }
}
