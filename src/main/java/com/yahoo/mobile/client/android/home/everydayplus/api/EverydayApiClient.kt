/*
 * Fetches Everyday card data and setting options from the Everyday host and turns the JSON replies
 * into EverydayCard and LocationData lists. Each card fetch builds its parameters from a JSON
 * template through CategoryParamUtil. When both lat and lng are present it moves them into a POST
 * body, puts the rest in the query string, and sends a GET when no body remains or a POST
 * otherwise. The full card list is cached together with the location it was fetched for and reused
 * until a forced refresh or a location change. Missing meta or data fields are logged as
 * telemetry, not rejected.
 */
package com.yahoo.mobile.client.android.home.everydayplus.api

import android.location.Location
import android.net.Uri
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.core.network.HttpError
import com.yahoo.mobile.client.android.abu.core.network.JsonHttpClientFactory
import com.yahoo.mobile.client.android.abu.core.network.JsonHttpClientUtils
import com.yahoo.mobile.client.android.abu.core.telemetry.ApiRequestMethod
import com.yahoo.mobile.client.android.abu.core.telemetry.ErrorCode
import com.yahoo.mobile.client.android.abu.core.telemetry.LogLevel
import com.yahoo.mobile.client.android.abu.core.telemetry.TelemetryLogUtil
import com.yahoo.mobile.client.android.home.HomeHostProvider
import com.yahoo.mobile.client.android.home.HomeModuleConfiguration
import com.yahoo.mobile.client.android.home.everydayplus.model.EverydayCard
import com.yahoo.mobile.client.android.home.everydayplus.model.LocationData
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.security.KeyManagementException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.util.Locale

object EverydayApiClient {

    /**
     * All three endpoints share one path. Requests differ only by the API id passed to
     * EverydayBasicUriBuilder.create and by their query parameters.
     */
    private const val URL_CARD_DATA_ENDPOINT = "/api/v1/gql/saved_query"
    private const val URL_SINGLE_CARD_DATA_ENDPOINT = "/api/v1/gql/saved_query"
    private const val URL_CARD_SETTING_DATA_ENDPOINT = "/api/v1/gql/saved_query"

    /**
     * The templates below are JSON arrays of type and name pairs. CategoryParamUtil reads only
     * each name, so the type fields and the whitespace have no effect.
     */
    private const val SINGLE_CARD_PARAMETERS_LOCATION_WARTHER_OPTION =
        "[\n" +
                "          {\n" +
                "            \"type\": \"string\",\n" +
                "            \"name\": \"weatherOption\"\n" +
                "          }\n" +
                "        ]"
    private const val SINGLE_CARD_PARAMETERS_LOCATION_AIR_QUALITY_OPTION =
        "[\n" +
                "          {\n" +
                "            \"type\": \"string\",\n" +
                "            \"name\": \"airQualityOption\"\n" +
                "          }\n" +
                "        ]"

    private const val SINGLE_CARD_PARAMETERS_LOCATION = "[\n" +
            "          {\n" +
            "            \"type\": \"string\",\n" +
            "            \"name\": \"lat\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"type\": \"string\",\n" +
            "            \"name\": \"lng\"\n" +
            "          }\n" +
            "        ]"

    private const val SINGLE_CARD_PARAMETERS_LOCATION_BOOK_TABLE_OPTION =
        "[\n" +
                "          {\n" +
                "            \"type\": \"string\",\n" +
                "            \"name\": \"bookTableOption\"\n" +
                "          }\n" +
                "        ]"

    /**
     * Full-list parameters for HK. Unlike the TW set, it has no bookTableOption.
     */
    private const val CARDHOME_PARAMETERS_HK =
        "[\n" +
                "          {\n" +
                "            \"type\": \"string\",\n" +
                "            \"name\": \"zodiac\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"type\": \"string\",\n" +
                "            \"name\": \"weatherOption\" \n" +
                "          },\n" +
                "          {\n" +
                "            \"type\": \"string\",\n" +
                "            \"name\": \"airQualityOption\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"type\": \"string\",\n" +
                "            \"name\": \"lat\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"type\": \"string\",\n" +
                "            \"name\": \"lng\"\n" +
                "          }\n" +
                "        ]"
    private const val CARDHOME_PARAMETERS_TW =
        "[\n" +
                "          {\n" +
                "            \"type\": \"string\",\n" +
                "            \"name\": \"zodiac\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"type\": \"string\",\n" +
                "            \"name\": \"bookTableOption\" \n" +
                "          },\n" +
                "          {\n" +
                "            \"type\": \"string\",\n" +
                "            \"name\": \"weatherOption\" \n" +
                "          },\n" +
                "          {\n" +
                "            \"type\": \"string\",\n" +
                "            \"name\": \"airQualityOption\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"type\": \"string\",\n" +
                "            \"name\": \"lat\"\n" +
                "          },\n" +
                "          {\n" +
                "            \"type\": \"string\",\n" +
                "            \"name\": \"lng\"\n" +
                "          }\n" +
                "        ]"

