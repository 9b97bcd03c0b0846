package com.yahoo.mobile.client.android.oldpilot.notification

interface Topic {

    val alias: TopicListProvider.TopicAlias

    val id: String

    val defaultVersion: Int // Version = 0 means the topic will not be subscribed by default.

    /**
     * Any positive version counts as default; zero or negative means not subscribed by default.
     */
    val isDefault: Boolean
        get() = defaultVersion > 0

    val isFixed: Boolean // True means this Topic cannot be unsubscribed from.

    val isInMbox: Boolean

    /**
     * Fixed or pending-request state can make this differ from the actual subscription.
     */
    fun shouldUiShowSubscribed(): Boolean
}
