/*
 * Fetches search help over HTTP (query suggestions, intention cards and hot keywords) and parses
 * the JSON responses into the data classes declared here. The singleton keeps the region, the
 * config and three JsonHttpClient instances, all replaced together by setConfig, which init runs
 * first with the default region and config. Each fetch method builds a path-only URL with
 * Uri.Builder, calls get on its matching client and returns an empty result on the exceptions it
 * catches. The two cancel methods look through a client's running OkHttp calls for a request tag
 * equal to the host string that setConfig passed as that client's tag.
 */
package com.yahoo.mobile.client.android.abu.core.network

import android.net.Uri
import androidx.annotation.WorkerThread
import com.yahoo.mobile.client.android.abu.core.config.SearchAssistConfig
import com.yahoo.mobile.client.share.logging.Log
import java.io.IOException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object SearchServiceClient {

    private const val TAG = "SearchServiceClient"

    /**
     * Built only by parseRating, so a missing "avg" becomes NaN, a missing "count" becomes 0 and a
     * missing "provider" becomes an empty string, not null.
     */
    data class Rating(
            var avg: Double? = null,
            var range: List<Int>? = null,
            var count: Int? = null,
            var provider: String? = null)

    data class IntentAction(
            var link: String? = null,
            var title: String? = null)

    /**
     * isAdultProduct starts as false, but parseIntentions overwrites it and leaves it null when a
     * result entry is not a JSON object.
     */
    data class Intention(
            var logo: String? = null,
            var type: String? = null,
            var title: String? = null,
            var description: String? = null,
            var link: String? = null,
            var intention: String? = null,
            var badgeIcon: String? = null,
            var isAdultProduct: Boolean? = false,
            var actions: List<IntentAction>? = null,
            var rating: Rating? = null,
            var status: String? = null)

    data class IntentionResult(
            val intentions: List<Intention>)

    data class HotKeyword(
            var searchTerm: String? = null,
            var displayTerm: String? = null)

    private const val defaultRegion = "tw"

    /**
     * Set only by setConfig and read only by getHotKeywordRegion.
     */
    private var region: String? = null

    private var suggestionService: JsonHttpClient? = null

    private const val SEARCH_DD_HOST = "https://intentions.service.example"

    private var intentService: JsonHttpClient? = null

    private var hotKeywordService: JsonHttpClient? = null

    private const val SEARCH_DD_PATH = "/v1/search/intentions"

    private const val SEARCH_HOT_KEYWORD_HOST = "https://hotkeywords.service.example"

    private const val SEARCH_HOT_KEYWORD_PATH = "/api/keywords/get"

    /**
     * Must stay above the init block: Kotlin runs object initializers in textual order, so init
     * would otherwise pass an uninitialized config to setConfig.
     */
    private val defaultConfig = SearchAssistConfig.createDefaultConfig()

    private var searchAssistEndpointHost = ""

    private var searchAssistConfig: SearchAssistConfig? = null

    /**
     * Placed after every property initializer so that values set by setConfig are not overwritten
     * by later initializers such as the empty searchAssistEndpointHost.
     */
    init {
        setConfig(defaultRegion, defaultConfig)
    }

    /**
     * Returns the object itself, so Java callers get the same single instance.
     */
    @JvmStatic
    fun getInstance(): SearchServiceClient {
        return this
    }

    /**
     * A null input gives null, and a missing "range" gives an empty list. For example,
     * {"avg":4.5,"range":[1,5],"count":10} yields Rating(4.5, [1, 5], 10, "").
     */
    private fun parseRating(ratingObject: JSONObject?): Rating? {
        ratingObject ?: return null

        val rangeArray = ratingObject.optJSONArray("range")
        val rangeLength = rangeArray?.length() ?: 0
        val range = mutableListOf<Int>()
        for (i in 0 until rangeLength) {
            // rangeArray cannot be null inside the loop, so non-numeric entries become 0 through
            // optInt rather than through the elvis.
            range.add(rangeArray?.optInt(i) ?: 0)
        }

        return Rating(
                avg = ratingObject.optDouble("avg"),
                range = range,
                count = ratingObject.optInt("count"),
                provider = ratingObject.optString("provider")
        )
    }


    /**
     * Never returns null: a null or empty array gives an empty list, and an entry that is not an
     * object still adds an IntentAction whose fields are both null.
     */
    fun parseIntentionActions(jsonArray: JSONArray?): List<IntentAction>? {
        val intentionActions = mutableListOf<IntentAction>()
        val length = jsonArray?.length() ?: 0
        for (i in 0 until length) {
            val actionObject = jsonArray?.optJSONObject(i)

            intentionActions.add(
                    IntentAction(
                            title = actionObject?.optString("title"),
                            link = actionObject?.optString("link")))
        }
        return intentionActions
    }

    /**
     * Expects {"intentions":{"result":[...]}}. A missing level, or null input after a failed
     * fetch, gives an IntentionResult with an empty list.
     */
    fun parseIntentions(jsonObject: JSONObject?): IntentionResult {
        val intentionsItems = mutableListOf<Intention>()
        val intentionsObject = jsonObject?.optJSONObject("intentions")
        val resultJSONArray = intentionsObject?.optJSONArray("result")
        val length = resultJSONArray?.length() ?: 0
        for (i in 0 until length) {
            val itemObject = resultJSONArray?.optJSONObject(i)
            val intention = Intention().apply {
                logo = itemObject?.optString("logo")
                // Only type falls back to an empty string when the entry is not an object; the
                // other string fields stay null in that case.
                type = itemObject?.optString("type") ?: ""
                title = itemObject?.optString("title")
                description = itemObject?.optString("description")
                link = itemObject?.optString("link")
                intention = itemObject?.optString("intention")
                badgeIcon = itemObject?.optString("badge_icon")
                isAdultProduct = itemObject?.optBoolean("is_adult_product")
                actions = parseIntentionActions(itemObject?.optJSONArray("actions"))
                rating = parseRating(itemObject?.optJSONObject("rating"))
                status = itemObject?.optString("status")
            }
            intentionsItems.add(intention)
        }

        return IntentionResult(
                intentions = intentionsItems
        )
    }

    fun setConfig(region: String, config: SearchAssistConfig) {
        this.region = region
        this.searchAssistConfig = config
        val uri = Uri.parse(config.endpoint)
        val baseUrl = Uri.Builder()
                .scheme(uri.scheme)
                .authority(uri.authority)
                .build().toString()

        this.searchAssistEndpointHost = baseUrl
        this.suggestionService = JsonHttpClientFactory.createClient(baseUrl,
                tag = baseUrl)

        this.intentService = JsonHttpClientFactory.createClient(host = SEARCH_DD_HOST,
                tag = SEARCH_DD_HOST)

        this.hotKeywordService = JsonHttpClientFactory.createClient(
                host = SEARCH_HOT_KEYWORD_HOST)
    }

    private fun getSearchAssistEndpoint(): String {
        return searchAssistConfig?.endpoint ?: defaultConfig.endpoint
    }

    /**
     * Falls back to defaultRegion and lowercases, so a region of "TW" is sent as "tw".
     */
    internal fun getHotKeywordRegion(): String {
        return (region ?: defaultRegion).lowercase()
    }

    private fun getSearchAssistRequestKey(): String {
        return searchAssistConfig?.requestKey ?: defaultConfig.requestKey
    }

    private fun getSearchAssistResponseKey(): String {
        return searchAssistConfig?.responseKey ?: defaultConfig.responseKey
    }

    /**
     * Runs on the given dispatcher. It drops items that lack either term, and returns an empty
     * list on any Throwable, including a null client.
     */
    @WorkerThread
    suspend fun getHotKeywordResult(dispatcher: CoroutineDispatcher = Dispatchers.IO): List<HotKeyword> {
        return withContext(dispatcher) {
            val uriBuilder = Uri.Builder()
                    .path(SEARCH_HOT_KEYWORD_PATH)
                    .appendQueryParameter("intl", getHotKeywordRegion())
                    .appendQueryParameter("category", "general")
                    .appendQueryParameter("entry", "superapp")
                    .appendQueryParameter("device", "mobile")
                    .appendQueryParameter("bucket", "none")
                    .appendQueryParameter("env", "prod")
            try {
                val jsonObj = hotKeywordService?.get(uriBuilder.build().toString())
                        ?: throw IllegalStateException("service is null")
                val hotKeywordItems = mutableListOf<HotKeyword>()
                jsonObj.optJSONObject("itemsInfo")?.optJSONArray("items")?.let { jsonArray ->
                    val itemCount = jsonArray.length()
                    for (i in 0 until itemCount) {
                        val itemObj = jsonArray.optJSONObject(i)
                        val searchTerm = itemObj.optString("search_term")
                        val displayTerm = itemObj.optString("display_term")
                        // optString gives an empty string for a missing key, so such items are
                        // skipped rather than added with blank terms.
                        if (!searchTerm.isNullOrEmpty() && !displayTerm.isNullOrEmpty()) {
                            hotKeywordItems.add(HotKeyword(searchTerm, displayTerm))
                        }
                    }
                }
                hotKeywordItems
            } catch (e: Throwable) {
                e.printStackTrace()
                return@withContext listOf<HotKeyword>()
            }
        }
    }

    /**
     * Blocking call that never returns null. An IOException, a JSONException or a null
     * intentService leads to parseIntentions(null), which is an empty result; other exceptions
     * propagate.
     */
    @WorkerThread
    fun getSearchIntentResult(keyword: String): IntentionResult? {
        val uri = BasicUriBuilder.create()
                .path(SEARCH_DD_PATH)
                .appendQueryParameter("keyword", keyword)
        var intentionResult: JSONObject? = null
        try {
            intentionResult = this.intentService?.get(uri.build().toString())
        } catch (e: IOException) {
            Log.e(TAG, "Unable to fetch intention list because of ${e.message}")
            e.printStackTrace()
        } catch (e: JSONException) {
            Log.e(TAG, "Unable to fetch intention list because of ${e.message}")
            e.printStackTrace()
        }

        return parseIntentions(intentionResult)
    }

    /**
     * The query puts the request key first, then copies the endpoint's own parameters. For
     * example, endpoint "/s?lang=zh", request key "q" and keyword "abc" give "/s?q=abc&lang=zh".
     */
    @WorkerThread
    fun getSearchSuggestions(keyword: String): List<String> {
        val uri = Uri.parse(getSearchAssistEndpoint())
        val uriBuilder = Uri.Builder().path(uri.path)
                .appendQueryParameter(getSearchAssistRequestKey(), keyword)
        uri.queryParameterNames.forEach { queryParameterName ->
            uri.getQueryParameters(queryParameterName).forEach { queryParameterValue ->
                uriBuilder.appendQueryParameter(queryParameterName, queryParameterValue)
            }
        }
        try {
            val jsonObj = suggestionService?.get(uriBuilder.build().toString().also { url -> println(url) })
                    ?: throw IllegalStateException("service is null")
            val searchAssistResponseKey = getSearchAssistResponseKey()
            // response key is a dotted path: object key, array key, item field
            val path = searchAssistResponseKey.split(".")

            // This check makes a key with fewer than three segments throw, and the throw lands in
            // the catch below, which returns an empty list. Segments past the third are ignored,
            // so "r.items.k" reads r → items[i] → k.
            if (path.size < 3) {
                throw IllegalStateException("invalid response keys")
            }

            val resultWords = mutableListOf<String>()
            jsonObj.optJSONObject(path[0])?.optJSONArray(path[1])?.let { jsonArray ->
                val itemCount = jsonArray.length()
                for (i in 0 until itemCount) {
                    val itemObj = jsonArray.optJSONObject(i)
                    val word = itemObj.optString(path[2])
                    // Items whose field is missing give an empty string and are left out.
                    if (word.isNotEmpty()) {
                        resultWords.add(word)
                    }
                }
            }
            return resultWords
        } catch (e: Throwable) {
            e.printStackTrace()
            return listOf()
        }
    }

    /**
     * Only calls already running are checked, not queued ones. A null client or a call without a
     * tag matches nothing.
     */
    private fun cancelCallWithTag(client: OkHttpClient?, tag: String) {
        client?.dispatcher?.runningCalls()?.forEach { call ->
            if (tag == call.request()?.tag()?.toString()) {
                call.cancel()
            }
        }
    }

    fun cancelSearchDDCall() {
        cancelCallWithTag(intentService?.client, SEARCH_DD_HOST)
    }

    /**
     * Uses the host stored by the latest setConfig, so after a config change only calls tagged
     * with the new host are cancelled.
     */
    fun cancelSearchSuggestionCall() {
        cancelCallWithTag(suggestionService?.client, searchAssistEndpointHost)
    }
}
