/*
 * Holds the URL of one image at four sizes; Gson fills each field from the img_ key named in its
 * @SerializedName.
 */
package com.yahoo.mobile.client.android.mcs.model

import com.google.gson.annotations.SerializedName

class ImageUrl {
    @SerializedName("img_135")
    var img135: String? = null
    @SerializedName("img_250")
    var img250: String? = null
    @SerializedName("img_400")
    var img400: String? = null
    @SerializedName("img_80")
    var img80: String? = null
}
