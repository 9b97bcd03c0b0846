/*
 * Holds a user's follow counts, received upvotes, comment total and follow state, each read by
 * Gson from the JSON key named in its SerializedName annotation.
 */
package com.yahoo.canvass.userprofile.data.entity.useractivity.meta

import com.google.gson.annotations.SerializedName

/**
 * Only totalCommentCount and isFollowing are var, so they are the only fields that can change
 * after parsing.
 */
data class UserActivityMeta(
        @SerializedName("followeeCount") val followeeCount: Int,
        @SerializedName("followerCount") val followerCount: Int,
        @SerializedName("upVoteReceived") val upVoteReceived: Int,
        @SerializedName("totalCommentCount") var totalCommentCount: Int,
        @SerializedName("isFollowing") var isFollowing: Boolean
)
