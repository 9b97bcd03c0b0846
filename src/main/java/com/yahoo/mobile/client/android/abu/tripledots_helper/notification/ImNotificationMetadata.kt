/*
 * Carries a notification's channel id and channel type, plus the sender when the payload has one.
 */
package com.yahoo.mobile.client.android.abu.tripledots_helper.notification

typealias ChannelId = String
data class ImNotificationMetadata (
    val channelId: ChannelId,
    val channelType: ImChannelType,
    val imSender: ImSender?
)
