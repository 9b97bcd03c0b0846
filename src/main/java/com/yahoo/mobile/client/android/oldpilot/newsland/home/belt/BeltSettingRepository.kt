/*
 * Fetches and saves the order of belt cards and loads the cards' content from the super API host.
 * The order and content endpoints switch between Taiwan and Hong Kong names and API versions based
 * on CommonModule.isTaiwan. getBeltCardsAndAllCards reads three order lists through getBeltOrder.
 * getBeltContent builds its path and body with getBeltRequestAndPathV2, posts them, then passes
 * the card ids and components to a follow-up action. updateUserDefinedList must first fetch a
 * crumb through getCrumb and append it to its upsert request.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.belt

import android.location.Location
import androidx.annotation.VisibleForTesting
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.network.BasicUriBuilder
import com.yahoo.mobile.client.android.abu.common.network.JsonHttpClientFactory
import com.yahoo.mobile.client.android.abu.common.network.SuperApiHostProvider
import com.yahoo.mobile.client.android.abu.common.utils.mapItemSafely
import com.yahoo.mobile.client.android.abu.everyday.common.EverydayPreferences
import com.yahoo.mobile.client.android.oldpilot.notification.NotificationSubscriptionsManager
import com.yahoo.mobile.client.share.logging.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import java.util.Locale

class BeltSettingRepository {

    /**
     * Returns the pinned, user-defined and default lists in that order, each in server order with
     * unknown or excluded ids dropped. Any exception, such as a network failure or a missing
     * response key, is logged and yields three empty lists, so callers see failure the same as an
     * empty order.
     */
    suspend fun getBeltCardsAndAllCards(): Triple<List<String>, List<String>, List<String>> {
        try {
            val response = getBeltOrder()
            // A missing array becomes an empty list through orEmpty. Ids must pass
            // BeltCard.isKnownCards and then shouldIncludeTheCard.
            val pinnedList = response.optJSONArray(CARDS_ORDER_KEY_PINNED)?.mapItemSafely { jsonArray: JSONArray, index: Int ->
                jsonArray.optString(index)
            }.orEmpty().filter { BeltCard.isKnownCards.invoke(it) }
                .filter { it.shouldIncludeTheCard() }
            val userDefinedList = response.optJSONArray(CARDS_ORDER_KEY_USER_DEFINED)?.mapItemSafely { jsonArray: JSONArray, index: Int ->
                jsonArray.optString(index)
            }.orEmpty().filter { BeltCard.isKnownCards.invoke(it) }
                .filter { it.shouldIncludeTheCard() }
            // The default key supplies the full card list, returned third as allCardList.
            val allCardList = response.optJSONArray(CARDS_ORDER_KEY_DEFAULT)?.mapItemSafely { jsonArray: JSONArray, index: Int ->
                jsonArray.optString(index)
            }.orEmpty()
                .filter { BeltCard.isKnownCards.invoke(it) }
                .filter { it.shouldIncludeTheCard() }

            Log.d(
                TAG,
                "getBeltCardsAndAllCards() pinnedList: $pinnedList userDefinedList: $userDefinedList allCardList: $allCardList"
            )

            return Triple(pinnedList, userDefinedList, allCardList)
        } catch (e: Exception) {
            Log.e(TAG, "Request failed with exception: $e")
        }
        return Triple(emptyList(), emptyList(), emptyList())
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun getBeltRequestAndPathV2(
        withList: List<String>? = null,
        location: Location?,
    ): Pair<String, JSONObject> {
        // The weather option is sent only when withList names the region's weather card: weatherTw
        // in Taiwan, weatherHk elsewhere. A null withList drops all three options.
        val everydayWeatherLocation = getWeatherOption()
            .takeIf { withList?.contains(if (CommonModule.isTaiwan) "weatherTw" else "weatherHk") ?: false }
        // Air quality is tied to weatherHk in every region, so in Taiwan it is sent only if
        // withList also contains weatherHk.
        val everydayAirLocation = EverydayPreferences.getEverydayAirLocationV3()
            .takeIf { withList?.contains("weatherHk") ?: false }
        // The horoscope id is sent only when horoscope is in withList.
        val everydayHoroscope = EverydayPreferences.getEverydayNotifyHoroscope().id
            .takeIf { withList?.contains("horoscope") ?: false }
        // Taiwan uses cardBeltTw v2 and other regions use cardBeltHk v1. An option that is null
        // leaves its query parameter out.
        val uri = BasicUriBuilder.createSuperUri(
            if (CommonModule.isTaiwan) "cardBeltTw" else "cardBeltHk",
            version = if (CommonModule.isTaiwan) "v2" else "v1"
        ).apply {
            if (everydayHoroscope != null) {
                appendQueryParameter("zodiac", everydayHoroscope)
            }
            if (everydayWeatherLocation != null) {
                appendQueryParameter("weatherOption", everydayWeatherLocation)
            }
            if (everydayAirLocation != null) {
                appendQueryParameter("airQualityOption", everydayAirLocation)
            }
        }.build().toString()

        val body = JSONObject().apply {
            put(
                "templateVariableValues",
                JSONObject().apply {
                    // Pass lat and lng only when a location option asks for the current location
                    val needCalculateDistance = listOf(everydayWeatherLocation, everydayAirLocation).any {
                        it == "MY_LOCATION" ||
                            it == "MY_LOCATION_WEATHER"
                    }

                    if (needCalculateDistance) {
                        // A coordinate of exactly 0.0 counts as missing, and both coordinates are
                        // needed. For example, lat 25.03 with lng 0.0 sends neither.
                        val lat = location?.latitude.takeIf { it != 0.0 }?.toString()
                        val lng = location?.longitude.takeIf { it != 0.0 }?.toString()
                        if (lat != null && lng != null) {
                            put("lat", lat)
                            put("lng", lng)
                        }
                    }
                    // Each card id becomes a true flag with its first letter upper-cased under
                    // Locale.US, so "horoscope" becomes "withHoroscope": true.
                    withList?.forEach { with ->
                        put("with${with.capitalize(Locale.US)}", true)
                    }
                }
            )
        }
        Log.d(TAG, "getBeltRequestAndPathV2() bodyJsonObject: $body path: $uri")
        // The path comes first and the body second, matching the destructuring in getBeltContent.
        return uri to body
    }

    /**
     * Runs on the IO dispatcher. The cast and each getJSONObject throw if the response is not an
     * object or lacks data, pageComposite or order. getBeltCardsAndAllCards catches these errors.
     */
    private suspend fun getBeltOrder(): JSONObject {
        return withContext(Dispatchers.IO) {
            val hostName = SuperApiHostProvider.apiHost
            val uri = BasicUriBuilder.createSuperUri(
                if (CommonModule.isTaiwan) { "cardBeltOrderTw" } else { "cardBeltOrderHk" },
                version = if (CommonModule.isTaiwan) "v2" else "v1"
            ).build().toString()

            val client = JsonHttpClientFactory.createClient(hostName, true)
            val response = client.suspendGet(uri) as JSONObject
            response.getJSONObject(RESPONSE_KEY_DATA)
                .getJSONObject(RESPONSE_KEY_PAGE_COMPOSITE)
                .getJSONObject(RESPONSE_KEY_ORDER)
        }
    }

    /**
     * Does not switch dispatcher itself, so it runs in the caller's context. It throws if data or
     * crumb is missing.
     */
    private suspend fun getCrumb(): String {
        val hostName = SuperApiHostProvider.apiHost
        val uri = BasicUriBuilder.createSuperUri("user-preference-crumb", version = "v1").build().toString()

        val client = JsonHttpClientFactory.createClient(hostName, true)
        val response = client.suspendGet(uri) as JSONObject

        return response.getJSONObject(RESPONSE_KEY_DATA)
            .getString(RESPONSE_KEY_CRUMB)
    }

    /**
     * Posts the cards' cardKey field values in list order as beltCardOrderInput.orders. Nothing is
     * caught here, so errors from getCrumb or the post reach the caller, and the response is
     * ignored.
     */
    suspend fun updateUserDefinedList(beltCardList: List<BeltCard>) {
        val body = JSONObject().apply {
            val templateVariableValues = JSONObject().apply {
                val orders = JSONArray().apply {
                    beltCardList.map { it.cardKey.fieldValue }.forEach {
                        put(it)
                    }
                }
                put("beltCardOrderInput", JSONObject().apply {
                    put("orders", orders)
                })
            }
            put("templateVariableValues", templateVariableValues)
        }

        val hostName = SuperApiHostProvider.apiHost
        // getCrumb runs before the post is built, so if fetching the crumb fails, no update
        // request is sent.
        val uri = BasicUriBuilder.createSuperUri("upsert-belt-card-orders", version = "v1")
            .appendQueryParameter("crumb", getCrumb())
            .build()
            .toString()

        val client = JsonHttpClientFactory.createClient(hostName, true)
        client.suspendPost(uri, body)
    }

    /**
     * laterAction defaults to refreshing notification subscriptions, and passing null skips it. It
     * runs on the IO dispatcher after parsing and before the content is returned, so an exception
     * thrown by it fails the whole call.
     */
    suspend fun getBeltContent(
        cardIdList: List<String>,
        location: Location?,
        laterAction: (suspend (List<String>, JSONObject) -> Unit)? = { cardIds, beltContent ->
            getBeltContentDefaultLaterAction(cardIds, beltContent)
        }
    ): JSONObject {
        return withContext(Dispatchers.IO) {
            val hostName = SuperApiHostProvider.apiHost
            // cardIdList serves as withList, deciding both which query options are sent and which
            // with flags the body carries.
            val (uri, body) = getBeltRequestAndPathV2(cardIdList, location)

            val client = JsonHttpClientFactory.createClient(hostName, true)
            val response = client.suspendPost(uri, body) as JSONObject

            // Returns only the components object. A response missing data, pageComposite or
            // components throws, and this method does not catch it.
            val beltContent = response.getJSONObject(RESPONSE_KEY_DATA)
                .getJSONObject(RESPONSE_KEY_PAGE_COMPOSITE)
                .getJSONObject(RESPONSE_KEY_COMPONENTS)
            Log.d(TAG, "getBeltContent() cardIdList: $cardIdList beltContent: $beltContent")

            laterAction?.invoke(cardIdList, beltContent)
            beltContent
        }
    }

    private suspend fun getBeltContentDefaultLaterAction(
        cardIdList: List<String>,
        beltContent: JSONObject
    ) {
        NotificationSubscriptionsManager.autoRefreshNotificationSubscribeByBeltContent(cardIdList, beltContent)
    }

    /**
     * Response keys used to unwrap the nested data, plus the three keys of the order object.
     */
    companion object {
        private const val RESPONSE_KEY_DATA = "data"
        private const val RESPONSE_KEY_PAGE_COMPOSITE = "pageComposite"
        private const val RESPONSE_KEY_COMPONENTS = "components"
        private const val RESPONSE_KEY_ORDER = "order"
        private const val RESPONSE_KEY_CRUMB = "crumb"

        private const val CARDS_ORDER_KEY_PINNED = "pinned"
        private const val CARDS_ORDER_KEY_USER_DEFINED = "userDefined"
        private const val CARDS_ORDER_KEY_DEFAULT = "default"

        private const val TAG = "BeltSettingRepository"
    }
}
