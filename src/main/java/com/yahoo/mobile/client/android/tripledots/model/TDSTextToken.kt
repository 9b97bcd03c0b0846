package com.yahoo.mobile.client.android.tripledots.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Sub-component of a text to be formatted in different style.
 */
@Parcelize
data class TDSTextToken(
    var token: String?,
    var payload: String? = null,
    var style: String? = null,
    var link: String? = null,
) : Parcelable {

    /**
     * A token counts as linkable when either link or payload is non-empty; null and empty strings
     * both count as absent.
     */
    val isLinkable: Boolean get() = (link?.isNotEmpty() == true) || (payload?.isNotEmpty() == true)
}
