/*
 * Declares the events an annotation handler state reacts to: start and end of an annotation,
 * messages posted from the web view, context and screen-mode changes, and the full-screen, done
 * and open-URL clicks.
 */
package com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.state

import com.dratemex.mobile.client.android.analytics.util.ScreenModeE

interface AnnotationHandlerState {
    fun onInit()
    fun onStartAnnotation(annotationIndex: Int)
    fun onEndAnnotation(annotationIndex: Int)
    fun onPostMessage(json : String)
    fun onUiUpdated(json : String)
    fun onAnnotationContextChange(annotationContext: Map<String, Any?>)
    fun onFullScreenIconClick()
    fun onDoneClick()
    fun onOpenUrlClick()
    fun onUpdateScreenMode(screenModeE: ScreenModeE)
}
