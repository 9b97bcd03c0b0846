/*
 * Connects ADM push delivery to Shadowfax notification handling. The init block creates this
 * manager's own listener, registers it with the SFXADMNotification singleton under the fixed tag
 * "shadowfax-adm", records whether ADM auto-integration is on, and takes the singleton's current
 * push token. The order matters because doAddListener casts sfxNotificationListener, which must
 * already be assigned. Listeners from createSFXNotificationListener do full processing (fan-out to
 * received listeners, analytics, PSA event) only when the wrapped listener is a
 * ShadowfaxADMNotificationManager, while token refreshes reach any wrapped listener. Backend state
 * is kept per endpoint in mBEStateMap.
 */
package com.quatador.mobile.shadowfax.adm

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.annotation.VisibleForTesting
import com.quatador.mobile.shadowfax.NotificationBackendState
import com.quatador.mobile.shadowfax.NotificationReceivedListener
import com.quatador.mobile.shadowfax.Shadowfax
import com.quatador.mobile.shadowfax.ShadowfaxAnalytics
import com.quatador.mobile.shadowfax.ShadowfaxEnvironment
import com.quatador.mobile.shadowfax.ShadowfaxMetaData
import com.quatador.mobile.shadowfax.ShadowfaxNotificationManager
import com.quatador.mobile.shadowfax.ShadowfaxNotificationMessageData
import com.quatador.mobile.shadowfax.ShadowfaxPSAEventHandler
import com.quatador.mobile.shadowfax.ShadowfaxUtil
import com.quatador.mobile.shadowfax.messaging.notification.SFXADMNotification
import com.quatador.mobile.shadowfax.messaging.notification.SFXNotificationListener

class ShadowfaxADMNotificationManager(context: Context):
        ShadowfaxNotificationManager(context) {
    private val TAG= "ADMNotificationManager"

    init {
        // Must run before doAddListener, which registers this field with a cast.
        sfxNotificationListener = createSFXNotificationListener(this)
        doAddListener()
        doSetIsAutoMde()
        // Seeds the token from the singleton so it is available before any refresh callback
        // arrives.
        setPushToken(SFXADMNotification.getInstance().pushToken)
    }

    /**
     * Extra listeners are registered under the caller's tag; unless the wrapped listener is this
     * manager type, they only log intents and forward token refreshes.
     */
    override fun addTokenChangeListener(tag: String,
                                        tokenChangeListener: Shadowfax.TokenChangeListener) {
        SFXADMNotification.getInstance().addNotificationListener(
                tag, createSFXNotificationListener(tokenChangeListener))
    }

    override fun createSFXNotificationListener(listener: Shadowfax.TokenChangeListener): SFXNotificationListener<Intent> {
        return object : SFXNotificationListener<Intent> {
            override fun onNotificationReceived(intent: Intent) {
                ShadowfaxUtil.logIntent(intent, "AMD.onNotificationReceived", false)
                // Filters on the wrapped listener's type, so listeners made for other
                // TokenChangeListener types skip the handling below.
                if (listener is ShadowfaxADMNotificationManager) {
                    var metaData: ShadowfaxMetaData? = null
                    var notificationReceivedListener: NotificationReceivedListener
                    // Builds metadata again for each registered listener; a throw from one
                    // listener is logged and the loop continues with the rest.
                    for ((key, value) in ShadowfaxEnvironment.getNotificationReceivedFromSFXListener()) {
                        notificationReceivedListener = value
                        try {
                            metaData = ShadowfaxMetaData.from(intent)
                            notificationReceivedListener.onNotificationReceived(metaData)
                        } catch (e: Throwable) {
                            Log.e(TAG, e.toString())
                        }
                    }
                    // Reuses metadata from the loop when it produced any; when no listeners are
                    // registered, it is built here instead.
                    if (isShfxNotificationReceivedEnabled()) {
                        ShadowfaxAnalytics.logNotificationReceivedEvent(
                                metaData ?: ShadowfaxMetaData.from(intent),
                                "text",
                                getShadowfaxNotificationAnalytics(intent))
                    }

                    // The conversion may return null, in which case no PSA event is sent.
                    val messageData =
                        ShadowfaxUtil.convertADMMessageToShadowfaxNotificationMessageData(
                            intent)
                    messageData?.run {
                        ShadowfaxPSAEventHandler.notify("notification_received", this)
                    }
                }
            }

            override fun onUnhandledNotification(intent: Intent) {
                ShadowfaxUtil.logIntent(intent, "AMD.onUnhandledNotification", false)
                if (listener is ShadowfaxADMNotificationManager) {
                    // Logs a discarded event with reason EVENT_ERROR_UNHANDLED and a null first
                    // argument.
                    val shadowfaxNotificationAnalytics = getShadowfaxNotificationAnalytics(intent)
                    ShadowfaxAnalytics.logNotificationDiscardedEvent(
                            null,
                            ShadowfaxMetaData.from(intent),
                            EVENT_ERROR_UNHANDLED,
                            shadowfaxNotificationAnalytics)
                }
            }

            /**
             * Permission and integration-type changes are ignored by this listener.
             */
            override fun onAppNotificationPermissionStatusChange(notificationStatus: Boolean) {
            }

            override fun onIntegrationTypeUpdate(isAutoMode: Boolean) {
            }

            private fun getShadowfaxNotificationAnalytics(intent: Intent): HashMap<String, String> {
                return ShadowfaxUtil.getShadowfaxNotificationAnalytics(ShadowfaxUtil.convertADMMessageToShadowfaxNotificationMessageData(intent))
            }

            /**
             * Stores the token on the enclosing manager first, then notifies the wrapped listener;
             * for the manager's own listener, that notification is the empty onTokenChange below.
             */
            override fun onTokenRefresh(token: String) {
                setPushToken(token)
                listener.onTokenChange(token)
            }
        }
    }

    override fun getServiceType(): String {
        return SERVICE_TYPE_ADM
    }

    /**
     * Intentionally empty; the manager's own token is already stored by the listener's
     * setPushToken call.
     */
    override fun onTokenChange(pushToken: String) {
    }

    /**
     * Removing the tag "shadowfax-adm" would also detach this manager's own listener.
     */
    override fun removeTokenChangeListener(tag: String) {
        SFXADMNotification.getInstance().removeNotificationListener(tag)
    }

    internal fun doAddListener() {
        SFXADMNotification.getInstance().addNotificationListener(
                "shadowfax-adm", sfxNotificationListener as SFXNotificationListener<Intent>)
    }

    /**
     * Copies the singleton's ADM auto-integration flag into the event logger.
     */
    internal fun doSetIsAutoMde() {
        setIsAutoModeInEventLogger(
                SFXADMNotification.getInstance().isADMAutoIntegration)
    }

    /**
     * A later state for the same endpoint replaces the earlier one.
     */
    override fun updateNotificationBackendState(endpoint: Uri,
                                                newState: NotificationBackendState) {
        mBEStateMap.put(endpoint, newState)
    }

    /**
     * Returns null for endpoints with no recorded state.
     */
    override fun getNotificationBackendState(endpoint: Uri): NotificationBackendState? {
        return mBEStateMap.get(endpoint)
    }

    /**
     * Exposes the manager's own listener to tests, cast to the Intent listener type.
     */
    @VisibleForTesting
    internal fun getSFXNotificationListener(): SFXNotificationListener<Intent>? {
        return sfxNotificationListener as SFXNotificationListener<Intent>?
    }
}
