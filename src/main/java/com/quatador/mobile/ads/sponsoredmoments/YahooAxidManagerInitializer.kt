/*
 * Starts the axid manager either at app startup through androidx.startup, when a stored preference
 * turns it on, or later when other code calls initializedYAMForAllModes. create records the
 * instance, reads the flag from SharedPreferences and may start initialization. An AtomicBoolean
 * guard keeps more than one setup from running. Setup runs on a background coroutine: it fills
 * axidHasCompleted with one CompletableDeferred per ad request type, logs telemetry and passes a
 * config to the axid proxy, whose callbacks later complete those deferreds with true or false. If
 * setup throws, the guard is cleared so that a later call can try again.
 */
package com.quatador.mobile.ads.sponsoredmoments

import android.content.Context
import androidx.startup.Initializer
import com.quatador.mobile.ads.sponsoredmoments.analytics.Analytics
import com.quatador.mobile.ads.sponsoredmoments.utils.AdRequestUtilsInternal
import com.quatador.mobile.ads.yahooaxidmanager.YahooAxidManager
import com.quatador.mobile.ads.yahooaxidmanager.config.YahooAxidClient
import com.quatador.mobile.ads.yahooaxidmanager.config.YahooAxidConfig
import com.quatador.mobile.ads.yahooaxidmanager.model.AxidMap
import com.quatador.mobile.ads.yahooaxidmanager.status.UPSError
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class YahooAxidManagerInitializer : Initializer<Unit> {
     /**
      * Set from the stored preference in create and reported as 1 or 0 in both telemetry events.
      */
     var enabledYamInitializer = false
     /**
      * Stays true after a successful start, so later calls do nothing; only the catch block resets
      * it to false.
      */
     private val initStarted = AtomicBoolean(false)

    companion object {
        // Volatile so threads other than the startup thread see the value written in create; it
        // stays null until create has run.
        @Volatile
        var instance: YahooAxidManagerInitializer? = null
            private set
        val TAG: String = YahooAxidManagerInitializer::class.java.simpleName
        const val  YAM_INITIALIZER_ENABLED_KEY = "yam_initializer_enabled_key"
        const val  YAM_INITIALIZER_PREF_NAME = "yam_initializer_pref_name"
    }

    override fun create(context: Context) {
        instance = this
        // The preference is read once here, so a change made through setYamInitializerEnabled
        // affects only a later create, not this one.
        enabledYamInitializer = getYamInitializerEnabled(context)
        if (enabledYamInitializer) {
            initializedYAMForAllModes(context, true)
        }
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()

    // Map of AdRequest types to a single object that monitors AdRequest's completion
    val axidHasCompleted: ConcurrentHashMap<AdRequestUtilsInternal.AdRequestUtilsType, CompletableDeferred<Boolean>> = ConcurrentHashMap()

    /**
     * apply() writes asynchronously and starts nothing by itself; the value only matters the next
     * time create reads it.
     */
    fun setYamInitializerEnabled(context: Context, enabled: Boolean) {
        val sharedPreferences = context.getSharedPreferences(YAM_INITIALIZER_PREF_NAME, Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putBoolean(YAM_INITIALIZER_ENABLED_KEY, enabled)
        editor.apply()
    }

    /**
     * Returns false when the key has never been written, so early initialization is off by
     * default.
     */
    fun getYamInitializerEnabled(context: Context): Boolean {
        val sharedPreferences = context.getSharedPreferences(YAM_INITIALIZER_PREF_NAME, Context.MODE_PRIVATE)
        return sharedPreferences.getBoolean(YAM_INITIALIZER_ENABLED_KEY, false)
    }

    /**
     * isEarlyInit changes nothing but the telemetry fields; it is true only when called from
     * create.
     */
    fun initializedYAMForAllModes(context: Context, isEarlyInit: Boolean) {
        // Ensure initialization runs only once
        if (initStarted.compareAndSet(false, true)) {
            // A new scope is built on each successful guard check, so the work runs on the IO
            // dispatcher instead of the caller's thread.
            CoroutineScope(Global.shared.ioDispatcher).launch {
                try {
                    val config =
                        YahooAxidConfig(
                            yahooAxidClient =
                                object : YahooAxidClient() {
                                    // complete() on an already completed deferred has no effect,
                                    // so the first result for each type wins; the safe call skips
                                    // types that have no entry in the map.
                                    override fun onAxidComplete(
                                        consentUserGuid: String,
                                        axidMap: AxidMap,
                                    ) {
                                        // Check if Taboola has retrieved axid and record the result in local object
                                        axidMap.taboolaAxid?.let {
                                            axidHasCompleted[AdRequestUtilsInternal.AdRequestUtilsType.TABOOLA_AD_REQUEST]?.complete(true)
                                            // The Taboola privacy regulation is refreshed only
                                            // when a Taboola axid came back.
                                            Global.shared.taboolaUtils.updateTaboolaPrivacyRegulation()
                                        } ?: run {
                                            axidHasCompleted[AdRequestUtilsInternal.AdRequestUtilsType.TABOOLA_AD_REQUEST]?.complete(false)
                                        }
                                        // Check if Google has retrieved axid and record the result in local object
                                        if (axidMap.gamAxid != null) {
                                            axidHasCompleted[AdRequestUtilsInternal.AdRequestUtilsType.GAM_AD_REQUEST]?.complete(true)
                                        } else {
                                            axidHasCompleted[AdRequestUtilsInternal.AdRequestUtilsType.GAM_AD_REQUEST]?.complete(false)
                                        }
                                    }

                                    // Completes every deferred in the map with false, so anyone
                                    // waiting on a type gets false instead of waiting forever.
                                    override fun onAxidError(
                                        consentUserGuid: String,
                                        e: UPSError,
                                    ) {
                                        // Errors are not reported further
                                        axidHasCompleted.values.forEach { it.complete(false) }
                                    }
                                },
                            requestNetworks = arrayListOf(YahooAxidManager.YahooAxidRequestMode.ALL),
                        )
                    // Prepopulate the map with our single object for each AdRequest type so axidHasCompleted has an object to return immediately.
                    AdRequestUtilsInternal.AdRequestUtilsType.entries.forEach { type ->
                        axidHasCompleted.putIfAbsent(type, CompletableDeferred())
                    }
                    // Logged before initialize, so the attempt is recorded even when initialize
                    // then throws.
                    Global.shared.analytics.logTelemetryEvent(
                        Analytics.EventNames.YAHOO_AD_MANAGER_AXID_INIT,
                        hashMapOf(
                            "early_axid_init" to if (isEarlyInit) 1 else 0,
                            "early_axid_init_enabled" to if (enabledYamInitializer) 1 else 0,
                        ),
                        )
                    // The map is filled above, before this call, so callbacks fired during
                    // initialization find an entry for each type.
                    Global.shared.axidProxy.initialize(context, config)
                    // Notifies the GamUtils object that YAM is done initializing with the sdk and policy regulation
                    Global.shared.gamUtils.updateYamWithSDKConfig()
                } catch (e: Exception) {
                    // Deferreds already in the map are kept, because putIfAbsent will not replace
                    // them on a retry, so waiters keep the same objects.
                    initStarted.set(false)
                    // e.message can be null; it is sent as is.
                    Global.shared.analytics.logTelemetryEvent(
                        Analytics.EventNames.YAHOO_AD_MANAGER_AXID_INITIALIZATION_FAILED,
                        hashMapOf(
                            "message" to e.message as Any?,
                            "early_axid_init" to if (isEarlyInit) 1 else 0,
                            "early_axid_init_enabled" to if (enabledYamInitializer) 1 else 0,
                        ),
                        )
                }
            }
        }
    }

}
