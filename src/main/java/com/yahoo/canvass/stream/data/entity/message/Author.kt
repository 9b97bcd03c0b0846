/*
 * Describes a message author that Gson reads from the JSON keys guid, userType, image and
 * nickname; it is Parcelable so it can be passed between Android components.
 */
package com.yahoo.canvass.stream.data.entity.message

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Author(
    @SerializedName("guid")
    var id: String? = null,
    @SerializedName("userType")
    private var authorType: String? = null,
    @SerializedName("image")
    var profileImage: Image? = null,
    @SerializedName("nickname")
    var nickname: String? = null,
    @Transient
    var customId: String? = null
) : Parcelable {


    /**
     * Use nickname as display name.
     * Id as a fallback.
     *
     * @return display name
     */
    val displayName: String? get() {
        // A nickname that is null, empty or only whitespace, such as "  ", falls back to id, which
        // may itself be null.
        return if (nickname.isNullOrBlank()) id else nickname
    }

}
