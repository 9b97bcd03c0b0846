package com.dratemex.mobile.client.android.sapiMediaItemProvider.data.annotations

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Contains video annotation metadata.
 * @property videoAnnotationType Type of video annotation.
 * @property annotationData Data contained in annotation. Can be any structure:
 * JSONObject, Protobuf, XML, etc.
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class VideoAnnotationDetails(
    val videoAnnotationType: String,
    private var annotationData: String? = null
) : Parcelable {

    /**
     * Returns null until data has been set or passed to the constructor.
     */
    fun getAnnotationData(): String? {
        return annotationData
    }

    /**
     * The data is kept as an opaque string and is not validated here.
     */
    fun setAnnotationData(videoAnnotationData: String?) {
        annotationData = videoAnnotationData
    }
}
