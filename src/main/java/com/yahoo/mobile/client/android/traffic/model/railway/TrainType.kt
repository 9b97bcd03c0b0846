/*
 * Describes a train type by id and display name, with a color defaulting to transparent.
 */
package com.yahoo.mobile.client.android.traffic.model.railway

import android.graphics.Color
import androidx.annotation.ColorInt

data class TrainType(
    val typeId: String,
    val name: String,
    @ColorInt val color: Int = Color.TRANSPARENT
)
