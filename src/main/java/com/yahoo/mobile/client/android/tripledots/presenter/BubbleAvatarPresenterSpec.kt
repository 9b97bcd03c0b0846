/*
 * Holds avatar display values; iconUrl defaults to a placeholder, so a spec that omits it still
 * carries one.
 */
package com.yahoo.mobile.client.android.tripledots.presenter

import androidx.annotation.DrawableRes

internal class BubbleAvatarPresenterSpec(
    val visibility: Int,
    @DrawableRes val icon: Int? = null,
    val iconUrl: String? = "https://images.example/default_avatar.jpg",
    val needRequestUserInfo: Boolean = false
)
