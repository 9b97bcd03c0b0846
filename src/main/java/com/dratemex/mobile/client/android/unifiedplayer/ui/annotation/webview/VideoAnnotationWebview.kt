/*
 * Runs a web page of video annotations on top of a player and keeps it in step with playback. bind
 * attaches cue, telemetry and playback listeners to the player and gives the current SAPI media
 * item to a shared annotation publisher. Cue callbacks log enter and exit analytics and tell the
 * publisher's handler state to start or end annotations. When the ready state is current, that
 * step is skipped. Content changes hide the view during ads; otherwise they configure the WebView
 * and load the handler URL from the annotation plugin. Telemetry passes session ids and
 * screen-mode changes to the same publisher, which the web client and JavaScript bridge also
 * receive.
 */
package com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.webview

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView

import com.dratemex.mobile.client.android.analytics.PlayerSession
import com.dratemex.mobile.client.android.analytics.TelemetryListener
import com.dratemex.mobile.client.android.analytics.VideoSession
import com.dratemex.mobile.client.android.analytics.events.player.AnalyticsCollector
import com.dratemex.mobile.client.android.analytics.events.player.ScreenModeUpdateEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoAnnotationCommonParams
import com.dratemex.mobile.client.android.analytics.events.player.VideoAnnotationEnterEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoAnnotationErrorEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoAnnotationExitEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoAnnotationLoadEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoAnnotationStartTimeParams
import com.dratemex.mobile.client.android.analytics.util.ScreenModeE
import com.dratemex.mobile.client.android.log.TinyLoggerBase
import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.text.Cue
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.cue.CueAnalyticsInformation
import com.dratemex.mobile.client.android.player.listeners.CueListener
import com.dratemex.mobile.client.android.player.listeners.PlaybackEventListener
import com.dratemex.mobile.client.android.player.ui.IPlayerControl
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiBreakItem
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem
import com.dratemex.mobile.client.android.unifiedplayer.ui.Plugin
import com.dratemex.mobile.client.android.unifiedplayer.ui.UnifiedPlayerView
import com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.AnnotationPlugin
import com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.state.AnnotationPublisherFactory
import com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.state.AnnotationPublisherImpl
import com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.state.AnnotationReadyState

import java.net.MalformedURLException
import java.net.URISyntaxException
import java.net.URL

class VideoAnnotationWebview @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) : WebView(context, attributeSet), IPlayerControl {

    /**
     * Set only through bind; while it is null, nearly every listener callback and analytics call
     * below does nothing.
     */
    var player: VDMSPlayer? = null
    /**
     * Last experience mode seen in telemetry; it starts as null, so the first mode reported is
     * recorded without a screen-mode notification.
     */
    var currentExperienceMode: String? = null

    val cueListener: LocalCueListener = LocalCueListener()
    val telemetryListener: LocalTelemetryListener = LocalTelemetryListener()
    private val playbackEventListener: LocalPlaybackEventListener = LocalPlaybackEventListener()

    /**
     * One publisher is shared by the listeners, the web client and the JavaScript interface; it
     * holds cues, media item, session ids, screen mode and the current handler state.
     */
    var annotationPublisherImpl: AnnotationPublisherImpl = AnnotationPublisherFactory.create(this)
    /**
     * Holds the index of a cue that entered while the ready state was current, otherwise -1; e.g.
     * cue 3 entering in another state calls onStartAnnotation(3) and then resets this to -1.
     */
    var cueEntryIndexWhenAnnotationIsInReadyState: Int = -1