    private const val SINGLE_CARD_PARAMETERS_HOROSCOPE_OPTION =
        "[\n" +
                "          {\n" +
                "            \"type\": \"string\",\n" +
                "            \"name\": \"zodiac\"\n" +
                "          }\n" +
                "        ]"

    /**
     * Read once, when the object is first initialized.
     */
    private val URL_HOST = HomeHostProvider.urlHostEveryday

    /**
     * Pairs the location a list was fetched for with that list. It is only replaced after a fetch
     * that produced at least one card.
     */
    private var cardListCache: Pair<Location?, List<EverydayCard>>? = null

    /**
     * Region HK picks the HK API id; any other region falls back to the TW one.
     */
    private val cardHomeApiId: String
        get() = if (HomeModuleConfiguration.getRegion() == "HK") "cardHomeHk" else "cardHomeTw"

    private fun addQueryParameters(
        builder: Uri.Builder,
        params: HashMap<String, String>?
    ): Uri.Builder {
        // Null params leave the builder unchanged.
        params?.forEach { param ->
            builder.appendQueryParameter(param.key, param.value)
        }
        return builder
    }

    private fun getPath(endPoint: String, params: HashMap<String, String>?): String {
        val builder = EverydayBasicUriBuilder.create(
            cardHomeApiId,
            HomeModuleConfiguration.localeProvider
        )
            .path(endPoint)
        return addQueryParameters(builder, params).toString()
    }

    private fun getSettingPath(endPoint: String, cardId: String): String {
        return EverydayBasicUriBuilder.create(cardId, HomeModuleConfiguration.localeProvider)
            .path(endPoint)
            .toString()
    }

    /**
     * Uses the same region split as cardHomeApiId: HK gets the HK template, any other region gets
     * the TW template.
     */
    private fun getEverydayCardStreamParams(location: Location?): HashMap<String, String>? {
        return if (HomeModuleConfiguration.getRegion() == "HK") CategoryParamUtil.create(
            CARDHOME_PARAMETERS_HK,
            location
        ) else CategoryParamUtil.create(CARDHOME_PARAMETERS_TW, location)
    }

    private fun getSingleFetchPath(
        cardId: String,
        endPoint: String,
        params: HashMap<String, String>?
    ): String {
        // The API id is the card id prefixed with "card", e.g. "weatherHk" -> "cardWeatherHk"
        val builder = EverydayBasicUriBuilder.create(
            "card" + cardId.substring(0, 1).uppercase(Locale.getDefault()) + cardId.substring(1),
            HomeModuleConfiguration.localeProvider
        ).path(endPoint)
        return addQueryParameters(builder, params).toString()
    }

    private fun getSingleFetchParams(
        cardId: String,
        location: Location? = null
    ): HashMap<String, String>? {
        // Without a location, the weather template asks only for the stored weatherOption. With
        // one, it asks for lat and lng instead.
        val locationParam =
            if (location == null) SINGLE_CARD_PARAMETERS_LOCATION_WARTHER_OPTION else SINGLE_CARD_PARAMETERS_LOCATION
        // Example: airQualityHk with a location gets lat and lng, and without one gets
        // airQualityOption. Horoscope never uses the location. An unknown id gives null, so the
        // request has no query parameters and no body and goes out as a GET.
        return when (cardId) {
            "horoscope" -> CategoryParamUtil.create(SINGLE_CARD_PARAMETERS_HOROSCOPE_OPTION)
            "weatherHk", "weatherTw" -> CategoryParamUtil.create(
                locationParam,
                location
            )
            "airQualityHk", "airQualityTw" -> CategoryParamUtil.create(
                if (location == null) SINGLE_CARD_PARAMETERS_LOCATION_AIR_QUALITY_OPTION else locationParam,
                location
            )
            "bookTable" -> CategoryParamUtil.create(
                if (location == null) SINGLE_CARD_PARAMETERS_LOCATION_BOOK_TABLE_OPTION else locationParam,
                location
            )
            else -> null
        }
    }

