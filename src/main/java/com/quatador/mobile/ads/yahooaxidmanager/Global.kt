/*
 * Keeps the app-wide state for the Yahoo AXID manager: a weakly held context, values derived from
 * it and from privacy, and a behavior graph whose global and per-feature extents come from
 * Factory. initialize builds the storage, requester, repository, privacy and ACookie objects only
 * once, under a lock. Every call then appends its config and pushes the config and feature flags
 * into the graph in one action. The first call also sets up the extents, starts the one-second
 * timer, fetches the advertising ID and registers the consent listener. Properties that read
 * privacy or the context return null until initialize has run or after the context is collected.
 */
package com.quatador.mobile.ads.yahooaxidmanager

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager

import behaviorgraph.DateProvider
import behaviorgraph.Graph

import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.quatador.mobile.ads.yahooaxidmanager.config.YahooAxidConfig
import com.quatador.mobile.ads.yahooaxidmanager.config.YahooFeatureConfig
import com.quatador.mobile.ads.yahooaxidmanager.utils.LiveIntentUtils
import com.quatador.mobile.ads.yahooaxidmanager.utils.SelmeMexUtils
import com.quatador.mobile.ads.yahooaxidmanager.utils.SyncUtils
import com.quatador.mobile.analytics.OathAnalytics
import com.quatador.mobile.privacy.ConsentRecord
import com.evnolin.mobile.acookieprovider.ACookieProvider

import java.lang.ref.WeakReference
import java.net.HttpCookie
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

open class Global: DateProvider {

    companion object {
        /**
         * Because this is a var and the class is open, another Global or a subclass can be
         * assigned here.
         */
        var instance = Global()
        private val logTag: String = Global::class.java.simpleName
        val CURRENT_ACCOUNT_GUID_PLACEHOLDER = "currentAccountGuid"
    }

    var context: Context?
        get() = contextRef?.get()
        set(value) {
            // Assigning null drops the reference. A WeakReference lets the context be collected,
            // after which every context-derived property below returns null.
            contextRef = value?.let { WeakReference(it) }
        }

    private var contextRef: WeakReference<Context>? = null
    val appBundleIdentifier get() = context?.packageName
    val appBundleVersion: String?
        get() = try {
            context?.let { it.packageManager.getPackageInfo(it.packageName, 0).versionName }
        }
        catch (e: PackageManager.NameNotFoundException) {
            null
        }
    open val appSpaceId: String? get() = OathAnalytics.applicationSpaceId()
    /**
     * The preferences file is named after the package and opened in private mode. The IAB keys
     * below are read from it and return null when absent.
     */
    val sharedPreferences: SharedPreferences? get() = context?.let { it.getSharedPreferences(it.packageName, Context.MODE_PRIVATE) }
    val tcfString get() = sharedPreferences?.getString("IABTCF_TCString", null)
    val usPrivacyString get() = sharedPreferences?.getString("IABUSPrivacy_String", null)
    /**
     * The isInitialized check avoids UninitializedPropertyAccessException when this is read before
     * initialize sets privacy.
     */
    val currentConsentRecord: ConsentRecord? get() = if (this::privacy.isInitialized) privacy.currentConsentRecord else null
    val currentGuid get() = currentConsentRecord?.guid
    val currentLocale: Locale get() = Locale.getDefault()
    open lateinit var privacy: IPrivacy

    /**
     * AdvertisingIdClient blocks, so it runs on ioDispatcher. The completion is called on that
     * background thread, with null after any exception.
     */
    open fun getAdvertisingIdInfo(context: Context, completion : (AdvertisingIdClient.Info?) -> Unit) {
        CoroutineScope(ioDispatcher).launch {
            val advertisingId =  try {
                AdvertisingIdClient.getAdvertisingIdInfo(context)
            }
            catch (error: Exception) {
                Debug.logException(logTag, "Failed to get AdvertisingIdInfo", error)
                null
            }
            completion(advertisingId)
        }
    }

