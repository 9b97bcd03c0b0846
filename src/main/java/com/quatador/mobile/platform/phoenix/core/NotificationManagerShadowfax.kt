/*
 * Sets up push handling for account notifications on top of Shadowfax FCM and the OnePush
 * NotificationService. Construction creates the notification channel and the handler for incoming
 * pushes, initialises NotificationService with error-level logging, and creates the Comet manager.
 * initPushService must run before shadowfaxModule is read, since that lateinit field is assigned
 * only there. Its module takes FCM messages whose meta.topic equals "auth" and hands them to
 * IdentityNotificationHandler. subscribe registers accounts with Comet.
 */
package com.quatador.mobile.platform.phoenix.core

import android.content.Context
import android.content.Intent
import androidx.annotation.VisibleForTesting
import com.quatador.mobile.shadowfax.ShadowfaxNotificationModule
import com.quatador.mobile.shadowfax.fcm.FCMNotificationListenerConfig
import com.quatador.mobile.shadowfax.fcm.ShadowfaxFCM
import com.quatador.mobile.shadowfax.fcm.ShadowfaxFCMNotificationFilter
import com.yahoo.mobile.client.share.util.ThreadPoolExecutorSingleton
import com.yahoo.onepush.notification.Log
import com.yahoo.onepush.notification.NotificationService
import java.util.concurrent.atomic.AtomicBoolean

internal open class NotificationManagerShadowfax(
    private val appContext: Context
) : INotificationManager {
    val isPushServiceInitialized = AtomicBoolean(false)
    @VisibleForTesting
    var cometManager: CometManager
    @VisibleForTesting
    var identityNotificationHandler: IdentityNotificationHandler
    @VisibleForTesting
    lateinit var shadowfaxModule: ShadowfaxNotificationModule

    init {
        PhoenixNotificationHelper.createNotificationChannel(appContext)
        identityNotificationHandler = IdentityNotificationHandler(appContext)
        NotificationService.initialize(appContext, Log.Level.ERROR)
        cometManager = CometManager()
    }

    open fun initPushService() {
        ShadowfaxFCM.getInstance(appContext)
        // Assigning the module here is what makes shadowfaxModule readable; reading it before this
        // call throws.
        shadowfaxModule = createPushNotificationModule()
    }

    fun registerPushTokenChangeListener(authManager: AuthManager) {
        // The listener is installed on a pool thread, so this method returns before it is in
        // place. Each token change is broadcast with IdentityType.NONE, and the listener's third
        // argument is ignored.
        ThreadPoolExecutorSingleton.getInstance().execute {
            NotificationService.getInstance().setPushTokenChangeListener { previousToken, currentToken, _ ->
                authManager.broadcastPushToken(previousToken, currentToken, IdentityType.NONE)
            }
        }
    }

    override fun subscribe(account: IAccount) {
        cometManager.registerAccountToComet(appContext, account)
    }

    @VisibleForTesting
    fun createPushNotificationModule(): ShadowfaxNotificationModule {
        // Matches messages by walking meta, then topic, and comparing with "auth", e.g. a payload
        // {"meta":{"topic":"auth"}} matches.
        val eqNotificationFilter = ShadowfaxFCMNotificationFilter()
                .withNextPath("meta")
                .withNextPath("topic")
                .withEqual("auth")

        eqNotificationFilter.setNotificationListener(createListenerForPush())

        val notificationListenerConfig = FCMNotificationListenerConfig.Builder()
                .addNotificationFilter(eqNotificationFilter)
                .build()
        return ShadowfaxFCM.getInstance(appContext).createNotificationModule(notificationListenerConfig)
    }

    @VisibleForTesting
    fun createListenerForPush(): ShadowfaxFCMNotificationFilter.INotificationListener {
        // Only onPushReceived acts on a message; the two registration callbacks just log
        // analytics.
        return PushMessageListenerWrapper(appContext, object : PushMessageListener() {
            override fun onPushReceived(intent: Intent) {
                identityNotificationHandler.processNotification(intent)
            }

            override fun onPushTokenRegistrationFailed(errorCode: Int) {
                // The FCM error code is appended to the log message, while the logged status is
                // always STATUS_REG_PUSH_TOKEN_ERROR.
                AnalyticsTracker.getInstance().logErrorCode(ApiResponse.STATUS_REG_PUSH_TOKEN_ERROR, PhnxAnalytics.Event.NOTIFICATIONS_FAILURE, LOG_PUSH_TOKEN_REGISTRATION_FAILED + errorCode)
            }

            override fun onPushTokenRegistrationSucceeded(refresh: Boolean, pushToken: String, identityType: IdentityType?) {
                AnalyticsTracker.getInstance().logEvent(PhnxAnalytics.Event.NOTIFICATIONS_SUCCESS, null)
            }
        })
    }

}
