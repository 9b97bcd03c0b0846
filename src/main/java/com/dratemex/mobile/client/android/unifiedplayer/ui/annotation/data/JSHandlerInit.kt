/*
 * Carries the init message, with player context, screen mode, annotation context and annotations,
 * and serializes it with Gson under the init method name.
 */
package com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.data

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.annotationEnum.EventMethod

internal data class JSHandlerInit(
        val payload: MessagePayloadForInit,
        val method: String = EventMethod.INIT.attributeName
): JSHandlerInvocation {
    override fun asJsonString(): String {
        return Gson().toJson(this)
    }

    /**
     * Annotations stay a JsonElement, so Gson writes that tree as it stands instead of mapping it
     * through a class.
     */
    data class MessagePayloadForInit(
            val playerContext: Map<String, Any?>,
            val screenMode: String,
            val annotationContext: Map<String, Any?>,
            val annotations: JsonElement
    )
}
