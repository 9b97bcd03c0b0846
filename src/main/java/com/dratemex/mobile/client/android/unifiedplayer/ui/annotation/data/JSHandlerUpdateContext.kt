/*
 * Wraps a context map as the payload of an updateAnnotationContext message and serializes it to
 * JSON with Gson.
 */
package com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.data

import com.google.gson.Gson
import com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.annotationEnum.EventMethod

internal data class JSHandlerUpdateContext(
        val payload: Map<String, Any?>,
        val method: String = EventMethod.UPDATE_ANNOTATION_CONTEXT.attributeName
): JSHandlerInvocation {
    /**
     * The map's string keys become the keys of the payload object, beside method.
     */
    override fun asJsonString(): String {
        return Gson().toJson(this)
    }
}
