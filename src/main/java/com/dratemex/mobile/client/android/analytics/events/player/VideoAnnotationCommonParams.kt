/*
 * Annotation type and playback time shared by several annotation events.
 */
package com.dratemex.mobile.client.android.analytics.events.player

data class VideoAnnotationCommonParams(val annotationType: String, val playbackTime: Int)
