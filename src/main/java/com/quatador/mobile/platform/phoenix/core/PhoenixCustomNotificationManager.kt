/*
 * Turns incoming push intents into identity notifications. setMessage flattens the intent extras
 * into a JSONObject and skips any message the shared IdentityNotificationMessageCache already
 * reports. It parses the rest with Gson and hands the payload's data to
 * IdentityNotificationHandler only when the meta topic is "auth". The constructor creates the
 * notification channel, the handler, NotificationService, the CometManager and the cache, so all
 * of them exist before any method runs. subscribe registers an account through CometManager, and
 * setPushToken passes the token to AuthManager.
 */
package com.quatador.mobile.platform.phoenix.core

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.annotation.VisibleForTesting
import com.google.gson.Gson
import com.yahoo.onepush.notification.Log
import com.yahoo.onepush.notification.NotificationService
import org.json.JSONObject

class PhoenixCustomNotificationManager(appContext: Context) : INotificationManager {

    private val context = appContext
    @VisibleForTesting
    var identityNotificationHandler: IdentityNotificationHandler
    @VisibleForTesting
    internal var cometManager: CometManager
    @VisibleForTesting
    var identityNotificationMessageCache: IdentityNotificationMessageCache

    init {
        ContextInitializer.createNotificationChannel(appContext)
        identityNotificationHandler = IdentityNotificationHandler(appContext)
        NotificationService.initialize(appContext, Log.Level.ERROR)
        cometManager = CometManager()
        identityNotificationMessageCache = IdentityNotificationMessageCache.getInstance(appContext)
    }

    /**
     * API to Initialize push service
     */
    fun initPushService() {

    }

    /**
     * API to set push notification.
     * @param intent: contains push message
     */
    fun setMessage(intent: Intent) {
        // When the intent has no extras, nothing is cached, handled or logged.
        intent.extras?.let {
            val notification = getJSONObjectFromBundle(it)
            // The message is added to the cache before it is parsed, so a later delivery that the
            // cache reports as present is skipped whether or not the first copy produced any data.
            val cachedNotificationMessage = identityNotificationMessageCache.hasMessage(notification)
            if (!cachedNotificationMessage) {
                identityNotificationMessageCache.addMessage(notification)
                val yakMessage = extractYakMessageFromJSONPayload(notification)
                if (yakMessage != null) {
                    identityNotificationHandler.handleIdentityNotification(yakMessage)
                    // This event is logged only for messages that yielded
                    // IdentityNotificationData, not for every push that arrives.
                    AnalyticsTracker.getInstance().logEventWithParams("phnx_account_key_notification_received_push", null)
                }
            }
        }

    }

    /**
     * API to set push token.
     * @param token: Push token.
     */
    fun setPushToken(token: String) {
        (AuthManager.getInstance(context) as AuthManager).setPushToken(token)
        AnalyticsTracker.getInstance().logEventWithParams("phnx_account_key_custom_set_push_token", null)
    }

    /**
     * API to subscribe an account for yak notification push.
     */
    override fun subscribe(account: IAccount) {
        cometManager.registerAccountToComet(context, account)
    }

    /** Extract identity notification data object from json payload.*/
    @VisibleForTesting
    fun extractYakMessageFromJSONPayload(jsonPayload: JSONObject): IdentityNotificationData? {
        try {
            val jsonString: String? = jsonPayload.toString()
            // Any Gson failure, including malformed JSON, goes to the catch below, and the method
            // returns null.
            val payload : IdentityNotificationPayload = Gson().fromJson(jsonString, IdentityNotificationPayload::class.java)
            val metaData : IdentityNotificationMeta? = payload.meta
            val yakMessage : IdentityNotificationData? = payload.data
            // Example: a payload with meta topic "auth" and a data object returns that data; a
            // missing meta, missing data or any other topic falls through to null.
            if (metaData != null && yakMessage != null) {
                if ("auth" == metaData.topic) {
                    return yakMessage
                }
            }
        } catch (e: Exception) {
            AnalyticsTracker.getInstance().logMessageEvent(TAG, "json parsing error")
        }
        return null
    }

    /** Extract json payload from identity notification bundle. */
    @VisibleForTesting
    fun getJSONObjectFromBundle(bundle: Bundle): JSONObject {
        val message = JSONObject()
        for (key in bundle.keySet()) {
            // getString returns null for absent or non-String values, so keys holding other types
            // are left out of the JSON.
            val value = bundle.getString(key)
            if (value != null) {
                message.put(key, value)
            }
        }
        return message
    }

    companion object {
        private const val TAG = "PhoenixCustomNotificationManager"
    }
}