    /**
     * Walks the options array depth first. Each object needs a name (getString throws otherwise)
     * and may have an id. Its nested options array becomes its child list by recursion, so the
     * tree shape of the reply is kept in the LocationData objects.
     */
    @Throws(JSONException::class)
    private fun parseSettingArea(areas: MutableList<LocationData>, settingOptions: JSONArray) {
        val length = settingOptions.length()
        for (j in 0 until length) {
            val settingObj = settingOptions.getJSONObject(j)
            val name = settingObj.getString("name")
            val id = settingObj.optString("id")
            val options = ArrayList<LocationData>()
            settingObj.optJSONArray("options")?.run { parseSettingArea(options, this) }
            areas.add(LocationData(name, id, options))
        }
    }

    /**
     * Records a failed GET at WARN level, with the error code and message as telemetry parameters.
     * It does not throw.
     */
    private fun logApiError(url: String, errorCode: ErrorCode, errorMessage: String) {
        val params = HashMap<String, String>()
        params[Yi13nParam.ERROR_CODE] = errorCode.value
        params[Yi13nParam.MESSAGE] = errorMessage
        TelemetryLogUtil.logApiTelemetry(
            LogLevel.WARN,
            EverydayLogEvent.API_FAIL,
            url,
            ApiRequestMethod.GET,
            params
        )
    }

    /**
     * Only reports missing meta or data objects. Callers still pass the card on to the factory
     * afterwards.
     */
    private fun checkEverydayCardField(
        cardObj: JSONObject,
        path: String
    ) {
        if (cardObj.optJSONObject("meta") == null) {
            logApiError(
                "$URL_HOST/$path",
                ErrorCode.NECESSARY_FIELD,
                "meta field of everyday card must not be null or empty"
            )
        }
        if (cardObj.optJSONObject("data") == null) {
            logApiError(
                "$URL_HOST/$path",
                ErrorCode.NECESSARY_FIELD,
                "data field of everyday card must not be null or empty"
            )
        }
    }

    /**
     * Determine if the card list should be refresh, the card list will be only refreshed if the
     * following conditions are met:
     * 1. It's forced
     * 2. There is no cache
     * 3. There was no location set before location and the new location one is set
     * 4. There was a location set before location and location is now cleared
     * 5. Both locations are not null and the distance between them is > 200m
     */
    private fun shouldRefreshCardList(location: Location?, forceRefresh: Boolean): Boolean {
        // Example: with a cached location 150 m from the new one, the cache is reused; at 250 m
        // the list is refetched. It is also refetched when exactly one of the two locations is
        // null. Two null locations reuse the cache.
        val cacheLocation = cardListCache?.first
        return forceRefresh ||
                cardListCache == null ||
                (location == null && cacheLocation != null) ||
                (location != null && cacheLocation == null) ||
                (location != null && cacheLocation != null && location.distanceTo(cacheLocation) > 200)
    }

    /**
     * Convert params for location and extract location value to JSONObject
     */
    @Throws(JSONException::class)
    fun convertLocationParamsToPostBody(params: HashMap<String, String>?): JSONObject? {
        // Returns null unless both lat and lng are present. In that case it removes them from the
        // map it was given, so callers must call it before building the query string or the
        // coordinates would be sent in both the URL and the body.
        var postBody: JSONObject? = null

        params?.let {
            if (it.containsKey("lat") && it.containsKey("lng")) {
                val templateVariablesValuesObj = JSONObject().apply {
                    put("lat", it["lat"])
                    put("lng", it["lng"])
                }

                it.remove("lat")
                it.remove("lng")
                postBody = JSONObject()
                    .put("templateVariableValues", templateVariablesValuesObj)
            }
        }

        return postBody
    }

    fun getEverydayCardList(
        location: Location? = null,
        forceRefresh: Boolean = true
    ): List<EverydayCard> {
        // forceRefresh defaults to true, so the cache is only consulted when a caller passes
        // false.
        return if (shouldRefreshCardList(location, forceRefresh)) {
            val params = getEverydayCardStreamParams(location)
            val postBody = convertLocationParamsToPostBody(params)

            val client = JsonHttpClientFactory.createClient(URL_HOST)
            val path = getPath(URL_CARD_DATA_ENDPOINT, params)

            // No body means a GET through getOrThrowHttpError; with a body, the string reply of
            // postJson is parsed here. A missing data or pageComposite object throws
            // JSONException.
            val cardsJson =
                (if (postBody == null) JsonHttpClientUtils.getOrThrowHttpError(client, path) else JSONObject(
                    client.postJson(
                        path,
                        postBody
                    )
                ))
                    .getJSONObject("data")
                    .getJSONObject("pageComposite")

            val everydayCards: MutableList<EverydayCard> = ArrayList()
            // order lists component ids in display order, and components maps each id to its JSON.
            // Ids with no component object are skipped, and cards the factory cannot build are
            // dropped. Example: order [a, b] with only b in components yields at most one card.
            val order = cardsJson.getJSONArray("order")
            val components = cardsJson.getJSONObject("components")
            for (i in 0 until order.length()) {
                val componentID = order.getString(i)
                val card: JSONObject = (components.optJSONObject(componentID) ?: continue).also {
                    checkEverydayCardField(
                        it,
                        path
                    )
                }
                EverydayCardFactory.newInstanceByJson(card, componentID)?.let(everydayCards::add)
            }

            // An empty result is returned without replacing the earlier cache entry.
            if (everydayCards.isNotEmpty()) {
                cardListCache = location to everydayCards
            }
            everydayCards
        } else {
            // Not null here, because shouldRefreshCardList returns true whenever the cache is
            // null.
            cardListCache!!.second
        }
    }


