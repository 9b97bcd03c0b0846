package com.yahoo.mobile.client.android.curation.bookmark.model

/**
 * Data class for Images
 */
data class Images(
    val originalUrl: String,
    val originalWidth: Int,
    val originalHeight: Int,
    val resolutionMap: Map<String, Image>
) {

    /**
     * Data class for Image
     */
    data class Image(
        val url: String,
        val tag: String,
        val width: Int,
        val height: Int,
    )
}
