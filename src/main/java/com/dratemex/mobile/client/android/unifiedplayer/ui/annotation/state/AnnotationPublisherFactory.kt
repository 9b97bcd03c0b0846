/*
 * Wraps a VideoAnnotationWebview in a new AnnotationPublisherImpl whose handler states come from a
 * default AnnotationHandlerStateFactory.
 */
package com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.state

import com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.webview.VideoAnnotationWebview

class AnnotationPublisherFactory {
    companion object {
        fun create(videoAnnotationWebview: VideoAnnotationWebview): AnnotationPublisherImpl =
            AnnotationPublisherImpl(videoAnnotationWebview)
    }
}
