package com.yahoo.mobile.client.android.ratingview.view

import android.text.TextUtils
import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nUtil

// Logs a rating like / unlike event through Yi13nUtil given the events metadata as params.
class LogRatingEvent(private val spaceId: Long?, // the spaceId associated with the event
        private val screenName: String?,
        private val title: String?,
        private val type: String?,
        private val contentId: String,
        private val entityId: String?,
        private val source: String? = null,
        private val requestId: String? = null) : RatingView.LogRating {

    // callback method once like icon has been clicked, logs like or unlike event depending on the
    // state of clicked button
    override fun logRatingEvent(isLike: Boolean) {
        // A null or empty screen name means nothing is logged at all, so every other field may be
        // null without blocking the event.
        if (TextUtils.isEmpty(screenName)) {
            return
        }

        // Missing optional fields are sent as empty strings rather than omitted, so every event
        // carries the same key set; only contentId is always non-null.
        val kv: MutableMap<String, String> = HashMap()
        kv[Yi13nParam.SCREEN_NAME] = screenName ?: ""
        kv[Yi13nParam.TITLE] = title ?: ""
        kv[Yi13nParam.TYPE] = type ?: ""
        kv[Yi13nParam.PSTAID] = contentId
        kv[Yi13nParam.P_SEC] = entityId ?: ""
        kv["source"] = source ?: ""
        kv["_req"] = requestId ?: ""
        // The event name follows the new state: true logs "like_click", false logs "unlike_click",
        // both under the same spaceId and params.
        if (isLike) {
            Yi13nUtil.logEvent("like_click", spaceId, kv)

        } else {
            Yi13nUtil.logEvent("unlike_click", spaceId, kv)
        }
    }
}
