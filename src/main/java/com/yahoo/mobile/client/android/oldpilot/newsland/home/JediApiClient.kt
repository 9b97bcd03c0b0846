package com.yahoo.mobile.client.android.oldpilot.newsland.home

import android.net.Uri
import com.yahoo.mobile.client.android.abu.common.network.JsonHttpClientFactory
import com.yahoo.mobile.client.android.abu.common.network.SuperApiHostProvider
import com.yahoo.mobile.client.android.abu.everyday.common.EverydayPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Reads the belt and life tools cards' content ("card pages") and the signed-in user's unseen mail
 * count from the SuperApi gateway. Both calls throw on a network or server error; callers decide
 * what a failure means.
 */
object JediApiClient {

    private const val PATH_CARD_PAGES = "/api/jedi/v1/cardpages"
    private const val PATH_MAIL_UNSEEN_COUNT = "/api/jedi/v1/mail/unseencount"

    /**
     * Returns one JSON object per requested card, keyed by the card's field value
     * (e.g. "weather", "stockTw"), for the comma separated [components].
     */
    suspend fun getCardPages(
        components: String,
        latitude: String?,
        longitude: String?
    ): JSONObject? = withContext(Dispatchers.IO) {
        val path = Uri.parse(PATH_CARD_PAGES).buildUpon()
            .appendQueryParameter("components", components)
            .apply {
                // The horoscope card's text is the saved sign's, as the belt asks for it.
                if ("horoscope" in components.split(",")) {
                    appendQueryParameter("zodiac", EverydayPreferences.getEverydayNotifyHoroscope().id)
                }
                if (latitude != null && longitude != null) {
                    appendQueryParameter("lat", latitude)
                    appendQueryParameter("lon", longitude)
                }
            }
            .build()
            .toString()
        JsonHttpClientFactory.createClient(SuperApiHostProvider.apiHost, true)
            .suspendGet(path)
            .optJSONObject("components")
    }

    /**
     * Unseen mail count of the signed-in user (the request carries the user's cookies).
     */
    suspend fun getUnseenCount(): Int = withContext(Dispatchers.IO) {
        JsonHttpClientFactory.createClient(SuperApiHostProvider.apiHost, true)
            .suspendGet(PATH_MAIL_UNSEEN_COUNT)
            .getInt("unseenCount")
    }
}
