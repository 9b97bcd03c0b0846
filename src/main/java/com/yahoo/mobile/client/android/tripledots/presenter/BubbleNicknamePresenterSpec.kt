package com.yahoo.mobile.client.android.tripledots.presenter

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

/**
 * Specification for presenting the bubble nickname
 * */
internal class BubbleNicknamePresenterSpec(
    val isVisible: Boolean,
    val text: String,
    @ColorInt val textColor: Int,
    val enableAdminNicknameStyle : Boolean,
    @DrawableRes val customIcon: Int?,
    @DrawableRes val customBackground: Int?
)
