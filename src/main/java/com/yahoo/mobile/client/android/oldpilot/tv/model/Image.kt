/*
 * A Parcelable image that holds its resolutions, with a lookup keyed by tag built from them. The
 * original-size entry and its URL are read out at construction. These derived fields are
 * recomputed after unparceling, not written to the parcel.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.model

import android.os.Parcelable
import kotlinx.android.parcel.IgnoredOnParcel
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Image(
    val originalWidth: Int = 0,
    val originalHeight: Int = 0,
    val resolutions: List<ImageResolution>,
) : Parcelable {

    @IgnoredOnParcel
    val resolutionMap: Map<String, ImageResolution> = hashMapOf<String, ImageResolution>().apply {
        resolutions.forEach {
            this[it.tag] = it
        }
    }

    /**
     * This is declared after resolutionMap so the map is filled before this initializer reads it.
     */
    @IgnoredOnParcel
    val originImageUrl = getImageUrlFromTag(TAG_ORIGINAL)

    @IgnoredOnParcel
    val originImage = getImageFromTag(TAG_ORIGINAL)

    private fun getImageFromTag(tag: String): ImageResolution? {
        return resolutionMap[tag]
    }

    fun getImageUrlFromTag(tag: String): String? {
        return getImageFromTag(tag)?.url
    }

    companion object {
        const val TAG_ORIGINAL = "original"
    }
}
