/*
 * Gson model for one user activity, holding the same createTs, type, message and userDetails keys
 * as ActivityEntity, renamed to createdAt and author.
 */
package com.yahoo.canvass.userprofile.data.entity.useractivity.stream

import com.google.gson.annotations.SerializedName
import com.yahoo.canvass.stream.data.entity.message.Author
import com.yahoo.canvass.stream.data.entity.message.Message

data class UserActivity(
        @SerializedName("createTs") val createdAt: Long,
        @SerializedName("type") val type: String?,
        @SerializedName("message") val message: Message?,
        @SerializedName("userDetails") val author: Author?
)
