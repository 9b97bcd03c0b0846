/*
 * Connects the shared SFXFCMNotification singleton to the Shadowfax notification manager for FCM.
 * On construction it builds one listener bound to itself, registers it under the "shadowfax-fcm"
 * tag, copies the auto-mode flag to the event logger and seeds the push token from the singleton.
 * Received messages then pass from the singleton into that listener, which hands them to the
 * environment listeners, analytics and the PSA event handler. Extra token listeners added by tag
 * run the same listener code, but for them received and unhandled messages are only logged.
 */
package com.quatador.mobile.shadowfax.fcm

import android.content.Context
import android.net.Uri

import androidx.annotation.VisibleForTesting

import com.google.firebase.messaging.RemoteMessage
import com.quatador.mobile.shadowfax.NotificationBackendState
import com.quatador.mobile.shadowfax.Shadowfax
import com.quatador.mobile.shadowfax.ShadowfaxAnalytics
import com.quatador.mobile.shadowfax.ShadowfaxEnvironment
import com.quatador.mobile.shadowfax.ShadowfaxMetaData
import com.quatador.mobile.shadowfax.ShadowfaxNotificationManager
import com.quatador.mobile.shadowfax.ShadowfaxPSAEventHandler
import com.quatador.mobile.shadowfax.ShadowfaxUtil
import com.quatador.mobile.shadowfax.messaging.notification.SFXFCMNotification
import com.quatador.mobile.shadowfax.messaging.notification.SFXNotificationListener

/**
 * FCM flavor of {@code ShadowfaxNotificationManager}.
 */