    // Public API callbacks.
    var emailCallback: (suspend (String) -> String?)? = null
    var cookiesCallback: (suspend (String) -> List<HttpCookie?>)? = null

    // Synchronous variants of the callbacks.
    var emailCallbackSync: ((String) -> String?)? = null
    var cookiesCallbackSync: ((String) -> List<HttpCookie?>)? = null

    val ioDispatcher: CoroutineDispatcher = Factory.instance.ioDispatcher
    val periodicTimer = Timer()
    /**
     * The lazy graph is first touched by the globalExtent initializer below, so it is built while
     * Global is still being constructed. It uses this object's now() as its clock.
     */
    val graph: Graph by lazy { Graph(this) }
    val globalExtent = Factory.instance.globalExtent(graph)
    /**
     * Each feature extent receives globalExtent, so it can read the shared state.
     */
    val liveIntentExtent = Factory.instance.liveIntentExtent(graph, globalExtent)
    val selmeMexExtent = Factory.instance.selmeMexExtent(graph, globalExtent)
    val connectIdExtent = Factory.instance.connectIdExtent(graph, globalExtent)
    var systemInfoProvider = Factory.instance.systemInfoProvider()
    var analytics = Factory.instance.analytics()
    var yahooAxidStorageManager: YahooAxidStorageManager? = null
    var yahooAxidRequester: YahooAxidRequester? = null
    var yahooAxidRepository: YahooAxidRepository? = null
    var aCookieProvider: ACookieProvider? = null
    var isInitialized = false

