package com.yahoo.mobile.client.android.abu.tripledots_helper.notification

/** A sender's profile id, as the push payload gives it. */
typealias ProfileId = String

/** A sender's display name, as the push payload gives it. */
typealias Nickname = String

/**
 * Built only from a nested "imSender" JSON object; imageUrl may be missing.
 */
data class ImSender (
    val id: ProfileId,
    val nickname: Nickname,
    val channelType: ImChannelType,
    val imageUrl: String?
)
