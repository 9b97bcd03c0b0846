/*
 * Holds the MessagesCount that Gson reads from the JSON canvassMessages object.
 */
package com.yahoo.canvass.stream.data.entity.count

import com.google.gson.annotations.SerializedName

data class CanvassMessagesCount(
        @SerializedName("canvassMessages")
        val countWrapper: MessagesCount? = null)
