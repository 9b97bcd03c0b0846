/*
 * Holds image size, url and rule as a Parcelable built by Parcelize. Gson fills each of width,
 * height and url from its plain key or from the "original"-prefixed alternate key.
 */
package com.yahoo.mobile.client.android.tripledots.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class TDSImage(
    // width of the image
    @SerializedName(
        value = "width",
        alternate = [
            "originalWidth"
        ]
    )
    val width: Int? = null,
    // height of the image
    @SerializedName(
        value = "height",
        alternate = [
            "originalHeight"
        ]
    )
    val height: Int? = null,
    // url of the image
    @SerializedName(
        value = "url",
        alternate = [
            "originalUrl"
        ]
    )
    val url: String?,
    val rule: String? = null,
) : Parcelable {

    companion object {
        /**
         * Shared instance with all four fields null; url has no default, so its null is passed
         * explicitly.
         */
        val noImage = TDSImage(null, null, null, null)
    }
}
