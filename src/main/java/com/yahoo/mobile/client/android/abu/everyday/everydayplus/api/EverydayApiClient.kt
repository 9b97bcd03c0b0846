/*
 * Fetches Everyday card data and per-card setting options over HTTP and turns the JSON into
 * EverydayCard and LocationData objects. Query parameters come from the JSON parameter-definition
 * strings below, passed to CategoryParamUtil.create with an optional Location. When the resulting
 * map holds both lat and lng, convertLocationParamsToPostBody moves them into a POST body;
 * otherwise the request is a GET with every parameter in the query. The card list is cached with
 * the location it was fetched for, and setting lists are cached per setting id, both in mutable
 * fields of this singleton.
 */
package com.yahoo.mobile.client.android.abu.everyday.everydayplus.api

import android.location.Location
import android.net.Uri
import androidx.annotation.VisibleForTesting
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.app.isHK
import com.yahoo.mobile.client.android.abu.common.network.JsonHttpClientFactory
import com.yahoo.mobile.client.android.abu.everyday.EverydayConfiguration
import com.yahoo.mobile.client.android.abu.everyday.EverydayHostProvider
import com.yahoo.mobile.client.android.abu.everyday.common.model.LocationData
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.model.EverydayCard
import org.json.JSONArray
import org.json.JSONObject

object EverydayApiClient {

    /**
     * Read once, when the object is first initialised, so a host change in EverydayHostProvider
     * after that point is not picked up here.
     */
    private val URL_HOST = EverydayHostProvider.urlHostEveryday
    /**
     * All three endpoints are the same path; requests differ only by the id passed to
     * EverydayBasicUriBuilder.create and the query parameters added afterwards.
     */
    private const val URL_SINGLE_CARD_DATA_ENDPOINT = "/api/v1/gql/saved_query"
    private const val URL_CARD_DATA_ENDPOINT = "/api/v1/gql/saved_query"
    private const val URL_CARD_SETTING_DATA_ENDPOINT = "/api/v1/gql/saved_query"

    /**
     * Each constant is a JSON array of type/name entries passed as rawParams to
     * CategoryParamUtil.create; the FINE_LOCATION variants add lat and lng and are chosen only
     * when a Location is available.
     */
    private const val SINGLE_CARD_PARAMETERS_FINE_LOCATION_BOOK_TABLE_OPTION = """[
          {
            "type": "string",
            "name": "bookTableOption"
          },
          {
            "type": "string",
            "name": "lat"
          },
          {
            "type": "string",
            "name": "lng"
          }
        ]"""
    private const val SINGLE_CARD_PARAMETERS_LOCATION_BOOK_TABLE_OPTION = """[
          {
            "type": "string",
            "name": "bookTableOption"
          }
        ]"""
    private const val SINGLE_CARD_PARAMETERS_FINE_LOCATION_TRAVEL_OPTION = """[
          {
            "type": "string",
            "name": "travelOption"
          },
          {
            "type": "string",
            "name": "lat"
          },
          {
            "type": "string",
            "name": "lng"
          }
        ]"""
    private const val SINGLE_CARD_PARAMETERS_LOCATION_TRAVEL_OPTION = """[
          {
            "type": "string",
            "name": "travelOption"
          }
        ]"""
    private const val SINGLE_CARD_PARAMETERS_FINE_LOCATION_WEATHER_OPTION = """[
          {
            "type": "string",
            "name": "weatherOption"
          },
          {
            "type": "string",
            "name": "lat"
          },
          {
            "type": "string",
            "name": "lng"
          }
        ]"""
    private const val SINGLE_CARD_PARAMETERS_LOCATION_WEATHER_OPTION = """[
          {
            "type": "string",
            "name": "weatherOption"
          }
        ]"""
    private const val SINGLE_CARD_PARAMETERS_FINE_LOCATION_AIR_QUALITY_OPTION = """[
          {
            "type": "string",
            "name": "airQualityOption"
          },
          {
            "type": "string",
            "name": "lat"
          },
          {
            "type": "string",
            "name": "lng"
          }
        ]"""
    private const val SINGLE_CARD_PARAMETERS_LOCATION_AIR_QUALITY_OPTION = """[
          {
            "type": "string",
            "name": "airQualityOption"
          }
        ]"""
    private const val SINGLE_CARD_PARAMETERS_HOROSCOPE_OPTION = """[
          {
            "type": "string",
            "name": "zodiac"
          }
        ]"""
    /**
     * The card-home definitions always list lat and lng, whether or not a location is passed; the
     * HK set leaves out bookTableOption and travelOption.
     */
    private const val CARDHOME_PARAMETERS_TW = """[
          {
            "type": "string",
            "name": "zodiac"
          },
          {
            "type": "string",
            "name": "bookTableOption" 
          },
          {
            "type": "string",
            "name": "travelOption"
          },
          {
            "type": "string",
            "name": "weatherOption" 
          },
          {
            "type": "string",
            "name": "airQualityOption"
          },
          {
            "type": "string",
            "name": "lat"
          },
          {
            "type": "string",
            "name": "lng"
          }
        ]"""
    private const val CARDHOME_PARAMETERS_HK = """[
          {
            "type": "string",
            "name": "zodiac"
          },
          {
            "type": "string",
            "name": "weatherOption" 
          },
          {
            "type": "string",
            "name": "airQualityOption"
          },
          {
            "type": "string",
            "name": "lat"
          },
          {
            "type": "string",
            "name": "lng"
          }
        ]"""

