/*
 * Fetches the news tab list and the user's tab order from remote APIs, and keeps the last
 * successful tab list in a file under the app's files directory. getRemoteTabListAndCached
 * requests tabs for every supported custom style plus "standard" and writes the response to the
 * cache file only when its status is "OK". getCachedTabList later reads that file back, first
 * deleting cache files left under other version names. All network and file work runs on
 * Dispatchers.IO. Saving a tab order first fetches a crumb with the same client, then posts the
 * request.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland

import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.cg.CGFeatureControl
import com.yahoo.mobile.client.android.abu.common.network.BasicUriBuilder
import com.yahoo.mobile.client.android.abu.common.network.GravitonBasicUriBuilder
import com.yahoo.mobile.client.android.abu.common.network.JsonHttpClient
import com.yahoo.mobile.client.android.abu.common.network.JsonHttpClientFactory
import com.yahoo.mobile.client.android.abu.common.network.SuperApiHostProvider
import com.yahoo.mobile.client.android.abu.common.utils.optStringNullable
import com.yahoo.mobile.client.android.oldpilot.newsland.model.NewslandUserTabOrderRequest
import com.yahoo.mobile.client.android.oldpilot.newsland.model.toJSON
import com.yahoo.mobile.client.android.oldpilot.newsland.model.toNewslandUserTabOrder
import com.yahoo.mobile.client.share.logging.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.File
import java.io.FilenameFilter
import java.util.Locale

class NewslandRepository {
    companion object {
        private const val TAG = "NewslandRepository"

        /**
         * The version is part of the file name, so changing it orphans earlier files;
         * removeOutdatedCacheFiles deletes every prefix/suffix match except the current name.
         */
        private const val FILE_NAME_CACHED_TAB_LIST_VERSION = "3570"
        private const val FILE_NAME_CACHED_TAB_LIST_PREFIX = "newslandTabList"
        private const val FILE_NAME_CACHED_TAB_LIST_SUFFIX = ".txt"
        private const val FILE_NAME_CACHED_TAB_LIST =
            "$FILE_NAME_CACHED_TAB_LIST_PREFIX$FILE_NAME_CACHED_TAB_LIST_VERSION$FILE_NAME_CACHED_TAB_LIST_SUFFIX"
    }

    /**
     * A new File is built on each access and resolves to filesDir/newslandTabList3570.txt.
     */
    private val cachedTabListFile: File
        get() = File(CommonModule.application.filesDir, FILE_NAME_CACHED_TAB_LIST)

    private fun getRootDirFile(): File {
        return CommonModule.application.filesDir
    }

    private suspend fun getUserPreferenceCrumb(client: JsonHttpClient): String {
        val url = GravitonBasicUriBuilder.create(
            apiId = "user-preference-crumb",
            version = "v1"
        ).build().toString()

        // Expects a body shaped {"data": {"crumb": ...}}; getJSONObject and getString throw
        // JSONException if either key is absent.
        return (client.suspendGet(url) as JSONObject).getJSONObject("data").getString("crumb")
    }

    @Suppress("TooGenericExceptionCaught")
    private fun removeOutdatedCacheFiles() {
        try {
            // Matches cached tab list files of other versions by name
            val files = getRootDirFile().listFiles(FilenameFilter { _, name ->
                name != null &&
                    name.startsWith(FILE_NAME_CACHED_TAB_LIST_PREFIX) &&
                    name.endsWith(FILE_NAME_CACHED_TAB_LIST_SUFFIX) &&
                    name != FILE_NAME_CACHED_TAB_LIST
            })
            // listFiles yields null when the directory cannot be listed, in which case nothing is
            // deleted.
            files?.forEach {
                try {
                    it.delete()
                } catch (e: Exception) {
                    Log.e(TAG, "Unable to delete ${it.name}", e)
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Unable to access filesDir", e)
        }
    }

    internal suspend fun updateCachedTabList(json: JSONObject) {
        withContext(Dispatchers.IO) {
            cachedTabListFile.writeText(json.toString())
        }
    }

    suspend fun getCachedTabList(): JSONObject = withContext(Dispatchers.IO) {
        // Cleanup runs before every read, so stale versions are removed the first time the cache
        // is used.
        removeOutdatedCacheFiles()
        // readText throws when no tab list has been cached yet, and the JSONObject constructor
        // throws on malformed content; both propagate to the caller.
        JSONObject(cachedTabListFile.readText())
    }

    suspend fun getRemoteTabListAndCached(): JSONObject = withContext(Dispatchers.IO) {
        val supportedTabs = Utils.getSupportedCustomTabs().map { it.tabStyle }
        // Builds a JSON array string, e.g. supported styles ["video"] give ["video","standard"];
        // "standard" is always appended, even if already present.
        val tabStyles = (supportedTabs + "standard").joinToString(
            prefix = "[",
            postfix = "]",
            separator = ",",
            transform = { "\"$it\"" }
        )
        val baseHost: String = SuperApiHostProvider.apiHost
        val basicUri = BasicUriBuilder.createSuperUri(
            apiId = "tab-list",
            site = "news",
            version = CGFeatureControl.tabListVersion
        ).appendQueryParameter("lang", CommonModule.app.language)
            .appendQueryParameter("tabStyles", tabStyles)
            .build()

        val url = basicUri.toString()
        Log.d(TAG, "getRemoteTabListAndCached(): url=$url")
        val client: JsonHttpClient = JsonHttpClientFactory.createClient(baseHost, true)
        val obj = client.suspendGet(url) as JSONObject

        // Only an "OK" response replaces the cache; a response with any other status is still
        // returned but leaves the previous cached file untouched.
        if (obj.optStringNullable("status") == "OK") {
            updateCachedTabList(obj)
        }
        obj
    }

    suspend fun getUserTabOrder(): List<String> = withContext(Dispatchers.IO) {
        val client: JsonHttpClient = JsonHttpClientFactory.createClient(SuperApiHostProvider.apiHost, true)
        // Region is uppercased with Locale.ROOT so the value does not change with the device
        // locale.
        val uri = GravitonBasicUriBuilder.create(
            apiId = "tab-order",
            version = "v1"
        )
            .appendQueryParameter("region", CommonModule.app.region.name.uppercase(Locale.ROOT))
            .build()

        val jsonObject = client.suspendGet(uri.toString()) as JSONObject
        return@withContext jsonObject.toNewslandUserTabOrder()
    }

    @Suppress("TooGenericExceptionCaught")
    fun removeCachedTabListFile() {
        val scrollCacheFile = cachedTabListFile
        // Skips deletion when no cache exists; a later getCachedTabList will then throw until a
        // remote fetch succeeds.
        if (scrollCacheFile.exists()) {
            try {
                scrollCacheFile.delete()
            } catch (e: Exception) {
                Log.e(TAG, "Unable to delete cached tab list file", e)
            }
        }
    }

    suspend fun updateUserTabOrder(request: NewslandUserTabOrderRequest): List<String> = withContext(Dispatchers.IO) {
        val client: JsonHttpClient = JsonHttpClientFactory.createClient(SuperApiHostProvider.apiHost, true)
        // The crumb is fetched with the same client while the URI is built, so each save costs two
        // requests, the crumb first.
        val uri = GravitonBasicUriBuilder.create(
            apiId = "update-tab-order",
            version = "v1"
        )
            .appendQueryParameter("region", CommonModule.app.region.name.uppercase(Locale.ROOT))
            .appendQueryParameter("crumb", getUserPreferenceCrumb(client))
            .build()

        Log.d(TAG, "save request : ${request.tabIdList}")

        val response = client.suspendPost(uri.toString(), request.toJSON()) as JSONObject
        // The parsed server order is only logged; the function returns the tab ids that were sent,
        // not the ones the server returned.
        val userTabOrder = response.toNewslandUserTabOrder()

        Log.d(TAG, "save response: $userTabOrder")
        request.tabIdList
    }
}
