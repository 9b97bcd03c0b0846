/*
 * Vote payload with context, message and reply ids, a vote type and abuse details. Gson maps the
 * reply id from "replyID", and isAbuse defaults to false when the object is built in Kotlin.
 */
package com.yahoo.canvass.stream.data.entity.vote

import com.google.gson.annotations.SerializedName

data class Vote(
    @SerializedName("contextId")
    val contextId: String? = null,
    @SerializedName("messageId")
    val messageId: String? = null,
    @SerializedName("replyID")
    val replyId: String? = null,
    @SerializedName("voteType")
    val voteType: String? = null,
    @SerializedName("abuseReason")
    val abuseReason: String? = null,
    @SerializedName("isAbuse")
    val isAbuse: Boolean = false
)