    /**
     * Holds the location of the last non-empty card-list fetch (null if it was fetched without
     * one) paired with the cards it returned.
     */
    private var cardListCache: Pair<Location?, List<EverydayCard>>? = null
    /**
     * Keyed by setting id from getSettingIdByCardId, not by card id, so for example weatherHk and
     * weatherTw share one entry.
     */
    private var cardSettingCache: HashMap<String, List<LocationData>> = HashMap()

    /**
     * A null map leaves the builder untouched; entries come out in HashMap iteration order, so the
     * query-parameter order is not fixed.
     */
    private fun addQueryParameters(builder: Uri.Builder, parameters: HashMap<String, String>?): Uri.Builder {
        if (parameters != null) {
            for (entry in parameters.entries) {
                builder.appendQueryParameter(entry.key, entry.value)
            }
        }
        return builder
    }

    /**
     * The region here comes from EverydayConfiguration.getRegion(), while getCardHomeApiId reads
     * CommonModule.app.region; both must agree for the HK parameters to go with the cardHomeHk id.
     * A null result becomes an empty map, which later yields a GET with no parameters.
     */
    private fun getEverydayCardStreamParams(location: Location?): HashMap<String, String> {
        return CategoryParamUtil.create(
            rawParams = if (EverydayConfiguration.getRegion() == "HK") {
                CARDHOME_PARAMETERS_HK
            } else {
                CARDHOME_PARAMETERS_TW
            },
            location = location
        ) ?: HashMap()
    }

    /**
     * Called after convertLocationParamsToPostBody, so by then lat and lng have already been
     * removed from parameters and appear only in the POST body.
     */
    private fun getPath(endPoint: String, parameters: HashMap<String, String>?): String {
        return addQueryParameters(
            EverydayBasicUriBuilder.create(
                getCardHomeApiId(),
                EverydayConfiguration.localeProvider,
                "v2"
            ).path(endPoint),
            parameters
        ).toString()
    }

    /**
     * The builder id is "card" plus the card id with its first letter upper-cased, e.g. "travel"
     * gives "cardTravel" and "weatherHk" gives "cardWeatherHk"; an empty cardId makes substring(0,
     * 1) throw.
     */
    private fun getSingleFetchPath(
        cardId: String,
        endPoint: String,
        parameters: HashMap<String, String>?
    ): String {
        return addQueryParameters(
            EverydayBasicUriBuilder.create(
                "card${cardId.substring(0, 1).uppercase()}${cardId.substring(1)}",
                EverydayConfiguration.localeProvider
            ).path(endPoint),
            parameters
        ).toString()
    }

