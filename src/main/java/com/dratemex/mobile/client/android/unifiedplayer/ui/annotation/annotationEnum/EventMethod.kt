/*
 * Holds the method names that the JSHandler data classes use as the default value of their method
 * field.
 */
package com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.annotationEnum

internal enum class EventMethod(val attributeName: String) {
    INIT("init"),
    UPDATE_SCREEN("updateScreen"),
    UPDATE_ANNOTATION_CONTEXT("updateAnnotationContext"),
    ENTER_ANNOTATION("enterAnnotation"),
    EXIT_ANNOTATION("exitAnnotation"),
    UI_UPDATED("uiUpdated")
}
