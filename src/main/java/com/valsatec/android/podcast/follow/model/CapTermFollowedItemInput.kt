package com.valsatec.android.podcast.follow.model

/**
 * FollowedItem input for [FollowType.CAP_TERM]
 */
class CapTermFollowedItemInput(
    id: String,
    notificationFrequency: NotificationFrequency? = null,
    val term: String
) : FollowedItemInput(id, FollowType.CAP_TERM, notificationFrequency)
