/*
 * Feeds player telemetry into an OPSSViewOverlay debug panel. As a VDMSPlayerListener it receives
 * events and initial values, keeps bitrate, buffer and media-item state in fields, and writes
 * formatted text into the overlay. Bitrate text and media debug text are not written directly: a
 * Handler bound to the main Looper formats them when a CONTINUOUS or DELAYED message arrives.
 * enable must run first, because opssOverlay is lateinit and reading it earlier throws
 * UninitializedPropertyAccessException. Hiding, release and play completion all clear pending
 * handler messages before they suppress or dismiss the overlay.
 */
package com.valsatec.mobile.client.android.opss.ui

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.analytics.events.player.OPSSAdsDebugEvent
import com.dratemex.mobile.client.android.analytics.events.player.OPSSDebugEventOM
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType
import com.dratemex.mobile.client.android.analytics.events.player.VideoProgressEvent
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.listeners.VDMSPlayerListener
import com.valsatec.mobile.client.android.opss.OPSSInfoType
import com.valsatec.mobile.client.android.opss.util.BitrateHelper
import com.valsatec.mobile.client.android.opss.util.DebugOverlayShowHelper
import java.util.concurrent.TimeUnit

@InternalApi
class OPSSViewProvider : OPSSView, VDMSPlayerListener {
    private lateinit var opssOverlay: OPSSViewOverlay

    /**
     * Written by onEvent and onInitialValues and read later inside handleMessage, so a message
     * shows the latest values at the time it runs, not the values from when it was posted.
     */
    private var estimatedBitrate: Long = 0
    private var indicatedBitrate: Long = 0
    private var bufferDuration = 0L
    private var mediaItem: MediaItem<*, *, *, *, *, *>? = null

    @InternalApi
    enum class UpdateType(val type: Int) {
        CONTINUOUS(1001),
        SINGLE(2002),
        DELAYED(3003)
    }

    /**
     * The "ps" suffix is appended to the helper's byte string so that the text reads as a
     * per-second rate.
     */
    private fun humanReadableBytes(bytes: Long): String {
        return BitrateHelper.humanReadableByteCount(bytes, true, true) + "ps"
    }

    /**
     * Writes one "key : value" line per entry in the map's iteration order, so {a=1, b=2} gives "a
     * : 1\nb : 2\n" and an empty map gives "".
     */
    private fun mapToString(map: Map<String, *>): String {
        val builder = StringBuilder()
        for ((key, value) in map) {
            builder.append(key).append(" : ").append(value).append("\n")
        }
        return builder.toString()
    }

    /**
     * Only CONTEXT_CONFIG and PLAYER_CONFIG are shown, and each call replaces that section's text.
     * Other info types are dropped.
     */
    override fun setStaticText(type: OPSSInfoType, information: Map<String, Any>) {
        when (type) {
            OPSSInfoType.CONTEXT_CONFIG -> opssOverlay.contextConfigText = mapToString(information)
            OPSSInfoType.PLAYER_CONFIG -> opssOverlay.playerConfigText = mapToString(information)
            else -> {}
        }
    }

