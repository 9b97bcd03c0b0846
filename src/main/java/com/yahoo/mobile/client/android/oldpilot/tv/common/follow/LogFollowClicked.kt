@file:JvmName("LogFollowEventKt")

package com.yahoo.mobile.client.android.oldpilot.tv.common.follow

import com.valsatec.android.podcast.follow.db.FollowState
import com.valsatec.android.podcast.follow.model.FollowType
import com.yahoo.mobile.client.android.abu.common.i13n.ImpressionUtil
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nUtil

/**
 * Log Follow/Unfollow click of i13n
 *
 * @param followId The follow id oft follow clicked.
 * @param followType The follow type ie. show/episode/creator_channel/category.
 * @param followState The state indicate follow or unfollow
 */
fun LogFollowEvent.logFollowClicked(followId: String, followType: FollowType, followState: FollowState) {
    // Ignore the log event because no space id or no pageName
    if (spaceId <= 0 || screenName.isBlank()) return

    // Keys missing from the map are left out of the event, so optional fields are only added when
    // non-empty.
    val map = HashMap<String, String>()
    map[Yi13nParam.SCREEN_NAME] = screenName
    map[Yi13nParam.TYPE] = followType.value
    map[Yi13nParam.PSTAID] = followId
    // A null or empty category id is skipped; the default empty string is never sent.
    if (!categoryId.isNullOrEmpty()) {
        map[Yi13nParam.P_CT] = categoryId
    }
    if (postId.isNotEmpty()) {
        map[Yi13nParam.POST_ID] = postId
    }
    // Any state other than TRUE is logged as an unfollow, under unFollowEventName.
    if (followState == FollowState.TRUE) {
        Yi13nUtil.logEvent(followEventName, spaceId, ImpressionUtil.addImpressionParams(map))
    } else {
        Yi13nUtil.logEvent(unFollowEventName, spaceId, ImpressionUtil.addImpressionParams(map))
    }
}
