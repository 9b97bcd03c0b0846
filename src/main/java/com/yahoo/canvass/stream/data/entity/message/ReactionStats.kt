/*
 * Holds a message's vote and reply counts, read from JSON by Gson and passed between Android
 * components as a Parcelable.
 */
package com.yahoo.canvass.stream.data.entity.message

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the Parcel code; up, down and reply counts can be changed in place, while
 * the abuse count is fixed.
 */
@Parcelize
data class ReactionStats(
    @SerializedName("upVoteCount")
    var upVoteCount: Int,
    @SerializedName("downVoteCount")
    var downVoteCount: Int,
    @SerializedName("abuseVoteCount")
    val abuseVoteCount: Int,
    @SerializedName("replyCount")
    var replyCount: Int
) : Parcelable
