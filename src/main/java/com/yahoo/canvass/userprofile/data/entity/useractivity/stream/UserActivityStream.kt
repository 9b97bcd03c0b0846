/*
 * One user's activity stream, holding an index string, a count read from the key totalActivity,
 * and the list of wrapped activities.
 */
package com.yahoo.canvass.userprofile.data.entity.useractivity.stream

import com.google.gson.annotations.SerializedName

data class UserActivityStream(
        @SerializedName("index") val index: String?,
        @SerializedName("totalActivity") val count: Int,
        @SerializedName("userActivityList") val userActivityList: List<UserActivityWrapper>
)
