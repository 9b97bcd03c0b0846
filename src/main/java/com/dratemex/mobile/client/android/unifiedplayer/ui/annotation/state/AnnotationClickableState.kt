/*
 * Handles annotation events in the clickable state. It sends enter, exit, context and screen-mode
 * messages to the web view as JSON strings, and reads the messages the web view posts back.
 * onPostMessage parses each incoming message and logs a display or click analytics event. It then
 * dispatches the parsed action: open a URL in a full-screen web view activity, switch to landscape
 * full screen, or hide the web view and detach its listeners. The mutable fields action and data
 * carry values from parsing to dispatch, so parseClickPayload has to run before the handlers that
 * read them.
 */
package com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.state

import android.content.pm.ActivityInfo
import android.view.View
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import com.dratemex.mobile.client.android.analytics.events.player.VideoAnnotationClickEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoAnnotationCommonParams
import com.dratemex.mobile.client.android.analytics.events.player.VideoAnnotationDisplayEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoAnnotationWebViewCreatedEvent
import com.dratemex.mobile.client.android.analytics.util.ScreenModeE
import com.dratemex.mobile.client.android.log.TinyLoggerBase
import com.dratemex.mobile.client.android.player.ui.util.ActivityUtil
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiBreakItem
import com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.annotationEnum.ClickActionsE
import com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.annotationEnum.EventMethod
import com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.data.JSHandlerEnterAnnotation
import com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.data.JSHandlerExitAnnotation
import com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.data.JSHandlerUpdateContext
import com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.data.JSHandlerUpdateScreen
import com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.webview.FullScreenWebViewActivity

