/*
 * Forwards analytics events and global parameters from the Snoopy event pipeline to Flurry. The
 * constructor configures and builds FlurryAgent with the given modules, consent and listener. It
 * then creates the proxy and works out an app version string; when no API key is given it only
 * logs the error and leaves the proxy null. store maps each event type to a Flurry event name and
 * a capped parameter map, and sends both through the proxy. Every forwarding call is a null-safe
 * call on the proxy, so a store built without a key quietly drops everything.
 */
package com.quatador.mobile.analytics

import android.content.Context
import android.content.pm.PackageManager
import android.os.DeadObjectException
import com.flurry.android.Consent
import com.flurry.android.FlurryAgent
import com.flurry.android.FlurryAgentListener
import com.flurry.android.FlurryModule
import com.quatador.mobile.analytics.YSNSnoopy.YSNEventType
import com.yahoo.mobile.client.share.logging.Log

internal class YSNFlurryForwardingStore(
        appContext: Context,
        flurryApiKey: String?,
        logLevel: YSNSnoopy.YSNLogLevel,
        private val environment: YSNSnoopy.YSNEnvironment,
        appVersionName: String?,
        optionalFlurryModules: List<FlurryModule>?,
        enableLocation: Boolean,
        includeBackgroundSessionsInMetrics: Boolean,
        consent: Consent) : YSNEventStore {

    /**
     * Set only after FlurryAgent is built; it stays null when the API key is missing, which turns
     * every method here into a no-op.
     */
    @JvmField
    var flurryAgentProxy: YSNFlurryAgentProxy? = null

    init {
        if (flurryApiKey == null) {
            // The missing key is reported instead of thrown, so construction still succeeds and
            // the store stays inert.
            SnoopyUtils.logException(IllegalArgumentException("Cannot initialize without API key"),
                    environment)
        } else {
            // Initialize Flurry
            val flurryLogEnabled = logLevel.`val` >= YSNSnoopy.YSNLogLevel.YSNLogLevelBasic.`val`
            val flurryAgentBuilder = FlurryAgent.Builder()
                    .withLogEnabled(flurryLogEnabled)
                    .withReportLocation(true)
                    .withIncludeBackgroundSessionsInMetrics(includeBackgroundSessionsInMetrics)
                    .withConsent(consent)
                    .withCaptureUncaughtExceptions(true)
                    .withListener(FlurryAgentListener {
                        // Attach the Flurry session id to the YI13N batch
                        val yi13N = YSNYI13NUtil.getYI13NInstance()
                        val flurrySessionId = FlurryAgent.getSessionId()
                        yi13N.setBatchParam("_flsess", flurrySessionId)
                    })

            // A null module list and an empty one both build the agent with no extra modules.
            if (optionalFlurryModules != null) {
                for (flurryModule in optionalFlurryModules) {
                    flurryAgentBuilder.withModule(flurryModule)
                }
            }
            // The agent is built before the proxy is created, so the proxy calls below go to an
            // initialised agent.
            flurryAgentBuilder.build(appContext, flurryApiKey)

            flurryAgentProxy = YSNFlurryAgentProxy()

            // Handle app version logic
            var appVersion = appVersionName
            // Only a null or blank caller-supplied version triggers the package lookup; a given
            // name is passed on unchanged.
            if (appVersion.isNullOrBlank()) {
                try {
                    val packageInfo = appContext.packageManager?.getPackageInfo(appContext.packageName, 0)
                    appVersion = packageInfo?.let {
                        // With versionName "2.1" and versionCode 45 this gives "2.1 (45)". A code
                        // of 0 yields the bare name, which may be null, and a null name with a
                        // nonzero code yields null.
                        if (it.versionName != null && packageInfo.versionCode != 0) {
                            "${it.versionName} (${packageInfo.versionCode})"
                        } else if (packageInfo.versionCode == 0) {
                            it.versionName
                        } else {
                            null
                        }
                    }
                } catch (e: PackageManager.NameNotFoundException) {
                    Log.e("YSNFlurryForwardingStore", "Exception while parsing appverion " + e.message)
                    appVersion = null
                } catch (e: Exception) {
                    // DeadObjectException means the package manager's process is gone, so the
                    // version is dropped and construction continues; any other exception
                    // propagates to the caller.
                    if (e is DeadObjectException) {
                        Log.e("YSNFlurryForwardingStore", "DeadObjectException " + e.message)
                        appVersion = null
                    } else {
                        throw e
                    }
                }

            }
            // A null version is passed on as is.
            flurryAgentProxy?.setVersionName(appVersion)

            // set Location param from Client
            flurryAgentProxy?.setReportLocation(enableLocation)
        }

    }

    override fun setGlobalParameter(key: String, value: String?) {
        // Every call sends its value under the given key.
        flurryAgentProxy?.setGlobalParameter(key, value)
    }

    override fun getValidReasonCodeForStore() = 1

    /**
     * Removals are ignored, so parameters already sent stay as Flurry last received them.
     */
    override fun removeGlobalParameterWithKey(key: String) {
        // no-op
    }

    override fun store(event: YSNEvent) {
        val eventProps = SnoopyUtils.getStringMapFromObjectMap(event.params)

        // The parameter cap is 10, or 9 for the types where this store adds its own key
        // afterwards.
        when (event.eventType) {
            YSNEventType.STANDARD, YSNEventType.NOTIFICATION -> {
                val params = SnoopyUtils.getParamMapFilteredByPriorityFromMap(eventProps, event.paramPriority, 10)
                flurryAgentProxy?.logEvent(event.eventName, params)
            }
            YSNEventType.LIFECYCLE -> {
                val params = SnoopyUtils.getParamMapFilteredByPriorityFromMap(eventProps, event.paramPriority, 9)
                // bcookie is added only when a cached one exists.
                YIDCookie.getCachedBcookie()?.let { params["bcookie"] = it }
                flurryAgentProxy?.logEvent(event.eventName, params)
            }
            YSNEventType.SCREENVIEW -> {
                val params = SnoopyUtils.getParamMapFilteredByPriorityFromMap(eventProps, event.paramPriority, 9)
                // All screen views share the Flurry event name "ScreenView", and the screen itself
                // travels as the screen_name parameter.
                params["screen_name"] = event.eventName
                flurryAgentProxy?.logEvent("ScreenView", params)
            }
            YSNEventType.TIMED_START, YSNEventType.TIMED_END -> {
                val params = SnoopyUtils.getParamMapFilteredByPriorityFromMap(eventProps, event.paramPriority, 10)

                // Timed types that arrive in a plain YSNEvent are dropped without logging.
                if (event is YSNTimedEvent) {
                    val timedEventId = event.timedEventID

                    if (event.eventType == YSNEventType.TIMED_START) {
                        // An empty id counts as absent, so start and end fall back to name-based
                        // timing.
                        if (timedEventId != null && timedEventId.isNotEmpty()) {
                            flurryAgentProxy?.startTimedEventWithID(event.eventName, params, timedEventId)
                        } else {
                            flurryAgentProxy?.startTimedEvent(event.eventName, params, event.isTimed)
                        }
                    } else if (event.eventType == YSNEventType.TIMED_END) {
                        if (timedEventId != null && timedEventId.isNotEmpty()) {
                            flurryAgentProxy?.endTimedEventWithID(event.eventName, params, timedEventId)
                        } else {
                            flurryAgentProxy?.endTimedEvent(event.eventName, params)
                        }
                    }
                }
            }
            else -> {
                // Other event types are not forwarded to Flurry
            }
        }

        // Warn if more than maximum sent
        event.params?.let {
            // This checks the raw parameter count, not the filtered map, and supplying
            // paramPriority silences the warning even when parameters are cut.
            if (it.size > 10 && event.paramPriority == null) {
                Log.d("Flurry limits the number of parameters; 10 parameters were selected alphabetically. Set paramPriority to override.")
            }
        }

    }

    override fun setGlobalParameter(key: String, value: Int?) {
        // A null value still logs a "GlobalParam" event, with an empty map, instead of skipping
        // the call.
        val params = mutableMapOf<String, String>()
        value?.let {
            params[key] = it.toString()
        }
        flurryAgentProxy?.logEvent("GlobalParam", params)
    }

    companion object

}
