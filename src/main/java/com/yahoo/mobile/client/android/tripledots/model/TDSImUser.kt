/*
 * Holds a chat user's profile data as one Parcelable value, so @Parcelize can write it to and read
 * it from a Parcel. Most fields are nullable and mutable, and the visibility maps are read by the
 * extension functions.
 */
package com.yahoo.mobile.client.android.tripledots.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Every property has a default, so an instance can be built with no arguments; the three counts
 * are non-null and start at zero.
 */
@Parcelize
data class TDSImUser(
        var userId: String? = null,
        var avatarUrl: String? = null,
        var nickname: String? = null,
        var welcome: String? = null,
        var userAttributes: List<TDSUserAttributes>? = null,
        var guidMigration: Long? = null,
        var description: String? = null,
        var profileId: String? = null,
        var hashtags: List<String>? = null,
        var backgroundImage: BackgroundImage? = null,
        var privacyPreferences: Map<String,Boolean>? = null,
        var publicPreferences: Map<String,Boolean>? = null,
        val friendCount: Int = 0,
        val followerCount: Int = 0,
        val followingCount: Int = 0
): Parcelable {
    /**
     * Gson reads the JSON key "id" into pixelframeId, while url keeps its own name.
     */
    @Parcelize
    data class BackgroundImage(
        @SerializedName("id")
        val pixelframeId: String? = null,
        val url: String? = null
    ): Parcelable
}
