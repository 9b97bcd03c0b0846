/*
 * Top-level Gson wrapper holding a UserActivityStream under the key userActivityStream.
 */
package com.yahoo.canvass.userprofile.data.entity.useractivity.stream

import com.google.gson.annotations.SerializedName

data class UserActivityStreamWrapper(
        @SerializedName("userActivityStream") val userActivityStream: UserActivityStream
)
