package com.yahoo.canvass.userprofile.data.entity.follow

import com.google.gson.annotations.SerializedName

/**
 * Wrapper class for list of follow users
 *
 */
data class FollowUsersListWrapper (
    @SerializedName("meta")
    val meta: Meta?
)
