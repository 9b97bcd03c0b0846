/*
 * Wraps the JSON object whose "blockedUsers" key holds a whole BlockedUsers object.
 */
package com.yahoo.canvass.stream.data.entity.mute

import com.google.gson.annotations.SerializedName

data class BlockedUsersListWrapper(
    @SerializedName("blockedUsers") val blockedUsers: BlockedUsers
)
