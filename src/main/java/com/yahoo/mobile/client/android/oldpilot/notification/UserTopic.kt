/*
 * Models a user-level topic that counts as subscribed once it holds a guid, while the inherited
 * request state decides what the UI shows.
 */
package com.yahoo.mobile.client.android.oldpilot.notification

data class UserTopic(override val id: String,
                     override val alias: TopicListProvider.TopicAlias,
                     override val defaultVersion: Int = 0,
		            override val isFixed : Boolean = false,
                     override val isInMbox: Boolean,
                     val isGuidCheckEnabled: Boolean,
                     var guid: String? = null
) : RequestableTopic(), Topic

{

	override fun shouldUiShowSubscribed(): Boolean {
            // Fixed topics always show as subscribed; otherwise a pending request overrides the
            // guid-based state.
            if (isFixed) return true

            return when (requestState) {
                Request.None -> isSubscribed
                Request.Subscribe -> true
                Request.Unsubscribe -> false
            }
        }

    val isSubscribed: Boolean
        get() {
            return guid != null
        }

}
