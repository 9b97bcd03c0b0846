/*
 * Bundles the inputs for a similar-products request into one parcelable value, so it can travel
 * through Android bundles or saved state.
 */
package com.yahoo.mobile.client.android.monocle.uimodel

import android.os.Parcelable
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.prism.MNCPrismModelType
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import java.io.File
import kotlinx.parcelize.Parcelize

/**
 * All properties are mutable and null by default, so callers set only what they have, such as a
 * product alone or image fields with roi and model details.
 */
@Parcelize
data class MNCSimilarProductsConditionData(
    var product: MNCProduct? = null,
    var customTrackingParams: MNCTrackingParams? = null,
    var uiSpec: MNCSimilarProductsUiSpec? = null,

    var roi: String? = null,
    var imageUrl: String? = null,
    var imageFile: File? = null,
    var modelVersion: Int? = null,
    var detectedCategory: Int? = null,
    var modelType: MNCPrismModelType? = null,
) : Parcelable
