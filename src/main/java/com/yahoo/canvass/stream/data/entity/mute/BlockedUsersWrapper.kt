/*
 * Unlike BlockedUsersListWrapper, here the same "blockedUsers" key holds a bare list of authors,
 * which is null by default.
 */
package com.yahoo.canvass.stream.data.entity.mute

import com.google.gson.annotations.SerializedName
import com.yahoo.canvass.stream.data.entity.message.Author

data class BlockedUsersWrapper(
    @SerializedName("blockedUsers") var blockedUsers: List<Author>? = null
)