class AnnotationClickableState(
        val annotationPublisherImpl: AnnotationPublisherImpl
) : AnnotationHandlerState{

    /**
     * Holds the action from the last parsed click. onPostMessage resets it to empty before
     * parsing, so an earlier action is never dispatched a second time.
     */
    var action: String = ""
    /**
     * Holds the last data string that was not "{}". It is never cleared, so onOpenUrlClick uses
     * the most recent data even if the current click carried none.
     */
    var data: String = ""
    val gson = Gson()

    override fun onInit() {
        // Initialization in this state calls the publisher's change to its illegal state.
        annotationPublisherImpl.changeToAnnotationIllegalState()
    }

    override fun onStartAnnotation(annotationIndex: Int) {
        annotationPublisherImpl.evaluateJavascriptInWebView(
                JSHandlerEnterAnnotation(
                        JSHandlerEnterAnnotation.MessagePayloadForEnterAnnotation(
                                annotationPublisherImpl.annotationType,
                                annotationIndex)
                ).asJsonString())
    }

    override fun onEndAnnotation(annotationIndex: Int) {
        annotationPublisherImpl.evaluateJavascriptInWebView(
                JSHandlerExitAnnotation(
                        JSHandlerExitAnnotation.MessagePayloadForExitAnnotation(
                                annotationPublisherImpl.annotationType,
                                annotationIndex)
                ).asJsonString())
    }

    /**
     * The method field picks the branch: UI_UPDATED logs a display event, anything else is read as
     * a click. The action dispatch runs after the try block; the stored action is cleared first
     * and again on a parse failure, so only a freshly parsed click action is dispatched.
     */
    override fun onPostMessage(json: String) {
        action = ""
        try {
            // A null method element falls through to the else branch, so the message is parsed as
            // a click.
            val jsonObj = annotationPublisherImpl.getHandlerJsonDataMethod(json)
            when (jsonObj?.asString) {
                EventMethod.UI_UPDATED.attributeName -> {
                    onUiUpdated(json)
                }
                else -> {
                    parseClickPayload(json)
                }
            }
        } catch (e: Exception) {
            action = ""
            // could be NullPointerException, JsonSyntaxException, IllegalStateException
            if (e !is JsonParseException && e !is IllegalStateException) {
                TinyLoggerBase.logE(TAG, "unknown exception: $e ", e)
            }
        }
        // Actions that match no branch do nothing. This includes the empty string and the "no
        // action" default set in parseClickPayload.
        when (action) {
            ClickActionsE.OPEN_URL.attributeName -> {
                onOpenUrlClick()
            }
            ClickActionsE.FULLSCREEN_LANDSCAPE.attributeName -> {
                onFullScreenIconClick()
            }
            ClickActionsE.DONE.attributeName -> {
                onDoneClick()
            }
        }
    }

    private fun parseClickPayload(json: String) {
        // Expects a top-level object with a "payload" member. If payload is missing, get returns
        // null and the non-null declaration throws a NullPointerException, which onPostMessage
        // catches and logs.
        val payload: JsonElement = JsonParser.parseString(json).asJsonObject
            .get("payload")
        // A payload with no action field gets "no action", which later matches no dispatch branch.
        action = payload.asJsonObject.get("action")?.asString ?: "no action"
        // For example, a payload with "data":"abc" stores "abc" and logs a click event. With
        // "data":{} or no data at all, the previous data is kept and no event is logged. The event
        // is also skipped if the player or the media item is null.
        if (extractData(payload) != "{}") {
            data = extractData(payload)
            annotationPublisherImpl.vdmsPlayer?.run {
                annotationPublisherImpl.sapiMediaItem?.let {
                    logEvent(
                            VideoAnnotationClickEvent(
                                    annotationPublisherImpl.cueAnalyticsInformation.cueEntryIndex,
                                    action,
                                    data,
                                    it,
                                    annotationPublisherImpl.vdmsPlayer?.currentBreakItem ?: SapiBreakItem.builder().build(),
                                    VideoAnnotationCommonParams(
                                            annotationPublisherImpl.annotationType,
                                            currentPositionMs.toInt())
                            ))
                }
            }
        }
    }

    override fun onUiUpdated(json: String) {
        // Logs a display event only when both the player and the media item exist. The display
        // parameters come from the publisher parsing the raw json, and the break item is always an
        // empty one.
        annotationPublisherImpl.vdmsPlayer?.run {
            annotationPublisherImpl.sapiMediaItem?.let {
                logEvent(
                        VideoAnnotationDisplayEvent(
                                annotationPublisherImpl.annotationIndex,
                                annotationPublisherImpl.playerEnterAnnotationTime,
                                annotationPublisherImpl.getDisplayParams(json),
                                it,
                                SapiBreakItem.builder().build(),
                                annotationPublisherImpl.getCommonParams(
                                        annotationPublisherImpl.annotationType, currentPositionMs.toInt()))
                )
            }

        }
    }

    override fun onAnnotationContextChange(annotationContext: Map<String, Any?>) {
        annotationPublisherImpl.evaluateJavascriptInWebView(
                JSHandlerUpdateContext(annotationContext).asJsonString())
    }

    override fun onFullScreenIconClick() {
        // Does nothing if no activity is found for the publisher's context. Otherwise it forces
        // landscape, logs a web-view-created event, and then passes the fullscreen mode to the
        // publisher.
        ActivityUtil.scanForActivity(annotationPublisherImpl.context)?.let { activity ->
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            annotationPublisherImpl.logPlayerEvent(VideoAnnotationWebViewCreatedEvent())
            annotationPublisherImpl.onUpdateScreenMode(ScreenModeE.FULLSCREEN)
        }
    }

    override fun onOpenUrlClick() {
        // Passes the stored data string to the full-screen web view activity. The intent is built
        // with the web view's context but started from the publisher's context.
        annotationPublisherImpl.context.startActivity(
            FullScreenWebViewActivity.create(
                annotationPublisherImpl.videoAnnotationWebview.context,
                data,
                annotationPublisherImpl))
    }

    override fun onDoneClick() {
        // Skipped while the view is in edit mode. Otherwise the web view is hidden and the cue and
        // telemetry listeners are removed, so no more cues reach this annotation.
        if (annotationPublisherImpl.videoAnnotationWebview.isInEditMode.not()) {
            annotationPublisherImpl.videoAnnotationWebview.visibility = View.GONE
            annotationPublisherImpl.removeCueListener()
            annotationPublisherImpl.removeTelemetryListener()
        }
    }

    override fun onUpdateScreenMode(screenModeE: ScreenModeE) {
        // The mode is stored on the publisher first and then read back from it, so the web view
        // receives the same value the publisher now holds.
        annotationPublisherImpl.screenMode = screenModeE
        val jsHandlerInvocation = JSHandlerUpdateScreen(
                payload = JSHandlerUpdateScreen.MessagePayloadForUpdateScreen(annotationPublisherImpl.screenMode.attributeName))
        annotationPublisherImpl.evaluateJavascriptInWebView(jsHandlerInvocation.asJsonString())
    }

    companion object {
        private const val TAG = "ClickableState"

        private fun extractData(payload: JsonElement): String {
            val backingJson = payload.asJsonObject.get("data")
            // Returns "{}" when data is absent or serializes to "{}", and otherwise reads it with
            // asString. A non-empty object has no string value and throws, which onPostMessage
            // catches and logs.
            return backingJson?.let { if(backingJson.toString() == "{}") "{}" else it.asString } ?: "{}"
        }
    }
}