    private val mainHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                UpdateType.CONTINUOUS.type -> {
                    // trimIndent strips the shared indentation. The buffer figure is truncated to
                    // whole seconds, so 2500 ms shows as 2.
                    val writeCurrentBitRateText = """
                        CurrentBitrate: ${humanReadableBytes(estimatedBitrate)}
                        IndicatedBitrate: ${humanReadableBytes(indicatedBitrate)}
                        BufferDuration: ${TimeUnit.MILLISECONDS.toSeconds(bufferDuration)}
                    """.trimIndent()

                    opssOverlay.currentBitrateText = writeCurrentBitRateText
                }
                UpdateType.DELAYED.type -> {
                    // A null mediaItem leaves the media text unchanged.
                    mediaItem?.let { opssOverlay.currentMediaText = mapToString(it.debugInfo) }
                }
            }
        }
    }

    override fun enable(context: Context) {
        opssOverlay = OPSSViewOverlay(context)
    }

    override fun onShow() {
        opssOverlay.show()
    }

    override fun onHide() {
        removeInjectedDependencies()
        opssOverlay.suppress()
    }

    /**
     * Both conditions must hold, so a visible view whose dialog is not showing counts as hidden.
     */
    override fun isVisible() = opssOverlay.visibility == View.VISIBLE && opssOverlay.isDialogVisible

    override fun onEvent(event: TelemetryEvent) {
        val eventType = TelemetryEventType.fromString(event.type())
        val currentEvent = event.type()
        val videoSession = event.videoSession.videoSessionId
        val currentPositionMs = event.videoSession.currentPositionMs
        val durationWatchedSecs = event.videoSession.durationWatchedSecs
        val loadTimeStartMs = event.videoSession.loadTimeStartMs
        // The session text is rebuilt from each event of any type, so it always reflects the most
        // recent event.
        val sessionConfigText = "CurrentEvent : $currentEvent\nVideoSession : $videoSession\n" +
                "CurrentPositionMs : $currentPositionMs\nDurationWatchedSecs : $durationWatchedSecs" +
                "\nLoadTimeStartMs : $loadTimeStartMs" + "\n"
        opssOverlay.sessionConfigText = sessionConfigText

        if (eventType == TelemetryEventType.VIDEO_PROGRESS) {
            val progressEvent = event as VideoProgressEvent
            indicatedBitrate = progressEvent.indicatedBitrateBps
            estimatedBitrate = progressEvent.estimatedBitrateBps
            bufferDuration = progressEvent.bufferedDurationMs
            mainHandler.sendEmptyMessage(UpdateType.CONTINUOUS.type)
        }
        // Only the two OPSS subclasses append ad-session text; any other OPSS event only updates
        // the session text above.
        if (eventType == TelemetryEventType.OPSS) {
            if (event is OPSSDebugEventOM) {
                val property = event.toString()
                opssOverlay.appendAdSessionText(property)
            } else if (event is OPSSAdsDebugEvent ) {

                val adsEvent = event.adsEvenetname
                opssOverlay.appendAdSessionText(adsEvent)
            }
        }
    }

    override fun onRelease() {
        removeInjectedDependencies()
        // The dialog state is checked before dismissAndCleanup runs, so the true flag is recorded
        // only when the overlay was showing at release.
        if (opssOverlay.isDialogVisible) {
            DebugOverlayShowHelper.setShouldShowOverlay(true)
        }
        opssOverlay.dismissAndCleanup()
    }

    override fun onInitialValues(
        initialEstimatedBitrate: Long,
        initialIndicatedBitrate: Long,
        initialBufferDuration: Long,
        mediaItem: MediaItem<*, *, *, *, *, *>?
    ) {
        estimatedBitrate = initialEstimatedBitrate
        indicatedBitrate = initialIndicatedBitrate
        bufferDuration = initialBufferDuration
        this.mediaItem = mediaItem
        // If onInitialValues is called again within 1500 ms, a second DELAYED message is queued,
        // and both messages read the newest mediaItem.
        mainHandler.sendEmptyMessageDelayed(UpdateType.DELAYED.type, 1500)
    }

    override fun attachToVDMSPlayer(player: VDMSPlayer) {
        player.addVDMSPlayerListener(this)
    }

    override fun detachFromVDMSPlayer(player: VDMSPlayer) {
        player.removeVDMSPlayerListener(this)
    }

    override fun onPlayComplete() {
        onRelease()
    }

    /**
     * Clearing all three codes means that no queued update can reach the overlay after it has been
     * suppressed or dismissed.
     */
    private fun removeInjectedDependencies() {
        mainHandler.removeMessages(UpdateType.CONTINUOUS.type)
        mainHandler.removeMessages(UpdateType.DELAYED.type)
        mainHandler.removeMessages(UpdateType.SINGLE.type)
    }
}