    /**
     * Listeners are removed from the old player before being added to the new one, so rebinding
     * never doubles callbacks; binding null only detaches. The media item is copied only if it is
     * a SapiMediaItem, otherwise the publisher keeps its previous one.
     */
    override fun bind(player: VDMSPlayer?) {
        this.player?.let {
            it.removeCueListener(cueListener)
            it.removeTelemetryListener(telemetryListener)
            it.removePlaybackEventListener(playbackEventListener)
        }
        this.player = player
        this.player?.let { vdmsPlayer ->
            vdmsPlayer.addCueListener(cueListener)
            vdmsPlayer.addTelemetryListener(telemetryListener)
            vdmsPlayer.addPlaybackEventListener(playbackEventListener)
            vdmsPlayer.currentMediaItem?.let { mediaItem ->
                (mediaItem as? SapiMediaItem)?.let {
                    annotationPublisherImpl.sapiMediaItem = it
                }
            }
        }
    }

    inner class LocalCueListener : CueListener.Base() {
        /**
         * The cue list is stored first so the indices looked up below refer to this update. Enter
         * wins: an exit is logged only when the enter time is -1, and cues.get throws if an index
         * is outside the list.
         */
        override fun onCueAnalyticsInformation(cueAnalyticsInformation: CueAnalyticsInformation) {
            annotationPublisherImpl.cues = cueAnalyticsInformation.cues
            player?.apply {
                if (cueAnalyticsInformation.playerTimeWhenCueEnters != -1) {
                    annotationPublisherImpl.sapiMediaItem?.let {
                        // The start-time params pair the player time at entry with the cue's own
                        // start in ms, truncated to Int.
                        logEvent(
                            VideoAnnotationEnterEvent(
                                cueAnalyticsInformation.cueEnterCounter,
                                cueAnalyticsInformation.cueEntryIndex,
                                VideoAnnotationStartTimeParams(
                                    this@VideoAnnotationWebview.getPlayerTimeWhenCueEnters(
                                        cueAnalyticsInformation
                                    ),
                                    annotationPublisherImpl.cues.get(cueAnalyticsInformation.cueEntryIndex).startTimeMS.toInt()
                                ),
                                it,
                                SapiBreakItem.builder().build(),
                                VideoAnnotationCommonParams(
                                    annotationPublisherImpl.annotationType,
                                    currentPositionMs.toInt()
                                )
                            )
                        )
                    }
                    // Saved even when no media item is set, so the enter information is kept for
                    // later use by the publisher.
                    annotationPublisherImpl.cueAnalyticsInformation = cueAnalyticsInformation

                } else if (cueAnalyticsInformation.playerTimeWhenCueExists != -1) {
                    annotationPublisherImpl.sapiMediaItem?.let {
                        // The exit event's end time is cue start plus duration, e.g. start 5000
                        // and duration 2000 give 7000, truncated to Int.
                        logEvent(
                            VideoAnnotationExitEvent(
                                cueAnalyticsInformation.cueExitIndex,
                                cueAnalyticsInformation.playerTimeWhenCueExists,
                                (annotationPublisherImpl.cues.get(cueAnalyticsInformation.cueExitIndex).startTimeMS + annotationPublisherImpl.cues.get(
                                    cueAnalyticsInformation.cueExitIndex
                                ).durationMS).toInt(),
                                it,
                                SapiBreakItem.builder().build(),
                                VideoAnnotationCommonParams(
                                    annotationPublisherImpl.annotationType,
                                    currentPositionMs.toInt()
                                )
                            )
                        )
                    }
                }
            }
        }

        override fun onCueReceived(cues: List<Cue>) {
            player?.apply {
                // The count is recorded only while a player is bound.
                annotationPublisherImpl.annotationCount = cues.size
            }
        }

        override fun onCueEnter(cues: List<Cue>, playtimeMS: Long, cueEntryIndex: Int) {
            // Remembered first, so in the ready state the entering index stays available; in any
            // other state it is consumed at once and cleared.
            cueEntryIndexWhenAnnotationIsInReadyState = cueEntryIndex
            if (annotationPublisherImpl.currentAnnotationHandlerState !is AnnotationReadyState) {
                annotationPublisherImpl.currentAnnotationHandlerState.onStartAnnotation(
                    cueEntryIndex
                )
                cueEntryIndexWhenAnnotationIsInReadyState = -1
            }
        }

        override fun onCueExit(cues: List<Cue>, cueExitIndex: Int) {
            player?.let {
                // The base handler runs before the state is told, and neither runs without a bound
                // player.
                super.onCueExit(cues, cueExitIndex)
                if (annotationPublisherImpl.currentAnnotationHandlerState !is AnnotationReadyState) {
                    annotationPublisherImpl.currentAnnotationHandlerState.onEndAnnotation(
                        cueExitIndex
                    )
                }
            }
        }
    }

