package com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.data

/**
 * A call into the annotation web view's JS handler, sent as one JSON string.
 */
internal interface JSHandlerInvocation {
    fun asJsonString(): String
}