    fun initialize(context: Context,
                   yahooAxidConfig: YahooAxidConfig,
                   enableLiveIntent: Boolean?,
                   enableSelmeMex: Boolean?,
                   featuresConfig: YahooFeatureConfig?,
                   enableConnectId: Boolean? = null) {

        // The flag is set inside the lock but read outside it. Only the one caller that flips
        // isInitialized does the first-time work, and that work runs unlocked.
        var initializedFirstTime = false
        SyncUtils.synchronizedWrapper(this) {
            if (!isInitialized) {
                isInitialized = true
                // Falls back to the given context when applicationContext is null.
                this.context = context.applicationContext ?: context
                aCookieProvider = Factory.instance.aCookieProvider(context)
                privacy = Factory.instance.privacy(context)
                val storageManager = Factory.instance.yahooAxidStorageManager(context.applicationContext)
                val requester = Factory.instance.yahooAxidRequester()
                yahooAxidStorageManager = storageManager
                yahooAxidRequester = requester
                yahooAxidRepository = Factory.instance.yahooAxidRepository(requester, storageManager)
                initializedFirstTime = true
            }
        }

        if (initializedFirstTime) {
            // The extents join the graph once, and the timer that drives refreshes starts.
            try {
                // A setup failure is only logged, so the periodic timer still starts below.
                graph.action(thunk = ExtentGraphSetupThunk(this))
            } catch (error: Exception) {
                Debug.logException(logTag, "Graph initialization failed", error)
            }
            schedulePeriodicTimer()
        }

        // Store the YahooAxidConfig and process it.
        YahooAxidManager.yahooAxidConfigList.add(yahooAxidConfig)

        try {
            // All updates share one action, so behaviors see the features, the config moment and
            // the flags together. updateFeatures needs to run inside this action to update extent
            // state.
            graph.action {
                featuresConfig?.let { updateFeatures(it) }

                globalExtent.sdkInitialization.update(yahooAxidConfig)

                // A null flag leaves the earlier choice unchanged (as SdkConfigApplier does).
                if (enableLiveIntent != null) {
                    liveIntentExtent.featureEnabledSdkConfig.update(enableLiveIntent)
                }

                if (enableSelmeMex != null) {
                    selmeMexExtent.featureEnabledSdkConfig.update(enableSelmeMex)
                }

                if (enableConnectId != null) {
                    connectIdExtent.featureEnabledSdkConfig.update(enableConnectId)
                }
            }
        }
        catch (error: Exception) {
            Debug.logException(logTag, "Initialize graph updates failed", error)
        }

        if (initializedFirstTime) {
            // The callback runs on the IO thread and opens its own graph action. With limited ad
            // tracking, the ID is not stored. A null result leaves both values untouched, but
            // aaidFetchComplete is still set to true so that dependents know the fetch ended.
            getAdvertisingIdInfo(context) { advertisingIdInfo ->
                graph.action {
                    if (advertisingIdInfo != null) {
                        if (advertisingIdInfo.isLimitAdTrackingEnabled) {
                            globalExtent.isLimitedAdTrackingEnabled.update(true)
                        }
                        else {
                            globalExtent.aaid.update(advertisingIdInfo.id)
                            globalExtent.isLimitedAdTrackingEnabled.update(false)
                        }
                    }
                    globalExtent.aaidFetchComplete.update(true)
                }
            }
            // The listener and the consent and ACookie lookups are registered only on the first
            // call.
            privacy.registerConsentListener(AccountConsentListener(this))
            YahooAxidManager.getAndUpdateConsentRecordForCurrentAccount()
            YahooAxidManager.getAndUpdateACookieForCurrentAccount()
        }

        // This is read after the consent lookup above and can still be null if privacy has no
        // record yet.
        val currentGuid = this.currentGuid

        // Populate guidList with the CURRENT_ACCOUNT_GUID_PLACEHOLDER when a guid is known and the list is empty.
        if (currentGuid != null && yahooAxidConfig.guidList.isEmpty()) {
            // This mutates the caller's config object, which is the same one already added to
            // yahooAxidConfigList.
            yahooAxidConfig.guidList.add(CURRENT_ACCOUNT_GUID_PLACEHOLDER)
        }

        // Fetch the ACookie for each guid, replacing the placeholder with the current guid.
        for (guid in yahooAxidConfig.guidList) {
            // Example: an empty guidList with current guid "g1" gets the placeholder above, and
            // the loop fetches for "g1". If currentGuid is null, a placeholder entry is passed
            // through unchanged.
            var actualGuid = guid
            if (actualGuid == CURRENT_ACCOUNT_GUID_PLACEHOLDER && currentGuid != null) {
                actualGuid = currentGuid
            }

            YahooAxidManager.getAndUpdateACookieByGuid(actualGuid, yahooAxidConfig)
        }
    }

    /**
     * This is the clock the graph uses through DateProvider.
     */
    override fun now(): Long {
        return System.currentTimeMillis()
    }

    open fun schedulePeriodicTimer() {
        val timerTask = object : TimerTask() {
            override fun run() {
                // An exception thrown out of a TimerTask would end java.util.Timer's thread and
                // stop all later ticks, so it is caught here.
                try {
                    globalExtent.timerTick.updateWithAction()
                }
                catch (error: Exception) {
                    // A failed tick is skipped.
                }
            }
        }
        // The first tick fires immediately, then every 1000 ms on the Timer's own thread.
        periodicTimer.schedule(timerTask, 0, 1000)
    }

