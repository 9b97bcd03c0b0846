/*
 * Connects a remote config manager to the app's activity lifecycle and exposes a few of its
 * values. `init` must run before any getter or callback that touches the manager, because both the
 * application and the manager are lateinit. Every activity start and stop is forwarded to the
 * manager. Resuming `MainActivity` forces a refresh once the day has changed since the last
 * successful fetch. A successful forced fetch or an experiments load records the fetch time and
 * notifies registered listeners. The Embrace flag is copied into shared preferences, so
 * `isEnableEmbrace` can read it without the manager.
 */
package com.yahoo.mobile.client.android.oldpilot

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle

import androidx.core.content.edit

import com.yahoo.android.yconfig.ConfigManager
import com.yahoo.android.yconfig.ConfigManagerError
import com.yahoo.android.yconfig.ConfigManagerEventListener
import com.yahoo.android.yconfig.ConfigManagerForceFetchListener
import com.yahoo.android.yconfig.Environment
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.app.AppBuildType
import com.yahoo.mobile.client.android.abu.common.environment.EnvironmentSwitchUtils
import com.yahoo.mobile.client.android.oldpilot.activity.MainActivity

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashSet
import java.util.Locale
import java.util.UUID

object ConfigCenter : Application.ActivityLifecycleCallbacks, ConfigManagerEventListener {
    private const val PREF_NAME = "config_prefs"
    private const val KEY_DEVICE_UUID = "device_uuid"

    private const val KEY_CONFIG_ENABLE_EMBRACE = "config_enable_embrace"

    // YCS Config Constants
    private const val SMAD_ACTIVATE_HUMAN_AGENT = "sponsored_moments_activate_human_agent"

    private const val TAG = "ConfigCenter"

    interface ConfigUpdateListener {
        fun onForceUpdateSuccess()
    }

    private lateinit var application: Application
    private lateinit var configManager: ConfigManager

    /**
     * Zero means no fetch has succeeded yet in this process, which keeps `shouldForceFetch` false
     * until the first load.
     */
    private var lastFetchMillis: Long = 0
    /**
     * A set, so adding the same listener twice still notifies it only once; notification order is
     * not defined.
     */
    private val configUpdateListeners: MutableSet<ConfigUpdateListener> = HashSet()

    fun init(application: Application) {
        this.application = application

        configManager = ConfigManager.getInstance(application)
        // Environment and debug mode are set before `setup`, and the listener is registered before
        // it, so no setup callbacks are missed.
        configManager.setEnvironment(getEnvironment())
        configManager.registerListener(this)
        configManager.setIsDebug(CommonModule.app.buildType == AppBuildType.DEBUG)
        configManager.setup()

        // Lifecycle callbacks are registered last, after the manager exists, because they call
        // into it.
        application.registerActivityLifecycleCallbacks(this)
    }

    private fun getEnvironment(): Environment {
        // Only the STAGING host key maps to staging; any other key, including unknown ones, uses
        // production.
        return when (EnvironmentSwitchUtils.getEnvHostKey()) {
            EnvironmentSwitchUtils.Environment.STAGING -> Environment.STAGING
            else -> Environment.PRODUCTION
        }
    }

    // YCS Config getters
    fun getSmAdActivateHumanAgent(): Boolean {
        // Returns false when the key is absent.
        return configManager.appConfig.getBoolean(SMAD_ACTIVATE_HUMAN_AGENT, false)
    }

    fun getOrCreateDeviceUUID(application: Application): String {
        var deviceUuid = getPrefs(application).getString(KEY_DEVICE_UUID, "")

        // A null or empty stored value counts as missing, so a new UUID is generated and kept for
        // later calls.
        if (!deviceUuid.isNullOrEmpty()) return deviceUuid

        deviceUuid = UUID.randomUUID().toString()
        // The androidx `edit` helper applies asynchronously by default, so the write may land
        // after this method returns.
        getPrefs(application).edit {
            putString(KEY_DEVICE_UUID, deviceUuid)
        }

        return deviceUuid
    }

    fun isEnableEmbrace(application: Application): Boolean {
        val prefs = getPrefs(application)
        return prefs.getBoolean(KEY_CONFIG_ENABLE_EMBRACE, false)
    }

    // Config Center also tracks TOS configs.
    fun getShouldUpdateTOS(): Boolean {
        return configManager.appConfig.getBoolean("oath_privacy_show_updated_label", false)
    }

    // True when the last successful fetch happened on an earlier calendar day.
    private fun shouldForceFetch(): Boolean {
        // Both times are formatted as day strings in the default time zone. A fetch at 23:50 and a
        // resume at 00:10 the next day differ, so a refresh happens. A fetch at 00:10 and a resume
        // at 23:50 on the same day match, so none does.
        val dateFormat: DateFormat = SimpleDateFormat("yyyyMMdd", Locale.US)
        val lastFetchDate = Date(lastFetchMillis)
        val currentDate = Date(System.currentTimeMillis())

        return lastFetchMillis > 0 && !dateFormat.format(currentDate)
                .equals(dateFormat.format(lastFetchDate))
    }

    internal fun fetchRemoteSuccess() {
        lastFetchMillis = System.currentTimeMillis()
        notifyUpdateListeners()
    }

    fun addConfigUpdateListener(listener: ConfigUpdateListener?) {
        // The listener must not be null; a null argument throws here.
        configUpdateListeners.add(listener!!)
    }

    fun removeConfigUpdateListener(listener: ConfigUpdateListener?) {
        configUpdateListeners.remove(listener)
    }

    private fun notifyUpdateListeners() {
        for (listener in configUpdateListeners) {
            listener.onForceUpdateSuccess()
        }
    }

    private fun getPrefs(application: Application): SharedPreferences {
        return application.getSharedPreferences(
            PREF_NAME,
            Context.MODE_PRIVATE
        )
    }

    override fun onActivityPaused(activity: Activity) {
        // Intentionally empty
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Intentionally empty
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Intentionally empty
    }

    override fun onActivityResumed(activity: Activity) {
        // Only `MainActivity` triggers the daily refresh; other activities never do.
        if (activity is MainActivity && shouldForceFetch()) {
            configManager.forceRefresh(object : ConfigManagerForceFetchListener {
                override fun onForceFetchSuccess() {
                    // Only success updates the timestamp. After an error, `lastFetchMillis` stays
                    // unchanged, so the next qualifying resume tries again.
                    fetchRemoteSuccess()
                }

                override fun onForceFetchFinished() { /*
                     * Intentionally empty
                     */
                }

                override fun onForceFetchError(error: ConfigManagerError) { /*
                     * Intentionally empty
                     */
                }
            })
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        // Intentionally empty
    }

    override fun onActivityStarted(activity: Activity) {
        // Called for every activity, not just `MainActivity`.
        configManager.activityStart()
    }

    override fun onActivityStopped(activity: Activity) {
        configManager.activityStop()
    }

    override fun onSetupFinished() { /*
         * Intentionally empty
         */
    }

    override fun onError(error: ConfigManagerError?) {
        // Intentionally empty
    }

    override fun onLoadExperiments() {
        // The remote value is persisted so that later reads of `isEnableEmbrace` still see it in a
        // process where the config has not loaded yet.
        val enableEmbrace = configManager.appConfig.getBoolean("enable_embrace", false)
        getPrefs(application).edit {
            putBoolean(KEY_CONFIG_ENABLE_EMBRACE, enableEmbrace)
        }

        // This call gives `lastFetchMillis` its first nonzero value, which enables the daily force
        // fetch.
        fetchRemoteSuccess()
    }
}
