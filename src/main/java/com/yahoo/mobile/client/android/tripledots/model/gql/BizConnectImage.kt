/*
 * Parcelable image model whose extension picks a URL: the narrowest resolution at least minSize
 * wide, otherwise originalUrl.
 */
package com.yahoo.mobile.client.android.tripledots.model.gql

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class BizConnectImage(
    val originalUrl: String? = null,
    val originalWidth: Int = 0,
    val originalHeight: Int = 0,
    val resolutions: List<Resolution>? = null,
    val pixelframeId: String? = null
) : Parcelable {
    @Parcelize
    data class Resolution(
        val url: String? = null,
        val width: Int = 0,
        val height: Int = 0,
        val tag: String? = null
    ) : Parcelable
}

fun BizConnectImage.getImageUrl(minSize: Int): String? {
    // Example: widths 640 and 320 with minSize 500 sort to 320, 640 and yield the 640 url; a null
    // url there also falls back to originalUrl.
    return resolutions?.takeIf { it.isNotEmpty() }?.sortedBy {
        it.width
    }?.firstOrNull { resolution ->
        resolution.width >= minSize
    }?.url ?: originalUrl
}