class ShadowfaxFCMNotificationManager(
    context: Context,
) : ShadowfaxNotificationManager(context) {

    private val TAG = "FCMNotificationManager"

    override fun getServiceType(): String {
        return SERVICE_TYPE_FCM;
    }

    /**
     * Wraps the caller's listener so the singleton calls it on token refresh; because the wrapped
     * object is not this manager, its received and unhandled messages stop after logging.
     */
    override fun addTokenChangeListener(tag: String, tokenChangeListener: Shadowfax.TokenChangeListener) {
        SFXFCMNotification.getInstance().addNotificationListener(
            tag,
            createSFXNotificationListener(tokenChangeListener)
        )
    }

    @VisibleForTesting
    override fun createSFXNotificationListener(listener: Shadowfax.TokenChangeListener): SFXNotificationListener<RemoteMessage> {
        return object : SFXNotificationListener<RemoteMessage> {
            override fun onNotificationReceived(remoteMessage: RemoteMessage) {
                ShadowfaxUtil.logRemoteMessage(remoteMessage, "FCM.onNotificationReceived", false)
                // Only the listener created in init with this passes this check, so extra tagged
                // token listeners do not repeat the fan-out, analytics and PSA event.
                if (listener is ShadowfaxFCMNotificationManager) {
                    var shadowfaxMetaData: ShadowfaxMetaData? = null
                    for ((notificationReceivedListenerTag, notificationReceivedListener) in ShadowfaxEnvironment
                        .getNotificationReceivedFromSFXListener()) {
                        // The metadata is rebuilt on each pass and a throw from either step is
                        // caught, so one failing listener does not stop the ones after it.
                        try {
                            shadowfaxMetaData = ShadowfaxMetaData.from(remoteMessage)
                            notificationReceivedListener.onNotificationReceived(
                                shadowfaxMetaData
                            )
                        } catch (e: Throwable) {
                            println("+++ $e")
                        }
                    }
                    if (isShfxNotificationReceivedEnabled()) {
                        // Reuses the metadata from the last loop pass; when there are no
                        // environment listeners it is still null and is built here instead.
                        ShadowfaxAnalytics.logNotificationReceivedEvent(
                            shadowfaxMetaData ?: ShadowfaxMetaData.from(remoteMessage),
                            "text",
                            getShadowfaxNotificationAnalytics(remoteMessage)
                        )
                    }
                    val notificationData = ShadowfaxUtil.convertFcmMessageToShadowfaxNotificationMessageData(remoteMessage)
                    // Conversion can return null, and in that case no PSA event is sent.
                    notificationData?.let {
                        ShadowfaxPSAEventHandler.notify("notification_received", it)
                    }
                }
            }

            override fun onAppNotificationPermissionStatusChange(enabled: Boolean) {
            }

            /**
             * The token is stored before it is forwarded; for the manager's own listener the
             * forward reaches onTokenChange below, which does nothing.
             */
            override fun onTokenRefresh(token: String) {
                setPushToken(token)
                listener.onTokenChange(token)
            }

            override fun onUnhandledNotification(remoteMessage: RemoteMessage) {
                ShadowfaxUtil.logRemoteMessage(remoteMessage, "FCM.onUnhandledNotification", false)
                if (listener is ShadowfaxFCMNotificationManager) {
                    val shadowfaxNotificationAnalytics = getShadowfaxNotificationAnalytics(remoteMessage)
                    ShadowfaxAnalytics.logNotificationDiscardedEvent(
                        null,
                        ShadowfaxMetaData.from(remoteMessage),
                        EVENT_ERROR_UNHANDLED,
                        shadowfaxNotificationAnalytics
                    )
                }
            }

            override fun onIntegrationTypeUpdate(isAutoMode: Boolean) {
            }

            private fun getShadowfaxNotificationAnalytics(remoteMessage: RemoteMessage): HashMap<String, String> {
                return ShadowfaxUtil.getShadowfaxNotificationAnalytics(ShadowfaxUtil.convertFcmMessageToShadowfaxNotificationMessageData(remoteMessage))
            }
        }
    }

    override fun removeTokenChangeListener(tag: String) {
        SFXFCMNotification.getInstance().removeNotificationListener(tag)
    }

    internal fun doAddListener() {
        // Relies on init having set sfxNotificationListener first; if the field is null, the
        // thrown NullPointerException takes the place of registration.
        val sfxNotificationListener =
            sfxNotificationListener as SFXNotificationListener<RemoteMessage>? ?: throw NullPointerException(
                "null cannot be cast to non-null type SFXNotificationListener<com.google.firebase.messaging.RemoteMessage?>"
            )

        SFXFCMNotification.getInstance()
            .addNotificationListener("shadowfax-fcm", sfxNotificationListener)
    }

    internal fun doSetIsAutoMde() {
        ShadowfaxNotificationManager.setIsAutoModeInEventLogger(isFCMAutoIntegration)
    }

    @VisibleForTesting
    internal fun internalAddFcmTokenChangeListener(tag: String, tokenChangeListener: Shadowfax.TokenChangeListener) {
        addTokenChangeListener(tag, tokenChangeListener)
    }

    @VisibleForTesting
    internal fun internalRemoveFCMTokenChangeListener(tag: String) {
        removeTokenChangeListener(tag)
    }

    @VisibleForTesting
    internal fun getSFXNotificationListener(): SFXNotificationListener<RemoteMessage>? {
        return sfxNotificationListener as SFXNotificationListener<RemoteMessage>?
    }

    override fun onTokenChange(pushToken: String) {
        // no-op for FCM flavor
    }

    override fun updateNotificationBackendState(
        endpoint: Uri,
        newState: NotificationBackendState
    ) {
        // One state is kept per endpoint, so a later update for the same Uri replaces the earlier
        // one.
        mBEStateMap[endpoint] = newState;
    }

    override fun getNotificationBackendState(endpoint: Uri): NotificationBackendState? {
        return mBEStateMap[endpoint];
    }

    /**
     * Runs after the superclass constructor, and the order matters: doAddListener reads the
     * listener assigned just before it. The token read here is a snapshot taken at construction,
     * and later changes arrive through onTokenRefresh.
     */
    init {
        sfxNotificationListener =
            createSFXNotificationListener(this)
        doAddListener()
        doSetIsAutoMde()
        setPushToken(SFXFCMNotification.getInstance().pushToken)
    }
}