    /**
     * Setting requests carry no query parameters; the setting id alone selects the data.
     */
    private fun getSettingPath(endPoint: String, id: String): String {
        return EverydayBasicUriBuilder.create(
            id,
            EverydayConfiguration.localeProvider
        ).path(endPoint).toString()
    }

    /**
     * Unknown card ids return null, so getEverydaySingleCard sends a GET with no parameters;
     * horoscope never takes a location, and the HK/TW variants of weather and air quality share
     * the same definitions.
     */
    private fun getSingleFetchParams(cardId: String, location: Location? = null): HashMap<String, String>? {
        return when (cardId) {
            "bookTable" -> CategoryParamUtil.create(
                rawParams = if (location != null) {
                    SINGLE_CARD_PARAMETERS_FINE_LOCATION_BOOK_TABLE_OPTION
                } else {
                    SINGLE_CARD_PARAMETERS_LOCATION_BOOK_TABLE_OPTION
                },
                location = location
            )
            "travel" -> CategoryParamUtil.create(
                rawParams = if (location != null) {
                    SINGLE_CARD_PARAMETERS_FINE_LOCATION_TRAVEL_OPTION
                } else {
                    SINGLE_CARD_PARAMETERS_LOCATION_TRAVEL_OPTION
                },
                location = location
            )
            "weatherHk" -> CategoryParamUtil.create(
                rawParams = if (location != null) {
                    SINGLE_CARD_PARAMETERS_FINE_LOCATION_WEATHER_OPTION
                } else {
                    SINGLE_CARD_PARAMETERS_LOCATION_WEATHER_OPTION
                },
                location = location
            )
            "weatherTw" -> CategoryParamUtil.create(
                rawParams = if (location != null) {
                    SINGLE_CARD_PARAMETERS_FINE_LOCATION_WEATHER_OPTION
                } else {
                    SINGLE_CARD_PARAMETERS_LOCATION_WEATHER_OPTION
                },
                location = location
            )
            "airQualityTw" -> CategoryParamUtil.create(
                rawParams = if (location != null) {
                    SINGLE_CARD_PARAMETERS_FINE_LOCATION_AIR_QUALITY_OPTION
                } else {
                    SINGLE_CARD_PARAMETERS_LOCATION_AIR_QUALITY_OPTION
                },
                location = location
            )
            "airQualityHk" -> CategoryParamUtil.create(
                rawParams = if (location != null) {
                    SINGLE_CARD_PARAMETERS_FINE_LOCATION_AIR_QUALITY_OPTION
                } else {
                    SINGLE_CARD_PARAMETERS_LOCATION_AIR_QUALITY_OPTION
                },
                location = location
            )
            "horoscope" -> CategoryParamUtil.create(
                rawParams = SINGLE_CARD_PARAMETERS_HOROSCOPE_OPTION
            )
            else -> null
        }
    }

    /**
     * Walks the options tree depth-first: each node's children are parsed before the node is
     * added, and a node without an "options" array gets an empty child list. "name" is required
     * and getString throws if it is missing, while "id" is read with optString and does not throw.
     */
    private fun parseSettingArea(areaList: MutableList<LocationData>, jsonArray: JSONArray) {
        for (i in 0 until jsonArray.length()) {
            val jsonObject = jsonArray.getJSONObject(i)
            val name = jsonObject.getString("name")
            val key = jsonObject.optString("id")
            val children = ArrayList<LocationData>()

            jsonObject.optJSONArray("options")?.let { parseSettingArea(children, it) }

            areaList.add(LocationData(name, key, children))
        }
    }

    /**
     * Mutates params: when both lat and lng are present they are removed from the map and returned
     * as {"templateVariableValues": {"lat": ..., "lng": ...}}. For example {weatherOption, lat,
     * lng} leaves only weatherOption in the map for the query string. If only one of the two is
     * present, nothing is removed and null is returned, so the request falls back to GET with both
     * in the query.
     */
    fun convertLocationParamsToPostBody(params: HashMap<String, String>?): JSONObject? {
        val variableJSONObject = JSONObject()
        if (params == null) return null

        if (params.containsKey("lat") && params.containsKey("lng")) {
            variableJSONObject.put("lat", params["lat"])
            variableJSONObject.put("lng", params["lng"])
            params.remove("lat")
            params.remove("lng")
            return JSONObject().put("templateVariableValues", variableJSONObject)
        } else {
            return null
        }
    }

