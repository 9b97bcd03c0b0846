/*
 * Maps a blocked-users JSON object to a total count, a nullable list of blocked authors and an
 * index string.
 */
package com.yahoo.canvass.stream.data.entity.mute

import com.google.gson.annotations.SerializedName
import com.yahoo.canvass.stream.data.entity.message.Author

data class BlockedUsers(
    @SerializedName("total")    val total: Int,
    @SerializedName("blockedUsersList")    val blockedUsersList: List<Author>?,
    @SerializedName("index") val index: String
)
