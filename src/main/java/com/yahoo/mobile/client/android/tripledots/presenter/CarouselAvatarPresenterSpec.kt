package com.yahoo.mobile.client.android.tripledots.presenter

import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes

/**
 * A class that stores data that [CarouselAvatarPresenter] would bind to the UI
 *
 * @see CarouselAvatarPresenter
 */
class CarouselAvatarPresenterSpec(
    val iconUrl: String? = "https://cdn.example/avatar/default_192sq.jpg",
    @DrawableRes val icon: Int? = null,
    @AttrRes val backgroundColor: Int? = null
)
