package com.yahoo.mobile.client.android.tripledots.presenter

import com.yahoo.mobile.client.android.tripledots.ui.spec.ReplyMessageViewUiSpec

/**
 * Specification of [BubbleRepliedMessagePresenter]
 * */
internal class BubbleRepliedMessagePresenterSpec(
    val isVisible : Boolean,
    val needRequestReplySpec : Boolean = false,
    val isSentByMe : Boolean = false,
    val replyUiSpec : ReplyMessageViewUiSpec? = null
)
