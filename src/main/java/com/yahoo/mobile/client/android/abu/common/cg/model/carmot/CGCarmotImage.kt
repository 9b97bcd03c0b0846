/*
 * Holds an image's size, main URL and optional transformed versions, letting callers look up a
 * version's URL by its tag.
 */
package com.yahoo.mobile.client.android.abu.common.cg.model.carmot

import com.yahoo.mobile.client.android.abu.common.cg.model.mysterio.CGTransformedImage
import com.yahoo.mobile.client.android.abu.common.cg.model.mysterio.getByLabel

data class CGCarmotImage(
    val width: Int,
    val height: Int,
    val url: String,
    val resolutions: List<CGTransformedImage>?
) {
    /**
     * Returns null when resolutions is null or getByLabel finds no entry for the tag.
     */
    fun getImageUrlByTag(tag: String): String? {
        return resolutions?.getByLabel(tag)?.url
    }
}
