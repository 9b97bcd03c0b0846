/*
 * Holds a push topic's settings and subscription flag, using RequestableTopic's pending-request
 * queue so the UI can show a change before it is confirmed.
 */
package com.yahoo.mobile.client.android.oldpilot.notification

import com.yahoo.mobile.client.android.oldpilot.notification.TopicListProvider.TopicAlias

data class PushTopic(
    override val id: String,
    val type: PushTopicType,
    override val alias: TopicAlias,
    override val defaultVersion: Int = 0,
    override val isFixed: Boolean = false,
    override val isInMbox: Boolean,
    val tag: Any? = null,
    var isSubscribed: Boolean = false,
) : RequestableTopic(), Topic {

    override val isDefault: Boolean get() = super<Topic>.isDefault

    /**
     * Fixed topics always show as subscribed; otherwise the latest pending request decides, and
     * isSubscribed applies when none is pending.
     */
    override fun shouldUiShowSubscribed(): Boolean = when {
        isFixed -> { true }
        else -> when (requestState) {
            Request.Subscribe -> { true }
            Request.Unsubscribe -> { false }
            Request.None -> { isSubscribed }
        }
    }
}
