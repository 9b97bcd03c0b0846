/*
 * Builds the enterAnnotation message, a payload with a type and an index plus a method string, and
 * turns it into JSON with Gson.
 */
package com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.data

import com.google.gson.Gson
import com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.annotationEnum.EventMethod

internal data class JSHandlerEnterAnnotation(
        val payload: MessagePayloadForEnterAnnotation,
        val method: String = EventMethod.ENTER_ANNOTATION.attributeName
): JSHandlerInvocation {
    /**
     * Gson writes fields by name, so index 2 gives
     * {"payload":{"type":…,"index":2},"method":"enterAnnotation"}.
     */
    override fun asJsonString(): String {
        return Gson().toJson(this)
    }

    data class MessagePayloadForEnterAnnotation(
            val type : String,
            val index : Int
    )
}
