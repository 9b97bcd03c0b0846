/*
 * Parcelable ad outcome whose Gson names map the lowercase JSON values ad, noad, noopp and
 * undefined to these constants.
 */
package com.dratemex.mobile.ad.client.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
enum class AdType : Parcelable {
    @SerializedName("ad")
    AD,

    @SerializedName("noad")
    NO_AD,

    @SerializedName("noopp")
    NO_OPP,

    @SerializedName("undefined")
    UNDEFINED
}
