package com.yahoo.mobile.client.android.monocle.imagesearch.model

/**
 * Represents album photo.
 */
data class AlbumPhoto(
    val id: Long,
    val localFilePath: String
)
