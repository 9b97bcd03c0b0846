/*
 * Holds the data that the annotation handler states share, and moves the feature between those
 * states. Each change method replaces currentAnnotationHandlerState with what the factory returns
 * for this publisher, so the states can call back into it. The publisher starts in the ready
 * state. Outgoing messages all pass through evaluateJavascriptInWebView, which posts JSON to the
 * page. Helpers read incoming handler JSON, and the player, plugin and context are fetched through
 * the webview on every access.
 */
package com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.state

import android.content.Context
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoAnnotationCommonParams
import com.dratemex.mobile.client.android.analytics.events.player.VideoAnnotationDisplayParams
import com.dratemex.mobile.client.android.analytics.util.ScreenModeE
import com.dratemex.mobile.client.android.log.TinyLoggerBase
import com.dratemex.mobile.client.android.mediaitemprovider.data.text.Cue
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.cue.CueAnalyticsInformation
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.annotations.VideoAnnotationDetails
import com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.AnnotationPlugin
import com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.webview.VideoAnnotationWebview

class AnnotationPublisherImpl(
    val videoAnnotationWebview: VideoAnnotationWebview,
    val annotationHandlerStateFactory: AnnotationHandlerStateFactory = AnnotationHandlerStateFactory()
) {
    // Player media item
    var sapiMediaItem: SapiMediaItem? = null

    // Cue analytics information
    var cueAnalyticsInformation = CueAnalyticsInformation()
    var cues: List<Cue> = ArrayList()

    // Number of annotations
    var annotationCount: Int = -1

    // Current screen mode of the player
    var screenMode: ScreenModeE = ScreenModeE.WINDOWED

    // Stores current state of the annotation Feature
    var currentAnnotationHandlerState: AnnotationHandlerState =
        annotationHandlerStateFactory.createAnnotationReadyState(this)

    /**
     * Annotation JSON data. Used as part of init event payload
     */
    var annotationData: JsonElement? = JsonObject()

    /**
     * These start empty and are sent unchanged in the player context built during init unless
     * assigned first.
     */
    var playerSessionId: String = ""
    var videoSessionId: String = ""

    /**
     * Change AnnotationHandlerState to Clickable state
     */
    fun changeToAnnotationClickableState() {
        // After this, every event call goes to whatever state object the factory returned.
        currentAnnotationHandlerState =
            annotationHandlerStateFactory.createAnnotationClickableState(this)
    }

    /**
     * Change AnnotationHandlerState to Illegal state.
     */
    fun changeToAnnotationIllegalState() {
        currentAnnotationHandlerState =
            annotationHandlerStateFactory.createAnnotationIllegalState(this)
    }

    /**
     * Change AnnotationHandlerState to Init state
     */
    fun changeToAnnotationInitState() {
        currentAnnotationHandlerState =
            annotationHandlerStateFactory.createAnnotationInitState(this)
    }

    /**
     * The property initializer also uses the ready state as the starting state.
     */
    fun changeToAnnotationReadyState() {
        currentAnnotationHandlerState =
            annotationHandlerStateFactory.createAnnotationReadyState(this)
    }

    /**
     * Sends the Json data to WebView by evaluating the javascript
     * @param[dataFromPlayerToAnnotationHandlerString] Json data payload to be sent to WebView.
     */
    fun evaluateJavascriptInWebView(dataFromPlayerToAnnotationHandlerString: String) {
        // The payload is spliced in as a JavaScript expression, so it must already be valid JSON
        // text. JSON.stringify turns it into a string, and postMessage delivers it with no origin
        // restriction ('*'). The null callback ignores the script result.
        try {
            videoAnnotationWebview.evaluateJavascript(
                "javascript: window.postMessage(" +
                        "JSON.stringify($dataFromPlayerToAnnotationHandlerString), '*')",
                null
            )
        } catch (exception: Exception) {
            // Any exception from the webview moves the feature to the illegal state, so later
            // events are handled there.
            TinyLoggerBase.logE(TAG, " evaluateJavascriptInWebView: exception - $exception", exception)
            changeToAnnotationIllegalState()
        }
    }

    /**
     * Refreshes annotationData from the media item and returns it. A parsed value that is not a
     * JSON object (an array, say) sets annotationData to null, and the init state then skips
     * sending init. If anything throws, annotationData keeps its previous value, which starts as
     * an empty JsonObject.
     */
    fun getAnnotationDetailsJson(): JsonElement? {
        try {
            val videoAnnotationDetails: VideoAnnotationDetails? =
                sapiMediaItem?.videoAnnotationDetails

            val annotationDetails: String? = videoAnnotationDetails?.getAnnotationData()
            val jsonElement = JsonParser.parseString(annotationDetails)
            annotationData = if (jsonElement is JsonObject) {
                jsonElement
            } else {
                null
            }
        } catch (exception: Exception) {
            TinyLoggerBase.logE(TAG, "onInit: failed $exception ", exception)
        }

        return annotationData
    }

    /**
     * Expects {"payload": {"message": ...}}. A missing key gives null and the chained access
     * throws NullPointerException, and a non-object throws IllegalStateException; onPostMessage in
     * the init state catches both.
     */
    fun getAnnotationDisplayMessage(json: String): String =
        JsonParser.parseString(json).asJsonObject.get("payload").asJsonObject.get(MESSAGE).asString

    /**
     * Cue entry index from cueAnalyticsInformation, reported as the annotation index in display
     * events.
     */
    val annotationIndex: Int
        get() = cueAnalyticsInformation.cueEntryIndex

    val annotationPlugin: AnnotationPlugin?
        get() = videoAnnotationWebview.getAnnotationPlugin()

    /**
     * Empty string when the media item, its annotation details or the type is missing.
     */
    val annotationType: String
        get() = sapiMediaItem?.videoAnnotationDetails?.videoAnnotationType ?: ""

    fun getCommonParams(
        annotationType: String,
        playbackTime: Int
    ): VideoAnnotationCommonParams {
        return VideoAnnotationCommonParams(
            annotationType,
            playbackTime
        )
    }

    val context: Context
        get() = videoAnnotationWebview.context

    fun getDisplayParams(json: String): VideoAnnotationDisplayParams {
        return VideoAnnotationDisplayParams(
            isAnnotationDisplayed(json),
            getAnnotationDisplayMessage(json)
        )
    }

    /**
     * Returns the raw top-level "method" element, or null when it is absent.
     */
    fun getHandlerJsonDataMethod(json: String): JsonElement? =
        JsonParser.parseString(json).asJsonObject.get(HANDLER_JSON_DATA_METHOD)

    /**
     * Player position in milliseconds, truncated to Int and read fresh on each access, or -1 when
     * the webview has no player.
     */
    val playerEnterAnnotationTime: Int
        get() = vdmsPlayer?.currentPositionMs?.toInt() ?: -1

    /**
     * Sent as the UUID entry of the init player context.
     */
    fun getUUID(): String = sapiMediaItem?.mediaItemIdentifier?.id ?: ""

    val vdmsPlayer: VDMSPlayer?
        get() {
            return videoAnnotationWebview.player
        }

    /**
     * Follows the same payload path as the message reader, but reads the "displayed" flag.
     */
    fun isAnnotationDisplayed(json: String): Boolean =
        JsonParser.parseString(json).asJsonObject.get("payload").asJsonObject.get(
            DISPLAYED
        ).asBoolean

    /**
     * Does nothing when the webview has no player.
     */
    fun logPlayerEvent(event: TelemetryEvent) {
        vdmsPlayer?.logEvent(event)
    }

    /**
     * Delegates to the active state, so the result depends on the state; the init state stores the
     * mode and posts an update-screen message.
     */
    fun onUpdateScreenMode(screenModeE: ScreenModeE) {
        currentAnnotationHandlerState.onUpdateScreenMode(screenModeE)
    }

    /**
     * Detaches the webview's cue listener; does nothing without a player.
     */
    fun removeCueListener() {
        vdmsPlayer?.removeCueListener(videoAnnotationWebview.cueListener)
    }

    /**
     * Detaches the webview's telemetry listener; does nothing without a player.
     */
    fun removeTelemetryListener() {
        vdmsPlayer?.removeTelemetryListener(videoAnnotationWebview.telemetryListener)
    }

    companion object {
        const val DISPLAYED = "displayed"

        // Error code for handler invalid url
        const val HANDLER_INVALID_URL_ERROR_CODE = "302"

        /**
         * Top-level key that names the handler event, read by getHandlerJsonDataMethod.
         */
        const val HANDLER_JSON_DATA_METHOD = "method"

        // Error code for handler json is invalid
        const val HANDLER_JSON_INVALID_ERROR_CODE = "301"

        /**
         * Keys inside the handler message payload, read by getAnnotationDisplayMessage and
         * isAnnotationDisplayed.
         */
        const val MESSAGE = "message"
        private const val TAG = "AnnotationPublisherImpl"
    }
}