    fun getPluginNamed(pluginName: String): Plugin? {
        // Any parent other than a UnifiedPlayerView, or a missing plugin, gives null.
        return (parentPlayerView() as? UnifiedPlayerView)?.getPlugin(pluginName)
    }

    fun getAnnotationPlugin(): AnnotationPlugin? {
        return getPluginNamed("annotation") as? AnnotationPlugin
    }

    fun getHandlerUrl(): String? {
        // Null here means loadUrlForWebView loads nothing and logs nothing.
        return getAnnotationPlugin()?.handlerUrl
    }

    fun getPlayerTimeWhenCueEnters(cueAnalyticsInformation: CueAnalyticsInformation): Int {
        // Returns the raw value, where -1 marks an update that is not a cue entry, as checked in
        // onCueAnalyticsInformation.
        return cueAnalyticsInformation.playerTimeWhenCueEnters
    }

    inner class LocalPlaybackEventListener : PlaybackEventListener.Base() {

        override fun onContentChanged(
            contentType: Int,
            mediaItem: MediaItem<*, *, *, *, *, *>,
            breakItem: BreakItem?
        ) {
            // Runs the full WebView setup and load again on every non-ad content change; during
            // ads the view is only hidden.
            player?.let {
                if (it.isPlayingAd) {
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                    prepareWebView()
                }
            }
        }
    }

    inner class LocalTelemetryListener : TelemetryListener, AnalyticsCollector {
        override fun processTelemetryEvent(screenModeUpdateEvent: ScreenModeUpdateEvent) {
            // In the ready state the mode is only stored on the publisher; any other state handles
            // the change itself.
            if (annotationPublisherImpl.currentAnnotationHandlerState is AnnotationReadyState) {
                annotationPublisherImpl.screenMode = screenModeUpdateEvent.getScreenModeE()
            } else {
                annotationPublisherImpl.currentAnnotationHandlerState.onUpdateScreenMode(screenModeUpdateEvent.getScreenModeE())
            }
        }

        override fun onEvent(event: TelemetryEvent) {
            val playerSession: PlayerSession =
                event.getPlayerSession()
            val videoSession: VideoSession =
                event.getVideoSession()

            // Session ids are overwritten on every telemetry event, so the publisher always holds
            // the latest ones.
            annotationPublisherImpl.playerSessionId = playerSession.playerSessionId
            annotationPublisherImpl.videoSessionId = videoSession.getVideoSessionId()

            val experienceMode = videoSession.getExperienceMode()
            // Only a non-null mode that differs from the last one counts, and only when a previous
            // mode existed; e.g. "windowed" followed by "fullscreen" sends FULLSCREEN, while other
            // strings send nothing.
            if (experienceMode != null && experienceMode != currentExperienceMode) {
                if (currentExperienceMode != null) {
                    if (videoSession.getExperienceMode() == ScreenModeE.WINDOWED.attributeName) {
                        annotationPublisherImpl.onUpdateScreenMode(ScreenModeE.WINDOWED)
                    } else if (videoSession.getExperienceMode() == ScreenModeE.FULLSCREEN.attributeName) {
                        annotationPublisherImpl.onUpdateScreenMode(ScreenModeE.FULLSCREEN)
                    } else {
                        videoSession.getExperienceMode()
                    }
                }
            }
            // Assigned even when null, so after a null the next non-null mode is treated as a
            // first value again.
            currentExperienceMode = experienceMode
        }
    }

