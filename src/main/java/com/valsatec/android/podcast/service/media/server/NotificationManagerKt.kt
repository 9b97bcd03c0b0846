@file:JvmName("NotificationManagerKt")

package com.valsatec.android.podcast.service.media.server

/**
 * The unique identifier of the Now Playing notification.
 */
const val NOW_PLAYING_NOTIFICATION_ID = 45881

/**
 * The unique identifier of the Now Playing notification channel.
 */
const val NOW_PLAYING_CHANNEL_ID = "com.valsatec.android.podcast.NOW_PLAYING"
