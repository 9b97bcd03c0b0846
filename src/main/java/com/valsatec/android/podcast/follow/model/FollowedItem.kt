package com.valsatec.android.podcast.follow.model

/**
 * The topic model for the following feature
 */
data class FollowedItem(
    val id: String,
    val isFollowed: Boolean,
    val notificationFrequency: NotificationFrequency
)
