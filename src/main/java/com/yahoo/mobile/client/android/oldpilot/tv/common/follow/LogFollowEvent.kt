package com.yahoo.mobile.client.android.oldpilot.tv.common.follow

/**
 * Yi13n Event Model
 *
 * @property spaceId The space id of i13n event.
 * @property screenName The page name of i13n event screen.
 * @property followEventName The follow click event name.
 * @property unFollowEventName The unfollow click event name.
 * @property categoryId Optional. The category id of the i13n event.
 * @property postId Optional. The postId of the i13n event.
 */
data class LogFollowEvent(
    val spaceId: Long,
    val screenName: String,
    val followEventName: String = "follow_click",
    val unFollowEventName: String = "unfollow_click",
    val categoryId: String? = "",
    val postId: String = "",
)