    /**
     * Picks the builder id for the card-home request used by getPath.
     */
    private fun getCardHomeApiId(): String {
        return if (CommonModule.app.region.isHK) {
            "cardHomeHk"
        } else {
            "cardHomeTw"
        }
    }

    /**
     * forceRefresh defaults to true, so the cache is used only when a caller passes false
     * explicitly.
     */
    suspend fun getEverydayCardList(
        location: Location? = null,
        forceRefresh: Boolean = true
    ): List<EverydayCard> {
        if (!shouldRefreshCardList(location, forceRefresh)) {
            // cardListCache is non-null here because shouldRefreshCardList returns true whenever
            // it is null.
            return cardListCache!!.second
        }

        // Parameters must be built and split into the body before getPath runs, since getPath
        // appends whatever is left in params.
        val params = getEverydayCardStreamParams(location)
        val postBody = convertLocationParamsToPostBody(params)
        val jsonHttpClient = JsonHttpClientFactory.createClient(URL_HOST)

        val response = if (postBody != null) {
            jsonHttpClient.suspendPost(
                getPath(URL_CARD_DATA_ENDPOINT, params),
                postBody
            )
        } else {
            jsonHttpClient.suspendGet(getPath(URL_CARD_DATA_ENDPOINT, params))
        }

        // Missing "data", "pageComposite", "order" or "components" keys make
        // getJSONObject/getJSONArray throw JSONException, which propagates to the caller.
        val pageComposite = response.getJSONObject("data").getJSONObject("pageComposite")
        val cardList: MutableList<EverydayCard> = ArrayList()
        val order = pageComposite.getJSONArray("order")
        val components = pageComposite.getJSONObject("components")

        // Cards follow the server's "order" array. An id with no entry in "components" and cards
        // the factory cannot build are dropped rather than failing the whole list.
        for (i in 0 until order.length()) {
            val cardId = order.getString(i)
            val component = components.optJSONObject(cardId) ?: continue
            val newCard = EverydayCardFactory.newInstanceByJson(component, cardId)
            if (newCard != null) {
                cardList.add(newCard)
            }
        }

        // An empty result is not cached, so an earlier non-empty list stays in the cache and a
        // later call with forceRefresh false can still return it.
        if (cardList.isNotEmpty()) {
            cardListCache = Pair(location, cardList)
        }

        return cardList
    }

    /**
     * Reuses the cache only when refresh is not forced, a cache exists, and both locations are
     * null or both non-null and at most 200 m apart (distanceTo is in metres). For example a cache
     * fetched at point A and a new location 150 m away reuse the cache, while 250 m away triggers
     * a fetch.
     */
    private fun shouldRefreshCardList(location: Location?, forceRefresh: Boolean): Boolean {
        return (
            forceRefresh || // Force refresh
                cardListCache == null || // Cache not exist
                (location == null && cardListCache?.first != null) || // Location updated
                (location != null && cardListCache?.first == null) || // Location updated
                (location != null && cardListCache?.first != null && location.distanceTo(cardListCache!!.first!!) > 200f) // Location updated
            )
    }

    /**
     * Not cached; a response without a component for cardId makes getJSONObject throw, and a
     * component the factory cannot build raises an Exception instead of returning null.
     */
    suspend fun getEverydaySingleCard(cardId: String, location: Location?): EverydayCard {
        val jsonHttpClient = JsonHttpClientFactory.createClient(URL_HOST)
        val singleFetchParams = getSingleFetchParams(cardId, location)
        val postBody = convertLocationParamsToPostBody(singleFetchParams)
        val response = if (postBody != null) {
            jsonHttpClient.suspendPost(
                getSingleFetchPath(cardId, URL_SINGLE_CARD_DATA_ENDPOINT, singleFetchParams),
                postBody
            )
        } else {
            jsonHttpClient.suspendGet(
                getSingleFetchPath(cardId, URL_SINGLE_CARD_DATA_ENDPOINT, singleFetchParams)
            )
        }

        val json = response.getJSONObject("data")
            .getJSONObject("pageComposite")
            .getJSONObject("components")
            .getJSONObject(cardId)
        return EverydayCardFactory.newInstanceByJson(json, cardId) ?: throw Exception("newInstanceByJson: Unable to create card")
    }

