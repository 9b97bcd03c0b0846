/*
 * Receives player callbacks for a video ad, loops playback when autoLoop is set, and fires
 * tracking beacons. onPlayTimeChanged is the core path: each progress tick adds the elapsed play
 * time to the visibility counters, then fires the view, third-party view and quartile beacons. All
 * beacons go through fireBeaconWithMacros, which fills URL placeholders from those same counters
 * at that moment. Player-loaded and video-prepared telemetry events are forwarded to
 * telemetryEventListener, while the other callbacks only log and defer to the default listener
 * behaviour.
 */
package com.quatador.mobile.ads.sponsoredmoments.video

import android.content.Context
import android.util.Log
import com.quatador.mobile.ads.sponsoredmoments.beacons.QuartileVideoBeacon
import com.quatador.mobile.ads.sponsoredmoments.utils.MiscUtils
import com.quatador.mobile.ads.sponsoredmoments.utils.VideoPlayerUtils
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType
import com.dratemex.mobile.client.android.player.ui.PlayerView
import com.dratemex.mobile.client.android.player.ui.PlayerViewEventListener
import kotlin.math.min

class VideoPlayBackEventListener(val context: Context, private val playerView : PlayerView, val videoBeacons : QuartileVideoBeacon,
                                 private val autoLoop:Boolean = true, private val videoCanPlay: Boolean,
                                 val telemetryEventListener: VideoPlayerViewHelper.TelemetryEventListener) : PlayerViewEventListener {
    private var viewBeaconSent:Boolean = false
    private var viewThirdPartyBeaconSent: Boolean = false
    private var maxPlayTime : Long = 0
    private var lastPlayTime : Long = 0
    /**
     * Holds one flag per quartile index 0 to 4. The flags are never cleared, so each quartile
     * beacon fires at most once per listener, even across autoLoop replays.
     */
    private val quartileFired = BooleanArray(5)
    private var audibleInViewTime : Long = 0 // played fully in view and unmuted
    private var inViewTime50 : Long = 0 // played at least 50% in view
    private var maxContinuousInViewTime : Long = 0 // longest continuous stretch at least 50% in view
    /**
     * Resets to 0 on any tick under 50% visible, while maxContinuousInViewTime keeps the longest
     * run.
     */
    private var continuousInViewTime : Long = 0
    /**
     * Play time spent fully visible, whether muted or not.
     */
    private var inView100Time : Long = 0
    val TAG : String? = VideoPlayBackEventListener::class.simpleName

    override fun onPlayComplete() {
        if (autoLoop) {
            // Restarts from position 0 so the ad repeats; without autoLoop, playback stays at the
            // end.
            playerView.player?.let { it.seek(0); it.play() }
        }
        Log.i(TAG,"video playback complete")
    }

    override fun onEvent(event: TelemetryEvent) {
        Log.i(TAG, event?.type().toString())

        // The event type is a string, so it is compared with the enum's toString form.
        if (event?.type() == TelemetryEventType.PLAYER_LOADED.toString()) {
            Log.i(TAG,"player loaded")

            this.telemetryEventListener.onPlayerLoadedEvent()

        }

        if (event?.type() == TelemetryEventType.VIDEO_PREPARED.toString()) {
            Log.i(TAG,"video prepared")

            this.telemetryEventListener.onVideoPreparedEvent()
        }

        super.onEvent(event)
    }

    override fun onPlaybackBegun() {
        Log.i(TAG,"video playback has begun")
        super.onPlaybackBegun()
    }

    override fun onPrepared() {
        Log.i(TAG,"video prepared")
        super.onPrepared()
    }

    override fun onRenderedFirstFrame() {
        Log.i(TAG,"first frame rendered")
        super.onRenderedFirstFrame()
    }

    override fun onInitialized() {
        Log.i(TAG,"video initialized")
        super.onInitialized()
    }

    override fun onIdle() {
        Log.i(TAG,"video player on idle")
        super.onIdle()
    }

    override fun onPlayTimeChanged(playTime: Long, maxPlayTime: Long) {
        val ratio = playTime.toFloat() / maxPlayTime
        // Maps progress to a bucket: 7500 of 30000 ms gives ratio 0.25 and quartile 1, and a ratio
        // of 1.0 or more is capped at 4. With maxPlayTime 0 and playTime 0 the ratio is NaN, which
        // toInt turns into 0.
        val quartile: Int = min((ratio / .25).toInt(), 4)

        val visiblePercent = VideoPlayerUtils.getVisiblePercent(playerView)

        this.maxPlayTime = maxPlayTime;
        // Only forward progress counts. With lastPlayTime 1000 and playTime 1500 at 100% visible,
        // 500 ms is added to both the full-view and 50% counters; a backward seek adds nothing and
        // leaves lastPlayTime where it was.
        if (playTime > lastPlayTime) {
            if (visiblePercent >= 100) {
                inView100Time += playTime - lastPlayTime
                if (!playerView.isMuted()) audibleInViewTime += playTime - lastPlayTime
            }

            if (visiblePercent >= 50) {
                inViewTime50 += playTime - lastPlayTime;
                continuousInViewTime += playTime - lastPlayTime;

                if (continuousInViewTime > maxContinuousInViewTime) {
                    maxContinuousInViewTime = continuousInViewTime;
                }
            }

            if (visiblePercent < 50) {
                continuousInViewTime = 0;
            }

            lastPlayTime = playTime;
        }


        when {
            // Only the current bucket is checked, so if the first tick already lands in quartile
            // 2, beacons 0 and 1 are never sent.
            !quartileFired[quartile] -> {
                quartileFired[quartile] = true;
                when (quartile) {
                    0 ->
                        fireBeaconWithMacros(videoBeacons.getBeaconUrl(QuartileVideoBeacon.VideoActions.VIDEO_START))
                    1 ->
                        fireBeaconWithMacros(videoBeacons.getBeaconUrl(QuartileVideoBeacon.VideoActions.VIDEO_QUARTILE_25))
                    2 ->
                        fireBeaconWithMacros(videoBeacons.getBeaconUrl(QuartileVideoBeacon.VideoActions.VIDEO_QUARTILE_50))
                    3 ->
                        fireBeaconWithMacros(videoBeacons.getBeaconUrl(QuartileVideoBeacon.VideoActions.VIDEO_QUARTILE_75))
                    4 ->
                        fireBeaconWithMacros(videoBeacons.getBeaconUrl(QuartileVideoBeacon.VideoActions.VIDEO_QUARTILE_100))
                }
            }
        }

        // The view beacon goes out on the first progress tick, whatever the visibility.
        if (!viewBeaconSent) {
            viewBeaconSent = true
            fireBeaconWithMacros(videoBeacons.getBeaconUrl(QuartileVideoBeacon.VideoActions.VIDEO_VIEW))
        }
        // Third-party view requires more than 2000 ms of continuous view at 50% or more, or more
        // than 12000 ms of full view in total.
        if (!viewThirdPartyBeaconSent && (continuousInViewTime > 2000 || inView100Time > 12000)) {
            viewThirdPartyBeaconSent = true;
            fireBeaconWithMacros(videoBeacons.getBeaconUrl(QuartileVideoBeacon.VideoActions.VIDEO_VIEW_3P))
        }
    }

    /**
     * With maxPlayTime 20000, 11000 ms of full view is more than half and sets
     * V_IS_INVIEW_100_HALFTIME to 1. Any full-view total over 15000 ms also sets it. V_AUD_INFO is
     * 2 when muted and 1 otherwise.
     */
    private fun fireBeaconWithMacros(beaconUrl:String?) {
        // A missing URL for that action means no beacon is sent.
        if(beaconUrl == null) return
            // Placeholders take the live counter values, so later beacons report larger times than
            // earlier ones.
            beaconUrl.replace("\$(V_SKIP_AVAIL)", "0")
            .replace("\$(V_AUTOPLAYED)", if (this.videoCanPlay) "1" else "0")
            .replace("\$(V_EXPANDED)", "0")
            .replace("\$(V_PLAYER_HEIGHT)", playerView.height.toString())
            .replace("\$(V_PLAYER_WIDTH)", playerView.width.toString())
            .replace("\$(V_VIEW_TYPE)", "0")
            .replace("\$(V_VIEW_INFO)", "1")
            .replace("\$(V_AUD_INFO)", if (playerView.isMuted()) "2" else "1")
            .replace("\$(V_AUD_TIME_INVIEW_100)", audibleInViewTime.toString())
            .replace("\$(V_TIME_INVIEW_50)", inViewTime50.toString())
            .replace("\$(V_TIME_INVIEW_50_MAX_CONTINUOUS)", maxContinuousInViewTime.toString())
            .replace("\$(V_IS_INVIEW_100_HALFTIME)", if (inView100Time > 15000 || inView100Time > maxPlayTime / 2) "1" else "0")
            .let {
            // The request is sent with the user-agent string derived from the context.
            MiscUtils.fireBeacon(
                it,
                MiscUtils.getUserAgentString(context)
            )
        }
    }
}
