/*
 * Gives a Meta view of a JSON object, where each missing string becomes empty and followingCount
 * defaults to 0. isFollowed is always false and notiFrequency is always UNKNOW, since neither is
 * read from the JSON and nothing in the class sets them.
 */
package com.yahoo.mobile.client.android.apactv.model.stream

import com.yahoo.mobile.client.android.apactv.subscription.NotiFrequency

import org.json.JSONObject

class DiscoveryMeta(jsonMeta: JSONObject) : Meta {

    override val id: String = jsonMeta.optString("id")
    override val type: String = jsonMeta.optString("type")
    override val title: String = jsonMeta.optString("title")
    override val link: String = jsonMeta.optString("link")
    override val followingCount: Int = jsonMeta.optInt("following_count", 0)
    override var isFollowed: Boolean = false
        private set
    override val notiFrequency: String = NotiFrequency.UNKNOW.name

}