    fun updateFeatures(featuresConfig: YahooFeatureConfig) {
        // Safe calls skip the storage and requester settings when initialize has not created them.
        // The second argument of each getter is the fallback passed to featuresConfig.
        this.yahooAxidStorageManager?.useLocalStorage = featuresConfig.getBoolean("axidUseLocalStorage", true)
        this.yahooAxidStorageManager?.useInstanceStorage =
            featuresConfig.getBoolean("axidUseInstanceStorage", true)
        this.yahooAxidStorageManager?.axidExpirationTime = featuresConfig.getLong(
            "axidExpiration",
            86400000L)

        this.yahooAxidRequester?.retryBackOffMilliSeconds = featuresConfig.getObject(
            "axidRetryBackoff",
            YahooAxidRequester.DEFAULT_AXID_RETRY_BACKOFF_MILLISECONDS)

        // Analytics settings are applied directly rather than through the graph.
        this.analytics.splunkEnabled = featuresConfig.getBoolean("splunkLoggingEnabled", true)
        this.analytics.otelEnabled = featuresConfig.getBoolean("otelLoggingEnabled", false)
        this.analytics.otelEndpoint = featuresConfig.getString("otelLoggingEndpoint", "https://logs.example/otel/v1/logs")
        this.analytics.otelSampleRate = featuresConfig.getDouble("otelLoggingSampleRate", 0.1)

        // The remote flags are kept apart from the featureEnabledSdkConfig values set in
        // initialize, so each extent can combine both.
        this.liveIntentExtent.featureEnabledRemoteConfig.update(
            featuresConfig.getBoolean("liveIntentFeatureEnabled", true))
        this.liveIntentExtent.earlyRefreshRelativeRate.update(
            featuresConfig.getDouble("liveIntentEarlyRefreshRate", 0.95))
        this.liveIntentExtent.retryTimes.update(
            featuresConfig.getObject("liveIntentRetryBackoff", LiveIntentUtils.DEFAULT_LIST_OF_RETRY_BACKOFF_TIMES_IN_SECONDS))
        this.liveIntentExtent.controlBucketSize.update(
            featuresConfig.getDouble("liveIntentControlBucketSize", 0.02))

        this.selmeMexExtent.featureEnabledRemoteConfig.update(
            featuresConfig.getBoolean("selmeMexFeatureEnabled", true))
        this.selmeMexExtent.noConsentExpirationTime.update(
            featuresConfig.getLong("selmeMexNoConsentExpiration", 86400000L))
        this.selmeMexExtent.envelopesUnavailableExpirationTime.update(
            featuresConfig.getLong("selmeMexEnvelopesUnavailableExpiration", 86400000L))
        this.selmeMexExtent.dropEnvelopesOnConsentRefresh.update(
            featuresConfig.getBoolean("selmeMexConsentRefreshDropEnvelopes", false))
        this.selmeMexExtent.controlPairIdBucketSizePercent.update(
            featuresConfig.getDouble("selmeMexPairIdControlBucketSizePercent", 0.02))
        this.selmeMexExtent.controlRampIdBucketSizePercent.update(
            featuresConfig.getDouble("selmeMexRampIdControlBucketSizePercent", 0.02)
        )
        this.selmeMexExtent.retryTimes.update(
            featuresConfig.getObject("selmeMexRetryBackoff", SelmeMexUtils.DEFAULT_LIST_OF_RETRY_BACKOFF_TIMES_IN_SECONDS))
        this.selmeMexExtent.envelopesExpirationTime.update(
            featuresConfig.getLong("selmeMexExpiration", 1209600000L))

        this.selmeMexExtent.envelopesUnavailableStatusCodes.update(
            featuresConfig.getObject("selmeMexEnvelopesUnavailableCodes", SelmeMexUtils.DEFAULT_ENVELOPES_UNAVAILABLE_STATUS_CODES))

        this.connectIdExtent.featureEnabledRemoteConfig.update(
            featuresConfig.getBoolean("connectIdFeatureEnabled", true)
        )
        this.connectIdExtent.controlBucketSize.update(
            featuresConfig.getDouble("connectIdControlBucketSize", ConnectIdExtent.DEFAULT_CONNECT_ID_CONTROL_BUCKET_SIZE)
        )
        this.connectIdExtent.retryTimes.update(
            featuresConfig.getObject(
                "connectIdRetryBackoff",
                ConnectIdExtent.DEFAULT_LIST_OF_RETRY_BACKOFF_TIMES_IN_SECONDS
            )
        )

    }
}
