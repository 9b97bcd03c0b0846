package com.yahoo.mobile.client.android.oldpilot.notification

/**
 * Links for opening a notification; DeepLinkRetriever picks which one is used.
 */
data class Action(
    /**
     * the unique id for this action type
     */
    val topicId: String,

    /**
     * the message type, if any
     */
    val type: String?,

    /**
     * the deeplink to start activity
     */
    val deeplink: String,

    /**
     * the universal link if there is no matched activity for deeplink
     */
    val universalLink: String,
)
