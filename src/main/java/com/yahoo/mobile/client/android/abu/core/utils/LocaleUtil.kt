/*
 * Holds the app's current region in memory, saves it to the "region" SharedPreferences, and
 * fetches it from the locale host when it is unknown. init restores a saved region once. setRegion
 * overrides or resets the region. getRegionAsync answers at once when a region is known; otherwise
 * it queues the callback and launches at most one fetch at a time. Every fetch result, including
 * Region.None on failure, goes through onRegionFetched, which stores it, writes it to preferences
 * and drains the queue.
 */
package com.yahoo.mobile.client.android.abu.core.utils

import android.content.Context
import android.content.SharedPreferences
import androidx.annotation.VisibleForTesting
import com.yahoo.mobile.client.android.abu.core.ApiHostProvider
import com.yahoo.mobile.client.android.abu.core.network.BasicUriBuilder
import com.yahoo.mobile.client.android.abu.core.network.JsonHttpClientFactory
import com.yahoo.mobile.client.android.abu.core.network.JsonHttpClientUtils
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

object LocaleUtil {
    private const val TAG = "LocaleUtil"

    private const val PREF_CORE = "core"
    private const val KEY_CURRENT_VERSION = "current_version"
    private const val PREF_REGION = "region"
    private const val KEY_APPID = "app_Id"
    private const val KEY_BOUNTY_PROPERTY = "bounty_property"
    private const val KEY_SUPPORT_REGION = "support_region"
    private const val KEY_USER_REGION = "user_region"

    /**
     * Set once init finishes, so later init calls return without doing anything.
     */
    private var isInit = false
    private var prefs: SharedPreferences? = null
    /**
     * Callbacks waiting for a fetch in flight; onRegionFetched invokes and then clears them.
     */
    private val callbacks = mutableListOf<(region: Region) -> Unit>()
    /**
     * The running fetch, if any; getRegionAsync starts a new one only when this is null or
     * completed.
     */
    private var fetcher: Job? = null

    private var currentRegionState: Region = Region.None

    val currentRegion: Region
        get() = currentRegionState

    /**
     * Null whenever the state is Region.None.
     */
    val appRegion: AppRegion?
        @JvmStatic get() = (currentRegionState as? Region.RegionData)?.supportRegion

    // Only used for unit tests.
    @VisibleForTesting
    private var localeConfigForTest: JSONObject? = null

    /**
     * The getter reads the current state each time, so this is empty while the state is None.
     */
    @JvmStatic
    var region: String = ""
        get() = when (val current = currentRegionState) {
            is Region.RegionData -> current.supportRegion.name
            else -> ""
        }
        private set

    @JvmStatic
    var languageTag: String = ""

    @JvmStatic
    fun init(context: Context) {
        if (isInit) {
            return
        }

        prefs = context.getSharedPreferences(PREF_REGION, Context.MODE_PRIVATE)
        val prevPrefs = context.getSharedPreferences(PREF_CORE, Context.MODE_PRIVATE)
        // A missing key reads as 1, and the stored version is set to 1 afterwards in either case.
        val previousVersion = prevPrefs.getLong(KEY_CURRENT_VERSION, 1)
        if (previousVersion < 1) {
            versionUpgrade(context, previousVersion, 1)
        }
        prevPrefs.edit().putLong(KEY_CURRENT_VERSION, 1).apply()

        // Restore the region saved by a previous run, if any
        if (currentRegionState is Region.None) {
            // Restored only while still None, so a region set through setRegion before init is
            // kept; incomplete or unreadable stored data gives None.
            currentRegionState = prefs?.getRegion() ?: Region.None
        }

        isInit = true
    }

    private fun versionUpgrade(context: Context, from: Long, to: Long) {
        //TODO: Add future upgrade cases here
    }

    /**
     * Receives both successful fetches and Region.None on failure; each queued callback gets the
     * new state once, then the queue is emptied so the next fetch collects fresh callbacks.
     */
    internal fun onRegionFetched(region: Region) {
        currentRegionState = region
        prefs?.updateRegion(region)
        callbacks.forEach { callback ->
            callback.invoke(currentRegionState)
        }
        callbacks.clear()
    }

