/*
 * Parcelable announcement item whose type says whether it is text or image; every content field is
 * optional and null by default.
 */
package com.yahoo.mobile.client.android.tripledots.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class BizConnectAnnouncement(
    val type: Type,
    val title: String? = null,
    val summary: String? = null,
    val textUrl: String? = null,
    val img: String? = null,
    val imgUrl: String? = null
) : Parcelable {
    enum class Type { TEXT, IMAGE }
}
