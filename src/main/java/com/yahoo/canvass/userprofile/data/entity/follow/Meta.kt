/*
 * Gson-mapped block holding an index string, a count and the list of follow users.
 */
package com.yahoo.canvass.userprofile.data.entity.follow

import com.google.gson.annotations.SerializedName

data class Meta(
    @SerializedName("index")
    val index: String?,

    @SerializedName("count")
    val count: Int,

    @SerializedName("users")
    val users: List<FollowUser>?
)
