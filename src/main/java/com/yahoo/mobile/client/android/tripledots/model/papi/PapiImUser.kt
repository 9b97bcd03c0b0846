/*
 * Describes one IM user's profile: identity, display text, hashtags, background image, privacy and
 * public preference maps, and social counts. Nullable fields default to null and the counts
 * default to 0.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

/**
 * Being a plain class rather than a data class, it compares by reference and has no generated
 * copy; the var fields can be changed after construction.
 */
class PapiImUser (
    val userId: String? = null,
    val welcome: String? = null,
    val avatarUrl: String? = null,
    val nickname: String? = null,
    val guidMigration: Long? = null,
    var userAttributes: String? = null,
    var description: String? = null,
    var profileId: String? = null,
    var hashtags: List<String>? = null,
    var backgroundImage: PapiImage? = null,
    var privacyPreferences: Map<String, Boolean>? = null,
    var publicPreferences: Map<String, Boolean>? = null,
    val friendCount: Int = 0,
    val followerCount: Int = 0,
    val followingCount: Int = 0
)
