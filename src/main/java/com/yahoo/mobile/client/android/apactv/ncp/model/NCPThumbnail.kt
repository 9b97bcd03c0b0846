/*
 * Holds an image url with its width and height, plus a list of ImageResolution values.
 */
package com.yahoo.mobile.client.android.apactv.ncp.model

import com.yahoo.mobile.client.android.apactv.model.ImageResolution

public data class NCPThumbnail(
    val url: String,
    val width: Int,
    val height: Int,
    val resolutionList: List<ImageResolution>,
)
