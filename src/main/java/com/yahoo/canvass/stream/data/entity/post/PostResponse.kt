/*
 * Gson reads the outcome of a post into message from canvassMessage or reply from canvassReply.
 */
package com.yahoo.canvass.stream.data.entity.post

import com.google.gson.annotations.SerializedName
import com.yahoo.canvass.stream.data.entity.message.Message

data class PostResponse(
    @SerializedName("canvassMessage")
    var message: Message? = null,
    @SerializedName("canvassReply")
    var reply: Message? = null
)
