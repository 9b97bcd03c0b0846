/*
 * Data class pairing two integer annotation start times, with equality, hashing and copy generated
 * by Kotlin.
 */
package com.dratemex.mobile.client.android.analytics.events.player

data class VideoAnnotationStartTimeParams (val playerEnterAnnotationTime: Int, val annotationSapiStartTime: Int) {

    override fun toString(): String {
        return "VideoAnnotationStartTimeParams(" +
                "playerEnterAnnotationTime=$playerEnterAnnotationTime, " +
                "annotationSapiStartTime=$annotationSapiStartTime)"
    }
}
