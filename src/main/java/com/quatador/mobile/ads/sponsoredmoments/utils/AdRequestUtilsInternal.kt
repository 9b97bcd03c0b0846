/*
 * Builds the attributes used in ad requests, such as app identity, the user's age and gender
 * buckets, network type and identifiers derived from the AXID, from SMAdManager, AuthManager, the
 * AXID manager and Android services. Most getters catch failures and return a default instead of
 * throwing. Separately, for each request type (Taboola or GAM), initAdRequestUtils queues
 * callbacks and, on the IO dispatcher, may wait up to 800 ms for the AXID manager. It then marks
 * that type initialized and runs each queued callback once. State per type lives in three
 * concurrent maps (pending callbacks, initialized flags, timeout flags), and the advertising ID is
 * cached in a public field.
 */
package com.quatador.mobile.ads.sponsoredmoments.utils

import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.text.TextUtils
import android.util.Log
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.quatador.mobile.ads.sponsoredmoments.Global
import com.quatador.mobile.ads.sponsoredmoments.analytics.Analytics
import com.quatador.mobile.ads.sponsoredmoments.fetcher.SMAdFetcherOptions
import com.quatador.mobile.ads.sponsoredmoments.manager.SMAdManager
import com.quatador.mobile.ads.sponsoredmoments.utils.AdRequestUtils.AdRequestUtilsCallback
import com.quatador.mobile.ads.yahooaxidmanager.YahooAxidManager
import com.quatador.mobile.ads.yahooaxidmanager.utils.YahooAxidUtils
import com.quatador.mobile.platform.phoenix.core.AuthManager
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Blocking lookups and the AXID wait run on ioDispatcher. Callbacks run on
 * mainImmediateDispatcher, except for GAM requests with the GAM ad loader enabled, which stay on
 * the IO thread.
 */
