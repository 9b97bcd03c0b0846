/*
 * Gson model for one activity entity, holding a createTs timestamp, a type string, and an optional
 * message and author, with the author read from the key userDetails.
 */
package com.yahoo.canvass.userprofile.data.entity.useractivity.stream

import com.google.gson.annotations.SerializedName
import com.yahoo.canvass.stream.data.entity.message.Author
import com.yahoo.canvass.stream.data.entity.message.Message

/**
 * Its fields and JSON keys match UserActivity exactly.
 */
data class ActivityEntity(
        @SerializedName("createTs") val createdAt: Long,
        @SerializedName("type") val type: String?,
        @SerializedName("message") val message: Message?,
        @SerializedName("userDetails") val author: Author?
)
