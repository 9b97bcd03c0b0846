/*
 * Holds the details of a post, which Gson fills from the JSON keys named in each SerializedName
 * and Parcelize makes Parcelable so it can pass between Android components. The JSON key url lands
 * in the property uri, and any absent key leaves its field null.
 */
package com.yahoo.canvass.stream.data.entity.post

import android.os.Parcelable
import androidx.annotation.StringDef
import com.google.gson.annotations.SerializedName
import com.yahoo.canvass.stream.data.entity.message.ImageMessageDetailsImage
import kotlinx.android.parcel.Parcelize

@Parcelize
data class PostDetails(
        @SerializedName("type")
        var type: String? = null,

        @SerializedName("url")
        var uri: String? = null,

        @SerializedName("canonicalUrl")
        var canonicalUrl: String? = null,

        @SerializedName("title")
        var title: String? = null,

        @SerializedName("description")
        var description: String? = null,

        @SerializedName("image")
        var image: ImageMessageDetailsImage? = null,

        @SerializedName("attribution")
        var attribution: Attribution? = null,

        @SerializedName("gifId")
        var gifId: String? = null,

        @SerializedName("gifSearchTerm")
        var gifSearchTerm: String? = null
) : Parcelable {
    companion object {
        const val IMAGE = "IMAGE"
        const val LINK = "LINK"
    }

    /**
     * PostType lets lint limit an annotated String to IMAGE or LINK. SOURCE retention means it has
     * no effect at runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    @StringDef(IMAGE, LINK)
    annotation class PostType
}
