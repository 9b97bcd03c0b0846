package com.yahoo.mobile.client.android.abu.common.compose.ui

import androidx.annotation.DrawableRes

/**
 * The button is shown only when showBtn is true, btnText is not empty and clickAction is set; any
 * one missing hides it.
 */
open class ErrorEmptyParams(
    val title: CharSequence,
    // null 不展示 illustration
    @DrawableRes val drawableId: Int? = null,
    // default false are not display a button
    val showBtn: Boolean = false,
    val btnText: CharSequence = "" ,
    val clickAction: (() -> Unit)? = null
)
