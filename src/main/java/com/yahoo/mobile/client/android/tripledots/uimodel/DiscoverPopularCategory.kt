/*
 * Describes a popular category whose icon comes as remote URLs or local drawable ids, each in
 * light and dark variants.
 */
package com.yahoo.mobile.client.android.tripledots.uimodel

import androidx.annotation.DrawableRes
import com.google.gson.annotations.SerializedName

data class DiscoverPopularCategory(
    var id: String? = null,
    var name: String? = null,
    @SerializedName("lightTheme")
    var lightIconUrl: String? = null,
    @SerializedName("darkTheme")
    var darkIconUrl: String? = null,
    @DrawableRes
    var lightIconResId: Int? = null,
    @DrawableRes
    var darkIconResId: Int? = null
)
