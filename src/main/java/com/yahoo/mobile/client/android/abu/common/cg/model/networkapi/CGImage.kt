package com.yahoo.mobile.client.android.abu.common.cg.model.networkapi

import com.yahoo.mobile.client.android.abu.common.cg.model.mysterio.CGTransformedImage

/**
 * These are the expected fields from CG's API response for an image.
 */
data class CGImage(
    val url: String?,
    val width: Int?,
    val height: Int?,
    val resolutions: List<CGTransformedImage>?,
)
