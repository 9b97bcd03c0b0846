/*
 * Wraps the deep-link payload read from the JSON key canvassDeepLink, defaulting to null.
 */
package com.yahoo.canvass.stream.data.entity.stream

import com.google.gson.annotations.SerializedName

data class CanvassReplyDeeplink(
    @SerializedName("canvassDeepLink")
    val canvassReplyDeeplinks: CanvassReplyDeeplinkWrapper? = null
)
