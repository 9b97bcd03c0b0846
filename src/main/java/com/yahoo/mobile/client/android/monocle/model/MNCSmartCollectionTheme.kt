/*
 * Holds one smart collection theme parsed by Gson from snake_case JSON keys, and is Parcelable for
 * passing between Android components.
 */
package com.yahoo.mobile.client.android.monocle.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Every property defaults to null, so absent JSON keys stay null; tags lacks SerializedName and
 * reads the key tags.
 */
@Parcelize
data class MNCSmartCollectionTheme(
    @SerializedName("idx")
    var id: String? = null,
    @SerializedName("tag_title")
    var tagTitle: String? = null,
    @SerializedName("tag_type")
    var tagType: String? = null,
    var tags: String? = null,

    @SerializedName("img_bulletpoint")
    var imageBulletPoint: String? = null,
    @SerializedName("img_cell")
    var imgCell: String? = null,
    @SerializedName("color_background")
    var colorBackground: String? = null,
    @SerializedName("color_text")
    var colorText: String? = null,
    @SerializedName("img_background")
    var imageBackground: String? = null
) : Parcelable
