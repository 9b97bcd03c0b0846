package com.yahoo.mobile.client.android.monocle.imagesearch.model

import android.graphics.Matrix
import android.graphics.RectF

/**
 * Represents a bounding box with its corresponding category label.
 */
data class BoundingBoxLabel(
    val recognition: Recognition,

    // Maps the box into the query image.
    val boxToQueryMatrix: Matrix,

    val viewRect: RectF
)
