/*
 * Builds the exitAnnotation message from a type and index payload and serializes it to JSON with
 * Gson.
 */
package com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.data

import com.google.gson.Gson
import com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.annotationEnum.EventMethod

internal data class JSHandlerExitAnnotation(
        val payload: MessagePayloadForExitAnnotation,
        val method: String = EventMethod.EXIT_ANNOTATION.attributeName
): JSHandlerInvocation {
    override fun asJsonString(): String {
        return Gson().toJson(this)
    }

    data class MessagePayloadForExitAnnotation(
            val type: String,
            val index: Int
    )
}
