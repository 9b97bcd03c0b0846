package com.yahoo.mobile.client.android.abu.tripledots_helper.notification

/**
 * Built only from a nested "imSender" JSON object; imageUrl may be missing.
 */
data class ImSender (
    val id: ProfileId,
    val nickname: Nickname,
    val channelType: ImChannelType,
    val imageUrl: String?
)
