/*
 * Pairs a UserActivity with its ActivityEntity and an optional ContextInfo; only contextInfo is
 * declared nullable.
 */
package com.yahoo.canvass.userprofile.data.entity.useractivity.stream

import com.google.gson.annotations.SerializedName
import com.yahoo.canvass.stream.data.entity.message.ContextInfo

data class UserActivityWrapper(
        @SerializedName("userActivity") val userActivity: UserActivity,
        @SerializedName("contextInfo") val contextInfo: ContextInfo?,
        @SerializedName("activityEntity") val activityEntity: ActivityEntity
)
