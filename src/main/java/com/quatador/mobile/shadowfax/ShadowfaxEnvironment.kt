/*
 * Holds one process-wide push configuration, built lazily with builder defaults the first time a
 * getter needs it, plus a concurrent map of notification-received listeners keyed by id. Callers
 * may supply their own Config through setConfig, which replaces the whole object, so a
 * registration flag or HTTP client set on the earlier one is lost. The synchronized methods share
 * this object's lock, so building the config and creating the HTTP client do not race between
 * threads. The HTTP client is created on first request and kept inside the current Config for
 * reuse.
 */
package com.quatador.mobile.shadowfax

import android.content.Context
import androidx.annotation.IntDef
import androidx.annotation.VisibleForTesting
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic
import okhttp3.OkHttpClient
import org.json.JSONException
import org.json.JSONObject

object ShadowfaxEnvironment {

    const val PROD_ENDPOINT = "https://api.push.yahoo.com"
    const val STAGING_ENDPOINT = "https://dev-int-api.push.yahoo.com"
    const val RUN_REGISTRATION = "RunRegistration"
    const val ENDPOINT_TYPE_PROD = 1
    const val ENDPOINT_TYPE_STAGING = 2

    @Retention(AnnotationRetention.SOURCE)
    @IntDef(ENDPOINT_TYPE_PROD, ENDPOINT_TYPE_STAGING)
    annotation class EndpointType


    @VisibleForTesting
    @JvmField
    internal var sConfig: Config? = null

    /**
     * Kept outside Config, so replacing the config leaves registered listeners in place; the
     * concurrent map lets listeners be added and removed from any thread.
     */
    private val sfxNotificationListenerMap: MutableMap<String, NotificationReceivedListener> = ConcurrentHashMap()

    @JvmStatic
    @Synchronized
    fun setConfig(appContext: Context, builder: Config.Builder) {
        // Built from the builder's values at this moment; later changes to the builder do not
        // reach the stored Config.
        sConfig = builder.build(appContext)
    }

    @JvmStatic
    @Synchronized
    fun setAutomaticRegistrationEnabled(appContext: Context, value: Boolean) {
        val config = getConfig(appContext)
        config.allowAutomaticRegistration = value
    }

    @JvmStatic
    @Synchronized
    @Throws(JSONException::class)
    fun setAutomaticRegistrationEnabledFromJson(appContext: Context, configJson: JSONObject?) {
        // getJSONObject throws JSONException when the settings object is missing, while a null
        // configJson skips the lookup and leaves registration allowed.
        val shadowfaxSettings = configJson?.getJSONObject("ShadowfaxNotificationSettings")
        // A missing RunRegistration flag also defaults to true.
        val allow = shadowfaxSettings?.optBoolean(RUN_REGISTRATION, true) ?: true
        val config = getConfig(appContext)
        config.allowAutomaticRegistration = allow
    }

    @JvmStatic
    fun validateEndpointType(@EndpointType endpointType: Int) {
        // Only 1 (prod) and 2 (staging) pass; for example 0 or 3 throws IllegalArgumentException.
        if (endpointType != ENDPOINT_TYPE_PROD && endpointType != ENDPOINT_TYPE_STAGING) {
            throw IllegalArgumentException("wrong endpoint type!")
        }
    }

    @JvmStatic
    fun automaticRegistrationEnabled(appContext: Context): Boolean {
        val config = getConfig(appContext)
        return config.allowAutomaticRegistration
    }

    @JvmStatic
    @Synchronized
    @VisibleForTesting
    internal fun buildConfigIfNotSet(appContext: Context) {
        getConfig(appContext)
    }

    @JvmStatic
    @Synchronized
    @VisibleForTesting
    internal fun getConfig(appContext: Context): Config {
        // Lazy creation with a default Builder gives automatic registration on, cancel-oldest on,
        // a limit of 24 and no listener or client.
        if (sConfig == null) {
            setConfig(appContext, Config.Builder())
        }
        return sConfig!!
    }

    @JvmStatic
    @Synchronized
    @VisibleForTesting
    internal fun getHttpClient(appContext: Context): OkHttpClient {
        val config = getConfig(appContext)
        // A client created here is stored on the current Config, so it is reused until setConfig
        // replaces the Config.
        if (config.sOkHttpClient == null) {
            config.sOkHttpClient = ShadowfaxUtil.createOkHttpClient(appContext)
        }
        return config.sOkHttpClient!!
    }

