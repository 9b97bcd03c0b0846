package com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.state

import com.dratemex.mobile.client.android.analytics.util.ScreenModeE

/**
 * base state.
 * transition within state's event is illegal state change, do nothing.
 */
class AnnotationIllegalState(
        val annotationPublisherImpl: AnnotationPublisherImpl
) : AnnotationHandlerState {

    /**
     * Every event is ignored here, so a publisher in this state stays in it until something
     * outside moves it on.
     */
    override fun onInit() {
        // no-op
    }

    override fun onStartAnnotation(annotationIndex: Int) {
        // no-op
    }

    override fun onEndAnnotation(annotationIndex: Int) {
        // no-op
    }

    override fun onPostMessage(json: String) {
        // no-op
    }

    override fun onUiUpdated(json: String) {
        // no-op
    }

    override fun onAnnotationContextChange(annotationContext: Map<String, Any?>) {
        // no-op
    }

    override fun onFullScreenIconClick() {
        // no-op
    }

    override fun onDoneClick() {
        // no-op
    }

    override fun onOpenUrlClick() {
        // no-op
    }

    override fun onUpdateScreenMode(screenModeE: ScreenModeE) {
        // no-op
    }

    companion object {
    }
}
