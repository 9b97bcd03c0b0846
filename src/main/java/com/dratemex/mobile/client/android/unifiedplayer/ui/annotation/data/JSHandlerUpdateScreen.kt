/*
 * Serializes an update-screen message for the web view. Gson turns the whole object into JSON: the
 * payload with its mode string, plus the method name, which defaults to the update-screen event.
 */
package com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.data

import com.google.gson.Gson
import com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.annotationEnum.EventMethod

data class JSHandlerUpdateScreen(
    val payload: MessagePayloadForUpdateScreen,
    val method: String = EventMethod.UPDATE_SCREEN.attributeName,
) : JSHandlerInvocation {
    override fun asJsonString(): String {
        return Gson().toJson(this)
    }

    data class MessagePayloadForUpdateScreen(
            val mode: String
    )
}
