package com.quatador.mobile.ads.yahooaxidmanager

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import com.google.gson.Gson
import com.quatador.mobile.ads.yahooaxidmanager.YahooAxidManager.YahooAxidRequestMode
import com.quatador.mobile.ads.yahooaxidmanager.event.AxidCacheHitEvent
import com.quatador.mobile.ads.yahooaxidmanager.event.AxidCacheMissEvent
import com.quatador.mobile.ads.yahooaxidmanager.event.AxidMapCacheParsingFailureEvent
import com.quatador.mobile.ads.yahooaxidmanager.model.AxidData
import com.quatador.mobile.ads.yahooaxidmanager.model.AxidMap
import com.quatador.mobile.ads.yahooaxidmanager.utils.GsonUtils
import com.quatador.mobile.ads.yahooaxidmanager.utils.YahooAxidUtils
import kotlin.UninitializedPropertyAccessException

/**
 * Manages the storing and retrieving of cached AXIDs. By default this class stores AXIDs in
 * local storage and in instance only storage. It checks the Privacy SDK to determine if the storage
 * of AXIDs is allowed.
 */
class YahooAxidStorageManager(
    val context: Context
) {

    // Whether local storage will be used to cache AXIDs.
    var useLocalStorage = DEFAULT_USE_LOCAL_STORAGE

    // Whether instance storage will be used to cache AXIDs (in memory).
    var useInstanceStorage = DEFAULT_USE_INSTANCE_STORAGE

    /**
     * Global's preferences win when present; otherwise falls back to a private file named after
     * the package.
     */
    private val sharedPreferences = Global.instance.sharedPreferences
        ?: context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)

    /**
     * Keyed by storage key, not raw guid, so all logged-out lookups share one entry.
     */
    private val axidMapCache = HashMap<String, AxidMap>()

    // The duration of the AXID before it expires.
    var axidExpirationTime = DEFAULT_AXID_EXPIRATION_TIME

    companion object {
        // The default duration (in milliseconds) of the AXID before it expires.
        const val DEFAULT_AXID_EXPIRATION_TIME = 86400000L
        const val DEFAULT_USE_LOCAL_STORAGE = true
        const val DEFAULT_USE_INSTANCE_STORAGE = true
        const val LAST_FETCHED_AXID = "last_fetched_axid"
        const val LOGGED_OUT_USER_GUID = "device"

        /**
         * Drops each network's entry whose expiration is strictly before now; entries with a null
         * expiration are kept forever.
         */
        private fun clearExpiredAxids(axidMap: AxidMap?) {
            val currentTime = System.currentTimeMillis()

            axidMap?.run {
                gamAxidData?.apply {
                    expiration?.let { exp ->
                        if (exp < currentTime) {
                            gamAxidData = null
                        }
                    }
                }

                taboolaAxidData?.apply {
                    expiration?.let { exp ->
                        if (exp < currentTime) {
                            taboolaAxidData = null
                        }
                    }
                }

                dv360AxidData?.apply {
                    expiration?.let { exp ->
                        if (exp < currentTime) {
                            dv360AxidData = null
                        }
                    }
                }

                ydspAxidData?.apply {
                    expiration?.let { exp ->
                        if (exp < currentTime) {
                            ydspAxidData = null
                        }
                    }
                }
            }
        }
    }

    /**
     * Falls back to a fresh privacy instance when Global's lateinit privacy is not yet set.
     */
    private val privacy: IPrivacy = try {
        Global.instance.privacy
    } catch (exception: UninitializedPropertyAccessException) {
        Factory.instance.privacy(context)
    }

    /**
     * Returns null when the network has no entry or the entry was stored under a different consent
     * record hash, so consent changes invalidate cached AXIDs.
     */
    fun getAxid(guid: String?, network: YahooAxidRequestMode): String? {
        val axidMap = getAxidMap(guid)

        val axidData = when (network) {
            YahooAxidRequestMode.GAM -> axidMap.gamAxidData
            YahooAxidRequestMode.TABOOLA -> axidMap.taboolaAxidData
            YahooAxidRequestMode.DV360 -> axidMap.dv360AxidData
            YahooAxidRequestMode.YDSP -> axidMap.ydspAxidData
            else -> null
        } ?: return null

        val currentConsentRecordHash = YahooAxidUtils.getConsentRecordHash(
            privacy.getConsentRecordByGuid(guid)
        )

        // A hash mismatch counts as a cache miss even though the entry is present.
        if (axidData.consentRecordHash != currentConsentRecordHash) {
            Global.instance.analytics.logEvent(
                AxidCacheMissEvent(guid = guid ?: privacy.currentConsentRecord.guid.orEmpty())
            )

            return null
        }

        val currentAxid = axidData.axid

        // A hit is logged only for a non-empty AXID, but an empty one is still returned.
        if (!TextUtils.isEmpty(currentAxid)) {
            Global.instance.analytics.logEvent(
                AxidCacheHitEvent(guid = guid ?: privacy.currentConsentRecord.guid.orEmpty())
            )
        }

        return currentAxid
    }

    /**
     * Never returns null; every miss yields a fresh empty AxidMap that callers may fill and store.
     */
    fun getAxidMap(guid: String?): AxidMap {
        val consentRecord = privacy.getConsentRecordByGuid(guid)

        val actualGuid: String = guid ?: consentRecord.guid ?: run {
            // only return an empty axid map if guid was null and the consent record has no guid.
            return AxidMap()
        }

        val axidMapCacheKey: String = getStorageKey(actualGuid)

        // if useInstanceStorage is enabled then return the axids held in memory.
        if (useInstanceStorage) {
            // Memory entries are returned without expiry checks; expired data is only cleared when
            // read from disk.
            axidMapCache[axidMapCacheKey]?.let { return it }
        }

        // if useLocalStorage is enabled and the consent record allows it, read the axids from disk,
        // drop the expired ones and keep the rest in memory for later requests.
        if (!useLocalStorage || !consentRecord.isLocalStorageAccessAllowed()) {
            Global.instance.analytics.logEvent(
                AxidCacheMissEvent(guid = actualGuid)
            )
            return AxidMap()
        }

        // Synchronized on this instance rather than on sharedPreferences.
        synchronized(this) {
            // Same lock as storeAxidMap, so a read never interleaves with a write from this
            // instance.
            val sharedPreferencesAxidDataJson: String? = sharedPreferences.getString(axidMapCacheKey, null)

            sharedPreferencesAxidDataJson?.let {
                val (circuitBreaker, axidMapParseException) = GsonUtils.fromJsonSafe<AxidMap>(
                    it
                )

                // Runs before the empty check, so a map whose entries have all expired is treated
                // as a miss.
                clearExpiredAxids(circuitBreaker)

                circuitBreaker?.let { cachedAxidMap ->
                    if (!cachedAxidMap.isEmpty()) {
                        // when available, cache into in-memory store and return
                        axidMapCache[axidMapCacheKey] = cachedAxidMap
                        // Only non-empty maps are cached in memory; empty ones are re-read from
                        // disk next time.
                        return cachedAxidMap
                    }
                }

                // log the failure if parsing failed
                axidMapParseException?.let { thrownException ->
                    Global.instance.analytics.logEvent(
                        AxidMapCacheParsingFailureEvent(
                            cacheAxidMapString = it,
                            exception = thrownException
                        )
                    )

                    // A parse failure is logged as that failure rather than also as a cache miss.
                    return AxidMap()
                }
            }

            Global.instance.analytics.logEvent(
                AxidCacheMissEvent(guid = actualGuid)
            )

            return AxidMap()
        }
    }

    /**
     * Anonymous users are stored differently than logged-in users. This function
     * will take a guid and return the key used to store the AxidMap for the user.
     *
     * @param guid id for storage lookup (may be logged-in or logged-out)
     *
     * @return The String key to store the AxidMap for the user.
     */
    internal fun getStorageKey(guid: String?): String {
        // Null and the "device" guid both map to the unhashed key, e.g. "last_fetched_axid";
        // others become "<hashedGuid>_last_fetched_axid".
        return if (guid == null || guid == LOGGED_OUT_USER_GUID) {
            LAST_FETCHED_AXID
        } else {
            "${YahooAxidUtils.getHashedGuid(guid)}_$LAST_FETCHED_AXID"
        }
    }

    /**
     * Reads the existing map first so storing one network's AXID keeps the other networks'
     * entries.
     */
    internal fun storeAxid(guid: String, axid: String, network: YahooAxidRequestMode) {
        val axidMap = getAxidMap(guid)

        // Example: stored at 1000 with the default time, expires at 86401000.
        val expiryTimestamp = System.currentTimeMillis() + axidExpirationTime

        val consentRecord = privacy.getConsentRecordByGuid(guid)

        val consentRecordHash = YahooAxidUtils.getConsentRecordHash(consentRecord)

        when (network) {
            YahooAxidRequestMode.GAM ->
                axidMap.gamAxidData = AxidData(axid, expiryTimestamp, consentRecordHash)
            YahooAxidRequestMode.TABOOLA ->
                axidMap.taboolaAxidData = AxidData(axid, expiryTimestamp, consentRecordHash)
            YahooAxidRequestMode.DV360 ->
                axidMap.dv360AxidData = AxidData(axid, expiryTimestamp, consentRecordHash)
            YahooAxidRequestMode.YDSP ->
                axidMap.ydspAxidData = AxidData(axid, expiryTimestamp, consentRecordHash)
            else -> {
                // Other modes store nothing.
            }
        }

        storeAxidMap(guid, axidMap)
    }

    internal fun storeAxidMap(guid: String, axidMap: AxidMap) {
        val axidMapCacheKey: String = getStorageKey(guid)

        // store in the in-memory cache
        axidMapCache[axidMapCacheKey] = axidMap

        // persist to local storage when it is enabled and the consent record allows it
        val consentRecord = privacy.getConsentRecordByGuid(guid)
        // The memory cache is always updated above; disk writes depend on both the flag and
        // consent.
        if (useLocalStorage && consentRecord.isLocalStorageAccessAllowed()) {
            synchronized(this) {
                val axidMapJson: String = Gson().toJson(axidMap)

                sharedPreferences.edit()?.apply {
                    putString(axidMapCacheKey, axidMapJson)
                    // Asynchronous commit; the in-memory cache already holds the new value.
                    apply()
                }
            }
        }
    }
}