    /**
     * Sets the app region.
     *
     * @param newRegion Region to be set for the app. Set it to null to 'reset' the app region
     */
    @JvmStatic
    fun setRegion(context: Context, newRegion: Region? = null) {
        // Preferences are opened here as well, so this works even if init has not run; queued
        // callbacks are not notified.
        prefs = context.getSharedPreferences(PREF_REGION, Context.MODE_PRIVATE)
        currentRegionState = newRegion ?: Region.None

        prefs?.updateRegion(currentRegionState)
    }

    /**
     * Writing null removes each key, so after a None state getRegion yields None on the next
     * start; apply writes asynchronously.
     */
    private fun SharedPreferences.updateRegion(region: Region) {
        if (region is Region.RegionData) {
            edit()
                .putString(KEY_APPID, region.appId)
                .putString(KEY_BOUNTY_PROPERTY, region.bountyProperty)
                .putString(KEY_SUPPORT_REGION, region.supportRegion.name)
                .putString(KEY_USER_REGION, region.userRegion)
                .apply()
        } else {
            edit()
                .putString(KEY_APPID, null)
                .putString(KEY_BOUNTY_PROPERTY, null)
                .putString(KEY_SUPPORT_REGION, null)
                .putString(KEY_USER_REGION, null)
                .apply()
        }
    }

    /**
     * Runs on the IO dispatcher; a non-object response, a missing field or an exception from
     * findAppRegionByValueOrThrow propagates to the caller, and getRegionAsync turns it into
     * Region.None.
     */
    internal suspend fun fetchRegion(): Region = withContext(Dispatchers.IO) {
        val client = JsonHttpClientFactory.createClient(ApiHostProvider.localeHost)
        val finalUri = BasicUriBuilder.create()
            .path("api/membership/v2/ipregion")
            .appendQueryParameter("supportLevel", "1")
            .toString()

        val returnObject = JsonHttpClientUtils.suspendGet(/* httpClient = */ client, /* url = */ finalUri) as JSONObject

        Region.RegionData(
            appId = returnObject.getString("appId"),
            bountyProperty = returnObject.getString("bountyProperty"),
            supportRegion = findAppRegionByValueOrThrow(returnObject.getString("supportRegion")),
            userRegion = returnObject.getString("userRegion")
        )
    }

    fun getRegionAsync(scope: CoroutineScope, callback: (Region) -> Unit) {
        // With a known region the callback runs synchronously on the caller's thread and nothing
        // is queued.
        if (currentRegionState != Region.None) {
            callback.invoke(currentRegionState)
            return
        }

        callbacks.add(callback)
        // Example: two calls made before the first fetch finishes queue two callbacks but launch
        // one request, and both callbacks receive its result.
        if (fetcher == null || fetcher?.isCompleted == true) {
            // On a fetch exception, queued callbacks receive Region.None and the stored region
            // keys are cleared.
            val handler = CoroutineExceptionHandler { _, _ ->
                onRegionFetched(Region.None)
            }
            fetcher = scope.launch(handler) {
                val fetchedRegion: Region = fetchRegion()
                onRegionFetched(fetchedRegion)
            }
        }
    }

    // Only for unit test
    @VisibleForTesting
    fun setLocaleConfig(config: JSONObject) {
        localeConfigForTest = config
    }

    /**
     * Any missing key or thrown exception yields None, so partial region data is never returned.
     */
    private fun SharedPreferences.getRegion(): Region {
        return try {
            val appId = getString(KEY_APPID, null) ?: return Region.None
            val bountyProperty = getString(KEY_BOUNTY_PROPERTY, null) ?: return Region.None
            val support = getString(KEY_SUPPORT_REGION, null) ?: return Region.None

            val supportRegion = findAppRegionByValueOrThrow(support)

            val userRegion = getString(KEY_USER_REGION, null) ?: return Region.None
            Region.RegionData(
                appId = appId,
                bountyProperty = bountyProperty,
                supportRegion = supportRegion,
                userRegion = userRegion
            )
        } catch (e: Exception) {
            Region.None
        }
    }
}
