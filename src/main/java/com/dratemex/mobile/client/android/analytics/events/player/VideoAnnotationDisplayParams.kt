package com.dratemex.mobile.client.android.analytics.events.player

/**
 * What the annotation web view reported when asked to display: whether it did, and its message.
 */
data class VideoAnnotationDisplayParams(val annotationDisplayed: Boolean, val annotationDisplayMessage: String)
