/*
 * Unwraps the JSON object whose smartLink key holds a SmartLinkResponse.
 */
package com.yahoo.canvass.stream.data.entity.post

import com.google.gson.annotations.SerializedName

data class SmartLinkResponseWrapper(
        @SerializedName("smartLink")
        val smartLinkResponse: SmartLinkResponse? = null
)
