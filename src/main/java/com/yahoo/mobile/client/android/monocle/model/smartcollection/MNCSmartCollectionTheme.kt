/*
 * Holds a smart collection theme that Gson reads from JSON: titles, tags, image strings and colour
 * strings. It is Parcelable, so it can be written into a Parcel and read back out.
 */
package com.yahoo.mobile.client.android.monocle.model.smartcollection

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class MNCSmartCollectionTheme(
    @SerializedName(value = "idx") var id: String? = null,
    @SerializedName(value = "tag_title") var title: String? = null,
    @SerializedName(value = "tag_type") var type: String? = null,
    var tags: String? = null,
    @SerializedName(value = "img_bulletpoint") var imgBulletPoint: String? = null,
    @SerializedName(value = "img_cell") var imgCell: String? = null,
    @SerializedName(value = "color_background") var colorBackground: String? = null,
    @SerializedName(value = "color_text") var colorText: String? = null,
    @SerializedName(value = "img_background") var imgBackground: String? = null,
    var matchedTag: String? = null,
    var images: List<String>? = null
): Parcelable