    fun loadUrlForWebView() {
        getHandlerUrl()?.let { handlerUrl ->
            val isValidUrl = try {
                // The URL constructor rejects unknown protocols, and toURI rejects strings that
                // are not valid URIs; either failure marks the URL invalid.
                URL(handlerUrl).toURI()
                true
            } catch (uriSyntaxException: URISyntaxException) {
                TinyLoggerBase.logE(
                    "VideoAnnotationWebview", "uriSyntaxException: ",
                    uriSyntaxException
                )
                false
            } catch (malformedURLException: MalformedURLException) {
                TinyLoggerBase.logE(
                    "VideoAnnotationWebview", "malformedURLException: ",
                    malformedURLException
                )
                false
            }
            // An invalid URL logs an error event, when a player and media item exist, and returns
            // without loading.
            if (!isValidUrl) {
                player?.let {
                    annotationPublisherImpl.sapiMediaItem?.let { sapiMediaItem ->
                        it.logEvent(
                            VideoAnnotationErrorEvent(
                                "302",
                                "invalidUrl ${getHandlerUrl()}",
                                sapiMediaItem,
                                SapiBreakItem.builder().build(),
                                annotationPublisherImpl.annotationType,
                                it.currentPositionMs.toInt()
                            )
                        )
                    }
                }
                return
            }

            // The load event is logged once the load is requested, not when the page finishes.
            loadUrl(handlerUrl)
            player?.let {
                annotationPublisherImpl.sapiMediaItem?.let { sapiMediaItem ->
                    it.logEvent(
                        VideoAnnotationLoadEvent(
                            handlerUrl,
                            sapiMediaItem,
                            SapiBreakItem.builder().build(),
                            annotationPublisherImpl.annotationType,
                            it.currentPositionMs.toInt()
                        )
                    )
                }
            }
        }
    }

    fun manageSettingStateForWebView() {
        // JavaScript must be on for the page to call the interface added in
        // addJavascriptInterfaceForWebView.
        settings.javaScriptEnabled = true
        settings.builtInZoomControls = true
        settings.displayZoomControls = false
        settings.loadWithOverviewMode = true
        settings.useWideViewPort = true
    }

    fun addJavascriptInterfaceForWebView() {
        // The bridge captures the player bound at this moment, so bind should come before
        // prepareWebView; page scripts reach it under the given name.
        addJavascriptInterface(
            HostInterfaceWeb(player, annotationPublisherImpl),
            "hostInterfaceNativeAndroid"
        )
    }

    fun setWebViewClient() {
        // A new client sharing the same publisher replaces any earlier one each time setup runs.
        webViewClient = VideoAnnotationWebviewClient(annotationPublisherImpl)
        isClickable = true
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back and forward keys are consumed only when the WebView history allows the move;
        // otherwise default key handling applies.
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                if (canGoBack()) {
                    goBack()
                    return true
                }
            }
            KeyEvent.KEYCODE_FORWARD -> {
                if (canGoForward()) {
                    goForward()
                    return true
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    fun prepareWebView() {
        this.toString()
        // Settings, client and JavaScript interface are applied before the load, so the page being
        // loaded sees them; the transparent background keeps the video beneath visible.
        setBackgroundColor(Color.TRANSPARENT)
        manageSettingStateForWebView()
        setWebViewClient()
        addJavascriptInterfaceForWebView()
        loadUrlForWebView()
    }

    fun updateAnnotationContext(annotationContext: Map<String, Any>) {
        // The context is stored on the plugin when one exists, and the current handler state is
        // notified in every case, even without a plugin.
        getAnnotationPlugin()?.annotationContext = annotationContext
        // update annotation handler with annotationContext
        annotationPublisherImpl.currentAnnotationHandlerState.onAnnotationContextChange(annotationContext)
    }

    companion object
}
