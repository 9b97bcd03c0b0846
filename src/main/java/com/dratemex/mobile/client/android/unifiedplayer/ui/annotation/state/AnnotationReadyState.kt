/*
 * Acts as the "ready" state of the annotation state machine kept by AnnotationPublisherImpl. A
 * message from the page whose method is "done" logs a done event and hides the annotation webview;
 * any other message logs a ready event, moves the publisher to its init state and runs onInit on
 * that new state. Screen mode changes are stored and pushed to the page as JavaScript, and context
 * changes are ignored. Every other callback moves the publisher to its illegal state.
 */
package com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.state

import android.view.View
import com.dratemex.mobile.client.android.analytics.events.player.VideoAnnotationDoneEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoAnnotationReadyEvent
import com.dratemex.mobile.client.android.analytics.util.ScreenModeE
import com.dratemex.mobile.client.android.log.TinyLoggerBase
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiBreakItem
import com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.data.JSHandlerUpdateScreen

class AnnotationReadyState(
    val annotationPublisherImpl: AnnotationPublisherImpl
) : AnnotationHandlerState {
    override fun onPostMessage(json: String) {
        try {
            val handlerJsonDataMethod = annotationPublisherImpl.getHandlerJsonDataMethod(json)
            // A missing method gives null here, which fails this test, so any message that does
            // not name "done" is treated as ready.
            if (handlerJsonDataMethod?.asString == "done") {
                // The event is logged only when both the player and the media item are present; if
                // either is null, logging is skipped but the webview is still hidden.
                annotationPublisherImpl.vdmsPlayer?.let { vdmsPlayer ->
                    annotationPublisherImpl.sapiMediaItem?.let {
                        vdmsPlayer.logEvent(
                            VideoAnnotationDoneEvent(
                                it,
                                SapiBreakItem.builder().build(),
                                annotationPublisherImpl.annotationType,
                                vdmsPlayer.currentPositionMs.toInt()
                            )
                        )
                    }
                }
                // In a layout editor preview the visibility is left alone.
                if (!annotationPublisherImpl.videoAnnotationWebview.isInEditMode) {
                    annotationPublisherImpl.videoAnnotationWebview.visibility = View.GONE
                }
            } else {
                annotationPublisherImpl.vdmsPlayer?.let { vdmsPlayer ->
                    annotationPublisherImpl.sapiMediaItem?.let {
                        vdmsPlayer.logEvent(
                            VideoAnnotationReadyEvent(
                                it,
                                SapiBreakItem.builder().build(),
                                annotationPublisherImpl.annotationType,
                                vdmsPlayer.currentPositionMs.toInt()
                            )
                        )
                    }
                }
                // The state must change first so that currentAnnotationHandlerState below is the
                // init state; calling onInit while still in this state would send the publisher to
                // the illegal state instead.
                annotationPublisherImpl.changeToAnnotationInitState()
                annotationPublisherImpl.currentAnnotationHandlerState.onInit()
            }
        } catch (e: Exception) {
            // Parse or logging failures are logged and swallowed, so the message is dropped and
            // whatever state was already reached stays.
            TinyLoggerBase.logE(TAG, "onPostMessage: exception - $e", e)
            return
        }
    }

    /**
     * None of these callbacks is expected while ready, so each one moves the publisher to its
     * illegal state.
     */
    override fun onDoneClick() {
        annotationPublisherImpl.changeToAnnotationIllegalState()
    }

    override fun onOpenUrlClick() {
        annotationPublisherImpl.changeToAnnotationIllegalState()
    }

    override fun onFullScreenIconClick() {
        annotationPublisherImpl.changeToAnnotationIllegalState()
    }

    override fun onInit() {
        annotationPublisherImpl.changeToAnnotationIllegalState()
    }

    override fun onUiUpdated(json: String) {
        annotationPublisherImpl.changeToAnnotationIllegalState()
    }

    override fun onEndAnnotation(annotationIndex: Int) {
        annotationPublisherImpl.changeToAnnotationIllegalState()
    }

    override fun onStartAnnotation(annotationIndex: Int) {
        annotationPublisherImpl.changeToAnnotationIllegalState()
    }

    override fun onUpdateScreenMode(screenModeE: ScreenModeE) {
        // The mode is stored first so that later states see it; the payload reads it back from the
        // publisher.
        annotationPublisherImpl.screenMode = screenModeE
        val updateScreenStateJS =
            JSHandlerUpdateScreen(JSHandlerUpdateScreen.MessagePayloadForUpdateScreen(annotationPublisherImpl.screenMode.attributeName)).asJsonString()
        annotationPublisherImpl.evaluateJavascriptInWebView(updateScreenStateJS)
    }

    override fun onAnnotationContextChange(annotationContext: Map<String, Any?>) {
        /* no op */
    }

    companion object {
        private const val TAG = "AnnotationReadyState"
    }
}
