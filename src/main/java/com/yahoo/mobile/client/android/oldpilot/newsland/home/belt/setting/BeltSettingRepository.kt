/*
 * Fetches and saves the order and content of the home belt cards from the super API, picking
 * Taiwan or Hong Kong paths and API versions from CommonModule.isTaiwan. getBeltCardsAndAllCards
 * reads the order endpoint and splits it into pinned, user-defined and default id lists. Callers
 * can then pass chosen ids to getBeltContent, which builds its URI and body with
 * getBeltRequestAndPathV2 and posts them. updateUserDefinedList first fetches a crumb through
 * getCrumb, adds it as a query parameter, then posts the new order. Each request uses a newly
 * created JSON client for the current SuperApiHostProvider host.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.setting

import android.location.Location
import androidx.annotation.VisibleForTesting
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.network.BasicUriBuilder
import com.yahoo.mobile.client.android.abu.common.network.JsonHttpClientFactory
import com.yahoo.mobile.client.android.abu.common.network.SuperApiHostProvider
import com.yahoo.mobile.client.android.abu.common.utils.mapItemSafely
import com.yahoo.mobile.client.android.abu.everyday.common.EverydayPreferences
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.BeltCard
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.getWeatherOption
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.shouldIncludeTheCard
import com.yahoo.mobile.client.android.oldpilot.settings.DeveloperPreferences
import com.yahoo.mobile.client.share.logging.Log
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import java.util.Locale

internal class BeltSettingRepository {

    /**
     * Runs on the IO dispatcher; Taiwan uses v2 and Hong Kong v1. A missing data, pageComposite or
     * order object makes getJSONObject throw, and getBeltCardsAndAllCards catches that.
     */
    private suspend fun getBeltOrder(): JSONObject = withContext(Dispatchers.IO) {
        val superApiHost = SuperApiHostProvider.apiHost
        val cardOrderPath = if (CommonModule.isTaiwan) CARD_BELT_ORDER_PATH_TW else CARD_BELT_ORDER_PATH_HK
        val cardOrderVersion = if (CommonModule.isTaiwan) API_VERSION_2 else API_VERSION_1
        val cardOrderURI = BasicUriBuilder.createSuperUri(cardOrderPath, version = cardOrderVersion)
            .build().toString()
        JsonHttpClientFactory.createClient(superApiHost, true).suspendGet(cardOrderURI)
            .getJSONObject("data")
            .getJSONObject("pageComposite")
            .getJSONObject("order")
    }

    /**
     * Unlike getBeltOrder, this does not switch to Dispatchers.IO, so it runs in the caller's
     * coroutine context. A missing data object or crumb field throws.
     */
    private suspend fun getCrumb(): String {
        val superApiHost = SuperApiHostProvider.apiHost
        val crumbUri = BasicUriBuilder.createSuperUri(CRUMB_PATH, version = API_VERSION_1)
            .build().toString()
        val response = JsonHttpClientFactory.createClient(superApiHost, true).suspendGet(crumbUri)
        return response.getJSONObject("data").getString("crumb")
    }

    /**
     * Return three lists of card ids (pinnedCards / userSelectedCards / allCardsList),
     * each keeping only known cards that should be included.
     */
    suspend fun getBeltCardsAndAllCards(): Triple<List<String>, List<String>, List<String>> {
        // Any failure other than cancellation is logged and turned into three empty lists, so
        // callers never see a network or JSON error here.
        return try {
            val beltOrder = getBeltOrder()
            // For each list, a missing array becomes an empty list. Ids keep the server order and
            // are dropped unless both BeltCard.isKnownCards and shouldIncludeTheCard accept them.
            Triple(
                beltOrder
                    .optJSONArray("pinned")?.mapItemSafely { jsonArray, i -> jsonArray.optString(i) }
                    .orEmpty().filter(BeltCard.isKnownCards)
                    .filter { it.shouldIncludeTheCard() },

                beltOrder
                    .optJSONArray("userDefined")?.mapItemSafely { jsonArray, i -> jsonArray.optString(i) }
                    .orEmpty().filter(BeltCard.isKnownCards)
                    .filter { it.shouldIncludeTheCard() },

                beltOrder
                    .optJSONArray("default")?.mapItemSafely { jsonArray, i -> jsonArray.optString(i) }
                    .orEmpty().filter(BeltCard.isKnownCards)
                    .filter { it.shouldIncludeTheCard() }
            )
        } catch (exception: CancellationException) {
            // Rethrown first so coroutine cancellation is not swallowed by the generic Exception
            // handler below.
            throw exception
        } catch (exception: Exception) {
            Log.e(TAG, "Request failed with exception: $exception")
            Triple(listOf(), listOf(), listOf())
        }
    }

    /**
     * There is no try/catch here, so request and JSON errors, such as a missing components object,
     * propagate to the caller.
     */
    suspend fun getBeltContent(cardIdList: List<String>, location: Location?): JSONObject =
        withContext(Dispatchers.IO) {
            val superApiHost = SuperApiHostProvider.apiHost
            val (beltContentPath, bodyJson) = getBeltRequestAndPathV2(cardIdList, location)
            val response = JsonHttpClientFactory.createClient(superApiHost, true)
                .suspendPost(beltContentPath, bodyJson)
            response
                .getJSONObject("data")
                .getJSONObject("pageComposite")
                .getJSONObject("components")
        }

    /**
     * Each option read from preferences is kept only when the matching card id is in withList. A
     * null withList therefore drops every option and adds no with-flags. Returns the URI string
     * and the POST body.
     */
    @VisibleForTesting
    fun getBeltRequestAndPathV2(
        withList: List<String>? = null,
        location: Location?
    ): Pair<String, JSONObject> {
        val weather = getWeatherOption()
            .takeIf {
                if (CommonModule.isTaiwan) {
                    withList?.contains("weatherTw") == true
                } else {
                    withList?.contains("weatherHk") == true
                }
            }

        val aqi = EverydayPreferences.getEverydayAirLocationV3()
            .takeIf {
                when {
                    CommonModule.isTaiwan -> withList?.contains("airQualityTw") == true
                    // In Hong Kong with the new card home page enabled, the air-quality option
                    // follows the weatherHk card instead of airQualityHk.
                    DeveloperPreferences.isEnableNewCardHomePage -> withList?.contains("weatherHk") == true
                    else -> withList?.contains("airQualityHk") == true
                }
            }

        val travel = EverydayPreferences.getEverydayTravelLocationId()
            .takeIf { withList?.contains("travel") == true }

        val horoscope = EverydayPreferences.getEverydayHoroscope().id
            .takeIf { withList?.contains("horoscope") == true }

        val cardBeltPath = if (CommonModule.isTaiwan) CARD_BELT_PATH_TW else CARD_BELT_PATH_HK
        val apiVersion = if (CommonModule.isTaiwan) API_VERSION_2 else API_VERSION_1
        // Only options that survived takeIf become query parameters; for example, withList
        // ["horoscope"] adds only zodiac.
        val beltUri = BasicUriBuilder.createSuperUri(cardBeltPath, version = apiVersion)
            .apply {
                horoscope?.let { this.appendQueryParameter("zodiac", it) }
                weather?.let { this.appendQueryParameter("weatherOption", it) }
                aqi?.let { this.appendQueryParameter("airQualityOption", it) }
                travel?.let { this.appendQueryParameter("travelOption", it) }
            }.build()
            .toString()

        val pathLat = "lat"
        val pathLng = "lng"
        val bodyJson = JSONObject().apply {
            put(
                "templateVariableValues",
                JSONObject().apply {
                    // Coordinates are sent only when weather, aqi or travel equals MY_LOCATION or
                    // MY_LOCATION_WEATHER.
                    if (listOf(weather, aqi, travel).any { it == "MY_LOCATION" || it == "MY_LOCATION_WEATHER" }) {
                        // A null location or a coordinate of exactly 0.0 counts as missing. Both
                        // values must be present, otherwise neither lat nor lng is put.
                        val latitude = location?.latitude.takeIf { it != 0.0 }?.toString()
                        val longitude = location?.longitude.takeIf { it != 0.0 }?.toString()
                        if (latitude != null && longitude != null) {
                            put(pathLat, latitude)
                            put(pathLng, longitude)
                        }
                    }
                    // Each id becomes a true flag named "with" plus the id with its first letter
                    // uppercased, for example "weatherTw" becomes "withWeatherTw". Locale.US keeps
                    // this independent of the device locale.
                    withList?.forEach { name ->
                        put(
                            "with${
                                name.replaceFirstChar {
                                    if (it.isLowerCase()) it.titlecase(Locale.US) else it.toString()
                                }
                            }",
                            true
                        )
                    }
                }
            )
        }.also {
            Log.d(TAG, "bodyJsonObject: $it path: $beltUri")
        }

        return Pair(
            beltUri,
            bodyJson
        )
    }

    /**
     * Sends each card's cardKey.fieldValue, in list order, under beltCardOrderInput.orders. The
     * response is ignored and failures propagate to the caller.
     */
    suspend fun updateUserDefinedList(beltCardList: List<BeltCard>) {
        val bodyJson = JSONObject().apply {
            put(
                "templateVariableValues",
                JSONObject().apply {
                    val beltCardOrderInput = JSONObject().apply {
                        val beltCardOrders = JSONArray()
                        beltCardList.map { it.cardKey.fieldValue }.forEach {
                            beltCardOrders.put(it)
                        }
                        put("orders", beltCardOrders)
                    }
                    put(BELT_CARD_ORDER_INPUT, beltCardOrderInput)
                }
            )
        }
        val superApiHost = SuperApiHostProvider.apiHost
        val cardOrderPath = BasicUriBuilder.createSuperUri(CARD_UPSERT_BELT_CARD_ORDERS, version = API_VERSION_1)
        // getCrumb runs while the URI is built, so every update first makes a separate crumb
        // request before the POST.
        val cardOrderURI = cardOrderPath.appendQueryParameter(
            "crumb",
            getCrumb()
        )
            .build().toString()
        JsonHttpClientFactory.createClient(superApiHost, true)
            .suspendPost(cardOrderURI, bodyJson)
    }

    /**
     * Path names and versions are combined by BasicUriBuilder.createSuperUri; region-specific
     * pairs are chosen at each call by CommonModule.isTaiwan.
     */
    private companion object {
        const val CRUMB_PATH = "user-preference-crumb"
        const val CARD_UPSERT_BELT_CARD_ORDERS = "upsert-belt-card-orders"
        const val BELT_CARD_ORDER_INPUT = "beltCardOrderInput"
        const val CARD_BELT_ORDER_PATH_HK = "cardBeltOrderHk"
        const val CARD_BELT_ORDER_PATH_TW = "cardBeltOrderTw"
        const val CARD_BELT_PATH_HK = "cardBeltHk"
        const val CARD_BELT_PATH_TW = "cardBeltTw"
        const val API_VERSION_1 = "v1"
        const val API_VERSION_2 = "v2"
        const val TAG = "BeltSettingRepository"
    }
}
