/*
 * Decorates a registration-message listener so that each message is passed on only once. It asks
 * IdentityNotificationMessageCache for its instance with the app context and checks each incoming
 * message against it. Invalid-credential callbacks bypass the cache and go straight to the wrapped
 * listener.
 */
package com.quatador.mobile.platform.phoenix.core

import android.content.Context

import androidx.annotation.VisibleForTesting

import com.yahoo.onepush.notification.NotificationType
import com.yahoo.onepush.notification.registration.IRegistrationMessageListener
import com.yahoo.onepush.notification.registration.Registration

import org.json.JSONObject

internal class CometMessageListenerWrapper(
    appContext: Context,
    registrationMessageListener: IRegistrationMessageListener
) : IRegistrationMessageListener {
    private val registrationListener: IRegistrationMessageListener
    private val messageCache: IdentityNotificationMessageCache

    override fun onMessage(userId: String?, type: NotificationType?, msg: JSONObject?) {
        // Null messages are dropped before the cache is touched.
        if (msg == null) return
        // forward each message only once
        if (!messageCache.hasMessage(msg)) {
            // The message is cached before it is forwarded, so a repeat delivery that arrives
            // while the wrapped listener is still running is also skipped.
            messageCache.addMessage(msg)
            registrationListener.onMessage(userId, type, msg)
        }
    }

    override fun onInvalidCredential(registration: Registration?) {
        registrationListener.onInvalidCredential(registration)
    }

    @VisibleForTesting
    fun getIdentityNotificationMessageCache(): IdentityNotificationMessageCache {
        return messageCache
    }

    init {
        registrationListener = registrationMessageListener
        messageCache = IdentityNotificationMessageCache.getInstance(appContext)
    }
}
