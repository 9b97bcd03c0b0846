/*
 * Holds the MessagesCount that Gson reads from the JSON canvassReplies object.
 */
package com.yahoo.canvass.stream.data.entity.count

import com.google.gson.annotations.SerializedName

data class CanvassRepliesCount(
        @SerializedName("canvassReplies")
        val countWrapper: MessagesCount? = null)