    /**
     * Card ids without a setting id return an empty list without any request. The cache is used
     * only when forceRefresh is false and the stored list is non-empty; the list returned after a
     * fetch is the same object placed in cardSettingCache.
     */
    suspend fun getSetting(cardId: String, forceRefresh: Boolean = true): List<LocationData> {
        val idName = getSettingIdByCardId(cardId)
        val mainArea = mutableListOf<LocationData>()
        if (idName == null) return mainArea
        if (!forceRefresh && cardSettingCache[idName] != null && cardSettingCache[idName]?.isNotEmpty() == true) {
            return cardSettingCache[idName]!!
        }

        val jsonHttpClient = JsonHttpClientFactory.createClient(URL_HOST)
        val response = jsonHttpClient.suspendGet(
            getSettingPath(URL_CARD_SETTING_DATA_ENDPOINT, idName)
        )
        val jsonOptions = response.getJSONObject("data")
            .getJSONObject("result")
            .getJSONArray("options")
        parseSettingArea(mainArea, jsonOptions)

        if (mainArea.isNotEmpty()) {
            cardSettingCache[idName] = mainArea
        }
        return mainArea
    }

    /**
     * Runs the same steps as getSetting(cardId, forceRefresh) and reads and writes the same
     * cardSettingCache.
     */
    suspend fun suspendGetSetting(cardId: String, forceRefresh: Boolean = true): List<LocationData> {
        val idName = getSettingIdByCardId(cardId)
        val mainArea = mutableListOf<LocationData>()
        if (idName == null) return mainArea
        if (!forceRefresh && cardSettingCache[idName] != null && cardSettingCache[idName]?.isNotEmpty() == true) {
            return cardSettingCache[idName]!!
        }

        val jsonHttpClient = JsonHttpClientFactory.createClient(URL_HOST)
        val response = jsonHttpClient.suspendGet(
            getSettingPath(URL_CARD_SETTING_DATA_ENDPOINT, idName)
        )
        val jsonOptions = response.getJSONObject("data")
            .getJSONObject("result")
            .getJSONArray("options")
        parseSettingArea(mainArea, jsonOptions)

        if (mainArea.isNotEmpty()) {
            cardSettingCache[idName] = mainArea
        }
        return mainArea
    }

    /**
     * Uses the default forceRefresh of true, so this overload always goes to the network for
     * supported cards.
     */
    suspend fun getSetting(card: EverydayCard): List<LocationData> {
        return getSetting(card.id)
    }

    /**
     * Never makes a request: returns the cached list for the card's setting id, or an empty list
     * if the card has no setting id or nothing non-empty has been fetched for it yet.
     */
    fun getSettingCachedData(cardId: String): List<LocationData> {
        return getSettingIdByCardId(cardId)?.let {
            cardSettingCache[it]
        } ?: emptyList()
    }

    /**
     * HK and TW variants map to the same setting id; horoscope and any other id return null, which
     * getSetting and getSettingCachedData turn into an empty list.
     */
    @VisibleForTesting
    fun getSettingIdByCardId(cardId: String): String? {
        return when (cardId) {
            "weatherHk" -> return "cardWeatherOptions"
            "weatherTw" -> return "cardWeatherOptions"
            "travel" -> return "cardTravelOptions"
            "airQualityHk" -> return "cardAirQualityOptions"
            "airQualityTw" -> return "cardAirQualityOptions"
            "bookTable" -> return "cardBookTableOptions"
            else -> null
        }
    }
}
