/*
 * Maps a JSON meta object, plus a key supplied separately, onto the Meta properties. id, title and
 * type are required, because getString throws when they are absent. link and followingCount fall
 * back to an empty string and 0.
 */
package com.yahoo.mobile.client.android.apactv.model.stream

import com.yahoo.mobile.client.android.apactv.subscription.NotiFrequency

import org.json.JSONObject

class CaptermMeta(
        val key: String,
        override val id: String,
        override val title: String,
        override val type: String,
        override val link: String,
        override val followingCount: Int,
        override val isFollowed: Boolean,
        override val notiFrequency: String
) : Meta {
    /**
     * When "following_status" is absent, isFollowed falls back to false and notiFrequency falls
     * back to NotiFrequency.UNKNOW's name.
     */
    constructor(key: String, jsonMeta: JSONObject) : this(
            key,
            jsonMeta.getString("id"),
            jsonMeta.getString("title"),
            jsonMeta.getString("type"),
            jsonMeta.optString("link"),
            jsonMeta.optInt("following_count"),
            jsonMeta.optJSONObject("following_status")?.optBoolean("is_followed") ?: false,
            jsonMeta.optJSONObject("following_status")?.optString("notification_frequency")
                    ?: NotiFrequency.UNKNOW.name) {
    }
}