    @Throws(
        GooglePlayServicesNotAvailableException::class,
        GooglePlayServicesRepairableException::class,
        HttpError::class,
        IOException::class,
        KeyManagementException::class,
        KeyStoreException::class,
        NoSuchAlgorithmException::class,
        JSONException::class
    )
    /**
     * Builds parameters for one card and sends a GET or POST as the full list does. It then reads
     * the card from data.pageComposite.components under its own id, which is also given to the
     * factory as the component id.
     */
    fun getEverydaySingleCard(cardId: String, location: Location?): EverydayCard? {
        val client = JsonHttpClientFactory.createClient(URL_HOST)
        val params = getSingleFetchParams(cardId, location)
        val postBody = convertLocationParamsToPostBody(params)
        val path = getSingleFetchPath(cardId, URL_SINGLE_CARD_DATA_ENDPOINT, params)

        val cardObj: JSONObject = (if (postBody == null) JsonHttpClientUtils.getOrThrowHttpError(client, path) else JSONObject(
            client.postJson(
                path,
                postBody
            )
        ))
            .optJSONObject("data")
            .optJSONObject("pageComposite")
            .optJSONObject("components")
            .optJSONObject(cardId)
        checkEverydayCardField(cardObj, path)
        return EverydayCardFactory.newInstanceByJson(cardObj, cardId)
    }


    /**
     * Do call api to check area setting available
     */
    @Throws(
        GooglePlayServicesNotAvailableException::class,
        GooglePlayServicesRepairableException::class,
        HttpError::class,
        IOException::class,
        KeyManagementException::class,
        KeyStoreException::class,
        NoSuchAlgorithmException::class,
        JSONException::class
    )
    fun getSetting(cardId: String): List<LocationData> {
        // Both regions of weather and of air quality share one options id; any other card id has
        // no settings.
        val settingCardId =
            when (cardId) {
                "weatherHk" -> "cardWeatherOptions"
                "weatherTw" -> "cardWeatherOptions"
                "airQualityHk" -> "cardAirQualityOptions"
                "airQualityTw" -> "cardAirQualityOptions"
                "bookTable" -> "cardBookTableOptions"
                else -> null
            }

        val areas = ArrayList<LocationData>()
        // Unknown card ids return an empty list without a network call or a log entry.
        if (settingCardId != null) {
            val url = URL_HOST
            val client = JsonHttpClientFactory.createClient(url)
            val path = getSettingPath(URL_CARD_SETTING_DATA_ENDPOINT, settingCardId)

            // Unlike the card requests, this is always a GET with no query parameters.
            // data.result.options must exist, or JSONException is thrown.
            val optionObj = JsonHttpClientUtils.getOrThrowHttpError(client, path)
                .getJSONObject("data")
                .getJSONObject("result")

            val settingOptions = optionObj.getJSONArray("options")

            parseSettingArea(areas, settingOptions)

            // An empty options tree is still returned, but it is logged as EMPTY_LIST.
            if (areas.isEmpty()) {
                logApiError(
                    "$url/$path",
                    ErrorCode.EMPTY_LIST,
                    "Everyday Setting List should not be empty: $settingCardId"
                )
            }
        }
        return areas
    }

    @Throws(
        GooglePlayServicesNotAvailableException::class,
        GooglePlayServicesRepairableException::class,
        HttpError::class,
        IOException::class,
        KeyManagementException::class,
        KeyStoreException::class,
        NoSuchAlgorithmException::class,
        JSONException::class
    )
    /**
     * Delegates using the card's id.
     */
    fun getSetting(card: EverydayCard): List<LocationData> = getSetting(card.id)
}