    @JvmStatic
    @VisibleForTesting
    fun isCancellingOldestActiveNotificationEnabled(appContext: Context): Boolean {
        buildConfigIfNotSet(appContext) // build Config if not set
        return getConfig(appContext).enableCancelOldestActiveNotification
    }

    @JvmStatic
    @VisibleForTesting
    fun getMaxActiveNotificationsCount(appContext: Context): Int {
        buildConfigIfNotSet(appContext) // build Config if not set
        return getConfig(appContext).maxActiveNotificationsCount
    }

    @JvmStatic
    @VisibleForTesting
    internal fun getOkHttpClient(appContext: Context): OkHttpClient {
        buildConfigIfNotSet(appContext) // build Config if not set
        return getHttpClient(appContext)
    }

    /**
     * Notification listener of the current Config, if a Config is set
     */
    @JvmStatic
    @VisibleForTesting
    fun getNotificationListener(): ShadowfaxNotificationListener? {
        // Reads sConfig directly without building it, so this returns null until a Config exists.
        return sConfig?.shadowfaxNotificationListener
    }

    @JvmStatic
    @VisibleForTesting
    internal fun addSFXNotificationReceivedListener(id: String,
                                                    listener: NotificationReceivedListener) {
        // A listener already registered under the same id is replaced.
        sfxNotificationListenerMap[id] = listener
    }

    @JvmStatic
    @VisibleForTesting
    internal fun removeSFXNotificationListener(id: String) {
        sfxNotificationListenerMap.remove(id)

    }

    @VisibleForTesting
    fun removeAllNotificationReceivedListener() {
        sfxNotificationListenerMap.clear()

    }

    @JvmStatic
    @VisibleForTesting
    fun getNotificationReceivedFromSFXListener(): Map<String, NotificationReceivedListener> {
        // Returns the live map itself, so callers see later additions and removals.
        return sfxNotificationListenerMap
    }

    class Config private constructor(appContext: Context, builder: Builder) {

        @JvmField
        var sOkHttpClient: OkHttpClient? = null
        @JvmField
        var enableCancelOldestActiveNotification = true
        @JvmField
        var maxActiveNotificationsCount = DEFAULT_MAX_ACTIVE_NOTIFICATION_COUNT
        @JvmField
        var shadowfaxNotificationListener: ShadowfaxNotificationListener? = null
        @JvmField
        var allowAutomaticRegistration = true

        /**
         * Each setting is copied from the builder once, at construction.
         */
        init {
            sOkHttpClient = builder.mOkHttpClient
            enableCancelOldestActiveNotification = builder.enableCancelOldestActiveNotification
            maxActiveNotificationsCount = builder.maxActiveNotificationsCount
            shadowfaxNotificationListener = builder.shadowfaxNotificationListener
            allowAutomaticRegistration = builder.allowAutomaticRegistration
        }

        class Builder {
            @JvmField
            var mOkHttpClient: OkHttpClient? = null
            @JvmField
            var shadowfaxNotificationListener: ShadowfaxNotificationListener? = null
            @JvmField
            var allowAutomaticRegistration = true
            @JvmField
            var enableCancelOldestActiveNotification = true
            @JvmField
            var maxActiveNotificationsCount = DEFAULT_MAX_ACTIVE_NOTIFICATION_COUNT

            fun setOkHttpClient(okHttpClient: OkHttpClient?): Builder {
                mOkHttpClient = okHttpClient
                return this
            }

            fun enableCancelOldestActiveNotification(enable: Boolean): Builder {
                this.enableCancelOldestActiveNotification = enable
                return this
            }

            fun setMaxActiveNotificationsCount(count: Int): Builder {
                this.maxActiveNotificationsCount = count
                return this
            }

            fun setShadowfaxNotificationListener(listener: ShadowfaxNotificationListener?): Builder {
                shadowfaxNotificationListener = listener
                return this
            }

            fun allowAutomaticRegistration(enable: Boolean): Builder {
                allowAutomaticRegistration = enable
                return this
            }

            @Synchronized
            fun build(appContext: Context): Config {
                return Config(appContext, this)
            }

        }

        companion object {
            /**
             * Serves both as the Builder's default and as the Config field's initial value before
             * init overwrites it.
             */
            const val DEFAULT_MAX_ACTIVE_NOTIFICATION_COUNT = 24
        }

    }
}
