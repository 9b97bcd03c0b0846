/*
 * Immutable thumbnail holding the original image URL and size plus a list of resized variants,
 * built from JSON by toNCPThumbnail.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.ncp.model

import androidx.compose.runtime.internal.StabilityInferred
import com.yahoo.mobile.client.android.oldpilot.tv.model.ImageResolution

@StabilityInferred(parameters = 0)
data class NCPThumbnail(val url: String,
                        val width: Int,
                        val height: Int,
                        val resolutionList: List<ImageResolution>)
