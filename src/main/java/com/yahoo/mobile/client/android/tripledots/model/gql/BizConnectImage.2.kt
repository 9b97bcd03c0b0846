package com.yahoo.mobile.client.android.tripledots.model.gql

/**
 * Picks the narrowest resolution at least minSize wide; null or empty resolutions fall back to
 * originalUrl.
 */
fun BizConnectImage.getImageUrl(minSize: Int): String? {
    return resolutions?.takeIf { it.isNotEmpty() }?.sortedBy {
        it.width
    }?.first { resolution ->
        resolution.width >= minSize
    }?.url ?: originalUrl
}
