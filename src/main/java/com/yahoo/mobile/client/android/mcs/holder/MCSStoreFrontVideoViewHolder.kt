/*
 * Embeds a video player and a related item in a store-front row. The constructor builds a
 * PlayerView with full controls and adds it to the container, and bind sets the media source,
 * poster and item text. The player starts muted. An event listener keeps videoStatus and
 * isPausedByUser in step with playback and reads autoPlayRule, which is fixed at construction.
 * When autoplay is not allowed or the user paused, it diverts play requests into a click on the
 * container. The host must forward its own pause and resume through onPause and onResume.
 */
package com.yahoo.mobile.client.android.mcs.holder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dratemex.mobile.client.android.mediaitemprovider.base.DefaultMediaItem
import com.dratemex.mobile.client.android.player.ui.PlayerView
import com.dratemex.mobile.client.android.player.ui.PlayerViewEventListener
import com.dratemex.mobile.client.android.player.ui.behaviors.BasicPlayerViewBehavior
import com.dratemex.mobile.client.android.player.ui.widget.PlayerViewBuilder
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.mcs.MCSCore
import com.yahoo.mobile.client.android.mcs.core.R
import com.yahoo.mobile.client.android.mcs.ui.MCSImageView
import com.yahoo.mobile.client.android.mcs.uimodel.MCSStoreFrontUiModel
import com.yahoo.mobile.client.android.mcs.util.MCSNetworkUtils
import com.yahoo.mobile.client.android.mcs.video.MCSAutoPlayRule
import java.lang.ref.WeakReference

internal class MCSStoreFrontVideoViewHolder(parent: ViewGroup, fragmentRef: WeakReference<Fragment>) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context)
        .inflate(R.layout.mcs_item_store_front_video, parent, false)
) {

    companion object {
        private const val TAG = "MCSStoreFrontVideoViewHolder"
    }

    /**
     * Set by every onPaused event and cleared after each play request and on each bind, so at most
     * one play request after a pause is diverted.
     */
    private var isPausedByUser = false

    private val playerContainer: FrameLayout = itemView.findViewById(R.id.mcs_player_container)
    private val videoTitleTextView: TextView = itemView.findViewById(R.id.mcs_video_title)
    private val itemImageView: MCSImageView = itemView.findViewById(R.id.mcs_image)
    private val itemNameTextView: TextView = itemView.findViewById(R.id.mcs_item_name)
    private val itemsContainer: ViewGroup = itemView.findViewById(R.id.mcs_item_container)

    private val playerView: PlayerView
    /**
     * Starts Paused and then tracks the last player event: Playing, Paused or Finished.
     */
    private var videoStatus: MCSVideoStatus = MCSVideoStatus.Paused
    /**
     * Read once when the holder is built; createPlayerView reads it during init, so it must stay
     * declared above the init block.
     */
    private val autoPlayRule: MCSAutoPlayRule = MCSCore.config.behaviorDelegate.autoPlayRule

    /**
     * The WIFI case checks the network on every call, so the answer can change between play
     * requests.
     */
    private fun canAutoPlay(): Boolean {
        return when(autoPlayRule){
            MCSAutoPlayRule.ALWAYS -> true
            MCSAutoPlayRule.NEVER -> false
            MCSAutoPlayRule.WIFI -> MCSNetworkUtils.isWifiConnected()
        }
    }

    private fun createPlayerView(fragmentRef: WeakReference<Fragment>) : PlayerView {
        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )

        val playerView = PlayerViewBuilder(itemView.context, layoutParams)
            .withPlaytimeUnderSeekbar(true)
            .withFullscreenButton(true)
            .withPlayButton(true)
            .withSeekBar(true)
            .withVolumeButton(true)
            .withSubtitles(true)
            .withLoadingIndicator(true)
            .withPlayOrb(true)
            .withPoster(true)
            .withErrorView(true)
            .build()

        // The same rule is also passed to the player behavior in the video SDK's own form.
        val videoSdkRule = MCSAutoPlayRule.toVideoSdkRule(autoPlayRule)
        val basicPlayerViewBehavior = BasicPlayerViewBehavior(playerView, null)
        basicPlayerViewBehavior.updateNetworkConnectionRule(videoSdkRule)
        basicPlayerViewBehavior.registerDelay = 0
        basicPlayerViewBehavior.setFragmentRef(fragmentRef)
        playerView.playerViewBehavior = basicPlayerViewBehavior

        // Tracks playback status; a play request is cancelled when autoplay is not allowed or the user paused.
        val playerViewEvent = object : PlayerViewEventListener {

            override fun onPlaying() {
                videoStatus = MCSVideoStatus.Playing
            }

            // Example: the user pauses, so the flag becomes true; the next request performs a
            // click on the container and clears the flag. A later request with autoplay allowed
            // then runs without the click.
            override fun onPlayRequest() {
                if (!canAutoPlay() || isPausedByUser) {
                    playerContainer.performClick()
                }
                isPausedByUser = false
            }

            override fun onPaused() {
                isPausedByUser = true
                videoStatus = MCSVideoStatus.Paused
            }

            override fun onPlayComplete() {
                videoStatus = MCSVideoStatus.Finished
            }
        }

        playerView.addPlayerViewEventListener(playerViewEvent)
        playerView.setInitializeMuted(true)
        return playerView
    }

    /**
     * playerView is a val with no initializer, so it must be assigned here; the init block runs
     * after the view lookups above.
     */
    init {
        // Initialize playerView
        playerView = createPlayerView(fragmentRef)

        playerContainer.addView(playerView)
        // The player container is registered as clickable, which is the view that onPlayRequest
        // clicks.
        eventHub {
            setClickableViews(itemsContainer, playerContainer)
        }
    }

    /**
     * Clearing isPausedByUser keeps a recycled holder from carrying a pause from the previous
     * video into this one; the media item is created with the type string "vod".
     */
    fun bind(uiModel : MCSStoreFrontUiModel.Video){
        playerView.setMediaSource(DefaultMediaItem(uiModel.videoUrl, "vod").apply {
            posterUrl = uiModel.videoPoster
        })
        isPausedByUser = false
        playerView.fragmentResumed()
        videoTitleTextView.text = uiModel.videoTitle
        itemNameTextView.text = uiModel.itemName
        itemImageView.loadImage(uiModel.itemImageUrl)
    }
    
    /**
     * Forwards the host pause to the player; the matching resume goes through onResume.
     */
    fun onPause(){
        playerView.fragmentPaused()
    }

    fun onResume(){
        playerView.fragmentResumed()
    }
}
