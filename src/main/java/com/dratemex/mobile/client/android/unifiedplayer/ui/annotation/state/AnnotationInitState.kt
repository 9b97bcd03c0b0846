package com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.state

import com.google.gson.JsonParseException
import com.dratemex.mobile.client.android.analytics.events.player.VideoAnnotationDisplayEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoAnnotationInitEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoAnnotationWebViewCreatedEvent
import com.dratemex.mobile.client.android.analytics.util.ScreenModeE
import com.dratemex.mobile.client.android.log.TinyLoggerBase
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiBreakItem
import com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.annotationEnum.EventMethod
import com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.annotationEnum.PlayerContextKeys
import com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.data.JSHandlerEnterAnnotation
import com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.data.JSHandlerExitAnnotation
import com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.data.JSHandlerInit
import com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.data.JSHandlerUpdateContext
import com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.data.JSHandlerUpdateScreen

/**
 * This class represents the “Annotation Init” state of [AnnotationPublisherImpl]
 * @property [annotationPublisherImpl] publisher reference
 */
class AnnotationInitState(
    val annotationPublisherImpl: AnnotationPublisherImpl
) : AnnotationHandlerState {

    /**
     * Sends the annotation context information to the handler.
     * @param [annotationContext] Map of annotation context information
     */
    override fun onAnnotationContextChange(annotationContext: Map<String, Any?>) {
        annotationPublisherImpl.evaluateJavascriptInWebView(
            JSHandlerUpdateContext(annotationContext).asJsonString()
        )
    }

    /**
     * Not expected in this state; switches to the illegal state.
     */
    override fun onDoneClick() {
        // Done, full-screen and open-url clicks are only valid once the handler has reported a
        // non-UI_UPDATED message and the state is clickable.
        annotationPublisherImpl.changeToAnnotationIllegalState()
    }

    /**
     * Sends the message to end the current annotation to the handler.
     * @param[annotationIndex] Annotation index
     */
    override fun onEndAnnotation(annotationIndex: Int) {
        val payload = JSHandlerExitAnnotation.MessagePayloadForExitAnnotation(
            annotationPublisherImpl.annotationType,
            annotationIndex
        )
        val message = JSHandlerExitAnnotation(payload)
        annotationPublisherImpl.evaluateJavascriptInWebView(message.asJsonString())
    }

    /**
     * Not expected in this state; switches to the illegal state.
     */
    override fun onFullScreenIconClick() {
        annotationPublisherImpl.changeToAnnotationIllegalState()
    }

    /**
     * Sends the initial annotation data and context information over JS bridge
     */
    override fun onInit() {
        val annotationJsonData = annotationPublisherImpl.getAnnotationDetailsJson()
        val annotationContext = annotationPublisherImpl.annotationPlugin?.annotationContext
        // Nothing to send without both the annotation data and the context
        if (annotationJsonData == null || annotationContext == null) {
            return
        }

        // Missing ids are sent as empty strings, since playerSessionId, videoSessionId and getUUID
        // all fall back to "" rather than null.
        val playerContext = mapOf(
            PlayerContextKeys.PLAYER_SESSION_ID.attributeName to annotationPublisherImpl.playerSessionId,
            PlayerContextKeys.VIDEO_SESSION_ID.attributeName to annotationPublisherImpl.videoSessionId,
            PlayerContextKeys.UUID.attributeName to annotationPublisherImpl.getUUID()
        )

        val inputJson = JSHandlerInit(
            JSHandlerInit.MessagePayloadForInit(
                playerContext,
                annotationPublisherImpl.screenMode.attributeName,
                annotationContext,
                annotationJsonData
            )
        )

        annotationPublisherImpl.evaluateJavascriptInWebView(inputJson.asJsonString())

        // Logged only after the init message is queued to the web view, and only if a player is
        // attached, since logPlayerEvent does nothing without one.
        annotationPublisherImpl.logPlayerEvent(VideoAnnotationWebViewCreatedEvent())

        // The init analytics event needs both a player and a media item; if either is missing it
        // is skipped silently, while the init message has already been sent.
        annotationPublisherImpl.vdmsPlayer?.let { vdmsPlayer ->
            annotationPublisherImpl.sapiMediaItem?.let { sapiMediaItem ->
                vdmsPlayer.logEvent(
                    VideoAnnotationInitEvent(
                        annotationPublisherImpl.annotationCount,
                        annotationContext.toString(),
                        sapiMediaItem,
                        SapiBreakItem.builder()
                            .build(),
                        annotationPublisherImpl.annotationType,
                        vdmsPlayer.getCurrentPositionMs().toInt()
                    )
                )
            }
        }

        // A value of -1 means no cue entry was reached before init; any other index is replayed
        // here so an annotation cued before the web view was ready still gets its enter message.
        if (annotationPublisherImpl.videoAnnotationWebview.cueEntryIndexWhenAnnotationIsInReadyState != -1) {
            onStartAnnotation(annotationPublisherImpl.videoAnnotationWebview.cueEntryIndexWhenAnnotationIsInReadyState)
        }
    }

    /**
     * Not expected in this state; switches to the illegal state.
     */
    override fun onOpenUrlClick() {
        annotationPublisherImpl.changeToAnnotationIllegalState()
    }

    /**
     * Process various events from the annotation handler.
     * @param [json] Event JSON object representing various event from handler.
     */
    override fun onPostMessage(json: String) {
        try {
            // Gson throws IllegalStateException from asJsonObject when the payload is valid JSON
            // but not an object, which is why both exception types are caught below.
            val messageType = annotationPublisherImpl.getHandlerJsonDataMethod(json)
            // A missing "method" key gives null here, which falls through to the clickable-state
            // path rather than being treated as a UI update.
            if (messageType?.asString == EventMethod.UI_UPDATED.attributeName) {
                onUiUpdated(json)
                return
            }

            // Any other message type other than UI_UPDATED switch state to Clickable
            // and process the event in the respective state
            annotationPublisherImpl.changeToAnnotationClickableState()
            annotationPublisherImpl.currentAnnotationHandlerState.onPostMessage(json)
        } catch (e: JsonParseException) {
            TinyLoggerBase.INSTANCE.logE(TAG, "failed to parse json data ", e)
        } catch (e: IllegalStateException) {
            TinyLoggerBase.INSTANCE.logE(TAG, "not a json object ", e)
        } catch (e: NullPointerException) {
            TinyLoggerBase.INSTANCE.logE(TAG, "missing json element ", e)
        }
    }

    /**
     * Sends message to start displaying the annotation to the handler.
     * @param[annotationIndex] Annotation index
     */
    override fun onStartAnnotation(annotationIndex: Int) {
        val payload = JSHandlerEnterAnnotation.MessagePayloadForEnterAnnotation(
            annotationPublisherImpl.annotationType,
            annotationIndex
        )

        val message = JSHandlerEnterAnnotation(payload)
        annotationPublisherImpl.evaluateJavascriptInWebView(message.asJsonString())
    }

    /**
     * Logs the annotation display event reported by the handler.
     * @param[json] Event JSON object representing various event from handler.
     */
    override fun onUiUpdated(json: String) {
        // Without a player or media item nothing is logged; getDisplayParams throws if the payload
        // lacks "payload", "displayed" or "message", and the caller onPostMessage catches that.
        annotationPublisherImpl.vdmsPlayer?.let { vdmsPlayer ->
            annotationPublisherImpl.sapiMediaItem?.let { sapiMediaItem ->
                vdmsPlayer.logEvent(
                    VideoAnnotationDisplayEvent(
                        annotationPublisherImpl.annotationIndex,
                        annotationPublisherImpl.playerEnterAnnotationTime,
                        annotationPublisherImpl.getDisplayParams(json),
                        sapiMediaItem,
                        SapiBreakItem.builder()
                            .build(),
                        annotationPublisherImpl.getCommonParams(
                            annotationPublisherImpl.annotationType,
                            vdmsPlayer.getCurrentPositionMs().toInt()
                        )
                    )
                )
            }
        }
    }

    /**
     * Sends the updated screen mode to the handler
     * @param[screenModeE] [ScreenModeE]
     */
    override fun onUpdateScreenMode(screenModeE: ScreenModeE) {
        // The screen mode is stored on the publisher before the message is built, so a later init
        // sends the current mode as well.
        annotationPublisherImpl.screenMode = screenModeE
        val message = JSHandlerUpdateScreen(
            JSHandlerUpdateScreen.MessagePayloadForUpdateScreen(
                annotationPublisherImpl.screenMode.attributeName
            )
        )
        annotationPublisherImpl.evaluateJavascriptInWebView(message.asJsonString())
    }

    companion object {
        private const val TAG: String = "AnnotationInitState"
    }
}
