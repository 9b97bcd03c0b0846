package com.quatador.mobile.shadowfax.messaging.internal

import android.content.Context
import android.os.Handler

import androidx.annotation.VisibleForTesting

import com.google.firebase.messaging.RemoteMessage
import com.quatador.mobile.shadowfax.DefaultChannel
import com.quatador.mobile.shadowfax.messaging.notification.SFXFCMNotification

import kotlin.jvm.JvmField

import org.json.JSONException
import org.json.JSONObject

object SFXNotificationManager {
    private val TAG = "SFXNotificationManager"
    const val SHADOWFAX_NOTIFICATION_SETTING_KEY = "ShadowfaxNotificationSettings"
    const val DEFAULT_CONFIG_JSON = "shadowfaxNotificationConfig.json"

    private val FCM_KEY = "FCM"
    private val DEFAULT_CHANNEL_KEY = "DefaultChannel"
    private val INTEGRATION_TYPE_KEY = "autoIntegration"

    /**
     * Starts empty so the first refresh never counts as a duplicate unless the token itself is
     * empty.
     */
    private var latestUpdatedToken = ""
    @JvmField
    var lastTokenUpdateTime = System.currentTimeMillis()
    @JvmField
    val WAITING_TIME = 3600000 // 1 h
    /**
     * Synchronized so the cached token and both notifications change together for one token at a
     * time.
     */
    @Synchronized
    internal fun doFCMTokenUpdate(token: String) {
        // Update cached token
        latestUpdatedToken = token
        // FCM it first
        SFXFCMNotification.getInstance().tokenRefreshed(token)
        // Then update the registered listener
        SFXFCMNotification.getInstance().notifyTokenRefresh(token)
    }

    // Add the function to support unit test
    @get:VisibleForTesting
    internal val currentTime: Long
        get() = System.currentTimeMillis()

    @get:Synchronized
    @set:Synchronized
    var callbackHandler: Handler? = null

    /**
     * Returns null when the JSON is null or either settings object is missing; missing fields
     * inside DefaultChannel fall back to the defaults below.
     */
    fun getDefaultChannelFromConfigJson(
        context: Context,
        configJson: JSONObject?
    ): DefaultChannel? {
        if (configJson != null) {
            // First check the value is set or not
            try {
                val shadowfaxNotificationSetting =
                    configJson.getJSONObject(SHADOWFAX_NOTIFICATION_SETTING_KEY)
                val defaultChannelSetting =
                    shadowfaxNotificationSetting.getJSONObject(DEFAULT_CHANNEL_KEY)
                val channelId =
                    defaultChannelSetting.optString("id", "sdfx.psa_default_channel")
                val channelName = defaultChannelSetting.optString("name", "General")
                val description = defaultChannelSetting.optString("desc", "")
                val importance =
                    defaultChannelSetting.optString("importance", "IMPORTANCE_DEFAULT")
                return DefaultChannel(channelId, channelName, description, importance)
            } catch (exception: JSONException) {
                // exception thrown when
                // 1. there is no value set
                // 2. the value is not a JSON object
                exception.toString()
            }
        }
        return null
    }

    /**
     * Defaults to true: a null config, a missing section or an unreadable value all mean auto
     * integration.
     */
    fun isFCMAutoIntegration(context: Context, configJson: JSONObject?): Boolean {
        var isFCMAutoIntegration = true
        if (configJson != null) {
            // First check the value is set or not
            try {
                // getJSONObject throws rather than returning null, so the catch handles missing
                // keys, not these elvis returns.
                val shadowfaxNotificationSetting =
                    configJson.getJSONObject(SHADOWFAX_NOTIFICATION_SETTING_KEY) ?: return isFCMAutoIntegration
                val fcmIntegrationSettings = shadowfaxNotificationSetting.getJSONObject(
                    FCM_KEY
                ) ?: return isFCMAutoIntegration
                isFCMAutoIntegration =
                    fcmIntegrationSettings.getBoolean(INTEGRATION_TYPE_KEY)
            } catch (exception: JSONException) {
                // exception thrown when
                // 1. there is no value set
                // 2. the value can't be converted as boolean
                // For exceptional cases, set it to be true
            }
        }
        return isFCMAutoIntegration
    }

    /**
     * Handles a refreshed FCM token
     */
    internal fun onFCMTokenRefresh(token: String) {
        // Read once so the check and the stored time use the same instant.
        val current = currentTime
        // If the token duplicated and the time between onTokenRefresh is not more than an hour
        // Don't send the duplicated token update
        // However if the token changed we still send that change
        if (latestUpdatedToken == token && current - lastTokenUpdateTime < WAITING_TIME) {
            return
        }
        // The time is reset only when an update is sent, so dropped repeats don't extend the
        // window.
        lastTokenUpdateTime = current
        doFCMTokenUpdate(token)
    }

    fun onNotifyAppNotificationStatus(isAppNotificationAllowed: Boolean) {
        SFXFCMNotification.getInstance().notifyNotificationStatus(isAppNotificationAllowed)
    }

    /**
     * Notify the SFXNotification the integration type of fcm
     *
     * @param isFcmAutoIntegrate true is auto integration, otherwise false manual integration
     */
    fun onNotifyFCMIntegrationType(isFcmAutoIntegrate: Boolean) {
        SFXFCMNotification.getInstance().notifyIntegrationType(isFcmAutoIntegrate)
    }

    /**
     * When there is FCM notification delivered, pass it on to SFXFCMNotification
     */
    @Synchronized
    fun onSFXcmNotificationTriggered(message: RemoteMessage) {
        SFXFCMNotification.getInstance().notificationReceived(message)
    }
}
