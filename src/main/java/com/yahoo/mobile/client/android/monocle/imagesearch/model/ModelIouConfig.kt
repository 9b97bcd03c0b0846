/*
 * Per-category IoU settings: one default threshold, plus thresholds keyed by comma-separated
 * category id lists.
 */
package com.yahoo.mobile.client.android.monocle.imagesearch.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class ModelIouConfig (
    var default: Float? = null,

    @SerializedName("cross_categories")
    var crossCategories: Map<String, Float>? = null
)
