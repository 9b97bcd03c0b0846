package com.yahoo.mobile.client.android.tripledots.presenter

import com.yahoo.mobile.client.android.tripledots.model.TDSMessage

/**
 * [TDSMessage] feature presenter spec for [MessageBubbleEmojiView]
 * */
internal class BubbleEmojiPresenterSpec(
    val isVisible: Boolean,
    val showIndicator: Boolean,

    val message: TDSMessage? = null,
    val showReadCountAnalytics: Boolean = false
)
