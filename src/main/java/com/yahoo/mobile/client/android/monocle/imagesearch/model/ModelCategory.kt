package com.yahoo.mobile.client.android.monocle.imagesearch.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Data class that holds model category information.
 */
@Keep
data class ModelCategory(
    var id: Int? = null,
    var title: String,
    @SerializedName("object_detection_score_threshold")
    var confidenceThreshold: Float? = null,
    @SerializedName("iou")
    var iouConfig: ModelIouConfig? = null
)