class AdRequestUtilsInternal(
    val ioDispatcher: CoroutineDispatcher,
    val mainImmediateDispatcher: CoroutineDispatcher,
    val analytics: Analytics
) {
    enum class AdRequestUtilsType {
        TABOOLA_AD_REQUEST,
        GAM_AD_REQUEST
    }

    companion object

    private val mTag = "AdRequestUtils"

    /**
     * Cache written by the background lookup in getAdvertisingIdInfo. It stays null until the
     * first successful lookup, and a failed lookup leaves any earlier value in place.
     */
    @JvmField
    var advertisingIdInfo: AdvertisingIdClient.Info? = null

    /**
     * Callbacks waiting for their type to finish initializing. An entry is removed as it runs, so
     * it is invoked at most once.
     */
    private val callbacksByType =
        ConcurrentHashMap<AdRequestUtilsType, CopyOnWriteArrayList<AdRequestUtilsCallback>>()
    /**
     * Becomes true for a type once an init coroutine for that type reaches its finally block. It
     * is read by the early return and by gamInitialized and taboolaInitialized.
     */
    private val initializedFlags = ConcurrentHashMap<AdRequestUtilsType, AtomicBoolean>()
    /**
     * Flips from false to true once per type, so the 800 ms wait can happen at most once per type.
     */
    private val timeoutFlags = ConcurrentHashMap<AdRequestUtilsType, AtomicBoolean>()

    @OptIn(ExperimentalCoroutinesApi::class)
    fun axidInitializedCompleted(adRequestUtilsType: AdRequestUtilsType): Boolean {
        val deferred = Global.shared.yahooAxidManagerInitializer.axidHasCompleted[adRequestUtilsType]
        // Returns true only if the deferred exists, has completed and holds true. Because &&
        // short-circuits, getCompleted, which throws on an unfinished deferred, is reached only
        // once isCompleted is true.
        return deferred?.isCompleted == true && deferred.getCompleted()
    }

    fun getAdLocation(adUnitString: String): String {
        // A NullPointerException from the lookup, a missing unit config or a null location all
        // yield an empty string.
        return try {
            SMAdManager.getInstance()
                .getAdUnitConfig(adUnitString)?.adLocation ?: ""
        } catch (e: NullPointerException) {
            ""
        }
    }

    /**
     * Calls completion at most once: right away with the cached value if one exists, otherwise
     * from the IO coroutine after the lookup, with null if it failed. The lookup always runs, so
     * the cache is refreshed even when the cached value was already delivered.
     */
    fun getAdvertisingIdInfo(context: Context, completion: (AdvertisingIdClient.Info?) -> Unit) {
        var didCompletionFire = false
        // If a cached value exists, call the completion block right away
        val cachedAdId = advertisingIdInfo
        if (cachedAdId != null) {
            completion(cachedAdId)
            didCompletionFire = true
        }

        val scope = CoroutineScope(ioDispatcher)
        scope.launch {
            // This local shadows the field. The field itself is updated through the qualified this
            // inside also.
            var advertisingIdInfo: AdvertisingIdClient.Info? = null
            try {
                advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(context).also {
                    this@AdRequestUtilsInternal.advertisingIdInfo = it
                }
            } catch(e: Exception) {
                Log.e(mTag, e.toString())
            }
            // We only want to call the completion block if it hasn't been called already
            if (!didCompletionFire) {
                completion(advertisingIdInfo)
            }
        }
    }

    fun getAppName(context: Context): String {
        val packageManager = context.packageManager
        val packageName = context.packageName
        return try {
            // Falls back to "Unknown" if the package cannot be resolved.
            packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0)).toString()
        } catch (e: PackageManager.NameNotFoundException) {
            "Unknown"
        }
    }

    fun getAppPlayStoreUrl(context: Context): String {
        // The URL is built only from the package name and is not checked against the store.
        return "https://play.google.com/store/apps/details?id=${context.packageName}"
    }

    fun getCobrand(context: Context): String {
        return try {
            // Only active accounts are considered, matched by guid against the current consent
            // record. Any exception is logged and gives an empty brand.
            val authorizedAccounts = AuthManager.getInstance(context).allAccounts.filter { it.isActive }
            val currentAccount = authorizedAccounts.firstOrNull { it.guid == YahooAxidManager.getCurrentConsentRecord()?.guid }

            currentAccount?.brand ?: ""
        } catch(exception: Exception) {
            Log.e(mTag, exception.message ?: "")
            ""
        }
    }

    val gamInitialized: Boolean
        get() {
        // Stays false until the GAM init coroutine reaches its finally block.
        return initializedFlags[AdRequestUtilsType.GAM_AD_REQUEST]?.get() ?: false
    }

    val getAppSite: String
        get() {
        // Only a NullPointerException is caught, reported to telemetry with its message, and
        // turned into an empty string. Other exceptions propagate.
        return try {
            SMAdManager.getInstance().appSite
        } catch (e: NullPointerException) {
            val parameters = hashMapOf("message" to e.message)
            analytics.logTelemetryEvent(Analytics.EventNames.EMPTY_APP_SITE_FOR_INSTRUMENTATION, parameters)
            ""
        }
    }

    val getAppSpaceId: String
        get() {
        return try {
            // Same handling as getAppSite: a NullPointerException is reported to telemetry and
            // yields an empty string.
            SMAdManager.getInstance().spaceId
        } catch (e: NullPointerException) {
            val parameters = hashMapOf("message" to e.message)
            analytics.logTelemetryEvent(Analytics.EventNames.EMPTY_SPACE_ID_FOR_INSTRUMENTATION, parameters)
            ""
        }
    }

    val getAppVersion: String?
        get() {
        return runCatching {
            // Any failure in the lookup yields null.
            SMAdManager.getInstance().appVersion
        }.getOrNull()
    }

    val getBestKnowAge: String
        get() {
        return runCatching {
            // The userAge value is parsed from a string, so a non-numeric value becomes null and
            // maps to "0". Example: 30 gives "3", 65 or more gives "8", and 17 or a negative age
            // falls through to "n/a". Any exception also gives "0".
            val userAgeString =
                YahooAxidManager.getCurrentConsentRecord()?.toMap()?.get("userAge")
            val userAge = userAgeString?.toIntOrNull()

            when {
                userAge == null -> "0"
                userAge in 18..20 -> "1"
                userAge in 21..24 -> "2"
                userAge in 25..34 -> "3"
                userAge in 35..44 -> "4"
                userAge in 45..49 -> "5"
                userAge in 50..54 -> "6"
                userAge in 55..64 -> "7"
                userAge in 65..Int.MAX_VALUE -> "8"
                else -> "n/a"
            }
        }.getOrNull() ?: "0"
    }

    val getBestKnownGender: String
        get() {
        return runCatching {
            val usergender =YahooAxidManager.getCurrentConsentRecord()?.toMap()?.get("userGender")

            // Matching is exact and case-sensitive, so "Male" maps to "3", the same as any other
            // unknown value.
            when (usergender) {
                null -> "0"
                "male" -> "2"
                "female" -> "1"
                else -> "3"
            }
        }.getOrNull() ?: "0"
    }

    val getBundleId: String?
        get() {
        return runCatching {
            SMAdManager.getInstance().bundleId
        }.getOrNull()
    }

    val getDevice: String
        get() {
        return runCatching {
            // Falls back to "mobileapp-android" when the lookup fails.
            SMAdManager.getInstance().device
        }.getOrNull() ?: "mobileapp-android"
    }

    val getExperimentalBucket: List<String>?
        get() {
        return runCatching {
            SMAdManager.getInstance().bucketIds
        }.getOrNull()
    }

    val getGAMBase32Axid: String
        get() {
        return runCatching {
            // Unpadded base32 of the GAM AXID. Any failure yields an empty string.
            Global.shared.axidProxy.getGamAxid().let {
                MiscUtils.base32EncodedNoPadding(it)
            }
        }.getOrNull() ?:  ""
    }

    val getGAMPpid: String
        get() {
        return runCatching {
            Global.shared.axidProxy.getGamAxid().let {
                // Hex PPID derived from the same GAM AXID as getGAMBase32Axid. Any failure yields
                // an empty string.
                YahooAxidUtils.generateHexPPID(it)
            }
        }.getOrNull() ?:  ""
    }

    val getHumanScriptId: String?
        get() {
        return runCatching {
            SMAdManager.getInstance().humanScriptId
        }.getOrNull()
    }

    val getUserLanguage: String
        get() {
        // Produces language and country, for example "en-US". A locale with no country gives a
        // trailing dash, such as "fr-"; the "en-US" fallback applies only when an exception
        // occurs.
        return runCatching {
            "${Locale.getDefault().language}-${Locale.getDefault().country}"
        }.getOrNull() ?: "en-US"
    }

    val getUserRegion: String
        get() {
        return runCatching {
            SMAdManager.getInstance().userRegion
        }.getOrNull() ?: ""
    }

    fun getLoggedInState(context: Context): String {
        return try {
            // Returns "1" when any account exists, active or not, unlike getCobrand, which keeps
            // only active ones.
            val accountManager = AuthManager.getInstance(context) as AuthManager
            if (accountManager.allAccounts.isNotEmpty()) "1" else "0"
        } catch(exception: Exception) {
            Log.e(mTag, exception.message ?: "")
            "0"
        }
    }

    fun getNetworkType(context: Context): String {
        return runCatching {
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // A null active network gives null capabilities, which yields "UNKNOWN". WIFI is
            // checked first, so a network with both transports reports WIFI.
            val network = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)

            when {
                network?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true -> "WIFI"
                network?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true -> "CELLULAR"
                else -> "UNKNOWN"
            }
        }.getOrElse { "UNKNOWN" }
    }

    fun getPartnerCode(context: Context): String {
        return runCatching {
            // The cobrand is used when the partner code is empty or the lookup throws.
            SMAdManager.getInstance().partnerCode.ifEmpty { getCobrand(context) }
        }.getOrElse { getCobrand(context) }
    }

    val taboolaInitialized: Boolean
        get() {
        return initializedFlags[AdRequestUtilsType.TABOOLA_AD_REQUEST]?.get() ?: false
    }

    private fun initAdRequestUtils(
        callback: AdRequestUtilsCallback? = null,
        smAdFetcherOptions : SMAdFetcherOptions? = null,
        adRequestType: AdRequestUtilsType
    ) {
        // Guarantees a flag exists for this type before any get or compareAndSet.
        initializedFlags.putIfAbsent(adRequestType, AtomicBoolean(false))
        // Fast path: if the AXID manager finished with true and this type is already initialized,
        // the callback runs at once on the caller's thread and is never queued.
        if (axidInitializedCompleted(adRequestType) && initializedFlags[adRequestType]?.get() == true) {
            callback?.onGetAdAttributesFinished()
            return
        }

        callbacksByType.putIfAbsent(adRequestType, CopyOnWriteArrayList())
        // Queued before the launch, so the coroutine started below (or one already running) will
        // drain it.
        callback?.let { callbacksByType[adRequestType]?.add(it) }

        // The lock covers only creating and launching the coroutine; its body runs outside the
        // lock. Every call past the fast path launches its own coroutine.
        synchronized(this) {
            val scope = CoroutineScope(ioDispatcher)

            scope.launch {
                // Holds the AXID for whichever type is requested, not only GAM.
                val _gamAxid = if (adRequestType == AdRequestUtilsType.GAM_AD_REQUEST) {
                    Global.shared.axidProxy.getGamAxid()
                } else {
                    Global.shared.axidProxy.getTaboolaAxid()
                }

                // Callbacks run once each and are removed from the list as they run, so a callback
                // registered for a pending request is not called again by a later launch.
                fun triggerCallbacks() {
                    callbacksByType[adRequestType]?.let { callbacks ->
                        if (callbacks.isNotEmpty()) {
                            // remove returns true only for the coroutine that actually removes the
                            // entry, so two coroutines draining the list at once cannot both call
                            // the same callback. Iteration walks a snapshot of the copy-on-write
                            // list.
                            callbacks.forEach { if (callbacks.remove(it)) it.onGetAdAttributesFinished() }
                        }
                    }
                }

                fun setAxidInitializedCompleted() {
                    initializedFlags[adRequestType]?.compareAndSet(false, true)
                }

                fun logEmptyAxidWhenTimeout() {
                    if (TextUtils.isEmpty(_gamAxid)) {
                        if (adRequestType == AdRequestUtilsType.TABOOLA_AD_REQUEST) {
                            analytics.logTelemetryEvent(Analytics.EventNames.TABOOLA_AXID_EMPTY_EVENT_AFTER_TIMEOUT)
                        } else {
                            analytics.logTelemetryEvent(Analytics.EventNames.GAM_AD_AXID_EMPTY_EVENT_AFTER_TIMEOUT)
                        }
                    }
                }

                try {
                    timeoutFlags.putIfAbsent(adRequestType, AtomicBoolean(false))
                    // Only the first request without an AXID waits for the AXID manager
                    if (timeoutFlags[adRequestType]?.compareAndSet(false, true) == true && TextUtils.isEmpty(
                            _gamAxid
                        )
                    ) {
                        // Returns at once if the deferred is missing or already completed.
                        // Otherwise, after 800 ms a TimeoutCancellationException is thrown, caught
                        // below and logged.
                        withTimeout(800L) {
                            val deferred =
                                Global.shared.yahooAxidManagerInitializer.axidHasCompleted[adRequestType]
                            deferred?.apply {
                                if (!isCompleted) {
                                    await()
                                }
                            }
                        }
                    }
                } catch (e: TimeoutCancellationException) {
                    Log.w(mTag, e.message ?: "")
                } finally {
                    // Runs after success, a timeout or any other exception (which still propagates
                    // afterwards). The telemetry check uses the AXID read before the wait, so it
                    // fires even if the AXID arrived during the wait.
                    logEmptyAxidWhenTimeout()
                    setAxidInitializedCompleted()

                    // GAM requests with the loader enabled, by the manager or by the options,
                    // drain on the IO thread. Taboola requests, and GAM requests without the
                    // loader, switch to the main dispatcher first.
                    if ((SMAdManager.getInstance().enableGAMAdLoader || smAdFetcherOptions?.enableGAMAdLoader == true) &&
                        adRequestType != AdRequestUtilsType.TABOOLA_AD_REQUEST
                    ) {
                        triggerCallbacks()
                    } else {
                        withContext(mainImmediateDispatcher) {
                            triggerCallbacks()
                        }
                    }
                }
            }
        }
    }

    @JvmName("initTaboolaAdRequestUtils\$internal")
    internal fun initTaboolaAdRequestUtils(
        callback: AdRequestUtilsCallback? = null,
        smAdFetcherOptions: SMAdFetcherOptions? = null
    ) {
        // Taboola entry point. JvmName sets the method's name on the JVM.
        initAdRequestUtils(callback, smAdFetcherOptions, AdRequestUtilsType.TABOOLA_AD_REQUEST)
    }

    fun initGamAdRequestUtils(
        callback: AdRequestUtilsCallback? = null,
        smAdFetcherOptions: SMAdFetcherOptions? = null

    ) {
        // GAM entry point, with the same flow as the Taboola one.
        initAdRequestUtils(callback, smAdFetcherOptions, AdRequestUtilsType.GAM_AD_REQUEST)
    }

}
