/*
 * Wraps a push notification listener so that an identity notification reaches the delegate only
 * the first time its meta payload is seen. Each incoming message is reduced to a JSON object
 * holding its parsed meta field. That object is checked against the shared
 * IdentityNotificationMessageCache and recorded there, and the original message is then passed on
 * unchanged.
 */
package com.quatador.mobile.platform.phoenix.core

import android.content.Context
import androidx.annotation.VisibleForTesting
import com.google.firebase.messaging.RemoteMessage
import com.quatador.mobile.shadowfax.fcm.ShadowfaxFCMNotificationFilter.INotificationListener
import org.json.JSONObject

/**
 * A wrapper class that encapsulates the logic to parse and deduplicate identity notifications
 */
class PushMessageListenerWrapper(
    context: Context,
    pushMessageListener: INotificationListener
) : INotificationListener {
    private val delegate: INotificationListener = pushMessageListener
    @VisibleForTesting
    val identityNotificationMessageCache: IdentityNotificationMessageCache
    init {
          identityNotificationMessageCache = IdentityNotificationMessageCache.getInstance(context)
    }

    @VisibleForTesting
    fun convertRemoteMessageToIdentityNotificationMeta(message: RemoteMessage): JSONObject {
        val metaInfo = JSONObject()
        // A missing or malformed meta entry yields an empty object rather than an error.
        try {
            val meta: String? = message.getData().get("meta")
            if (meta != null) {
                metaInfo.put("meta", JSONObject(meta))
            }
        } catch (ignored: Exception) {
        }
        return metaInfo
    }

    override fun onNotificationReceived(message: RemoteMessage) {
        val meta = convertRemoteMessageToIdentityNotificationMeta(message)
        // Duplicates are dropped before the delegate sees them; a new message is recorded before
        // it is forwarded.
        if (identityNotificationMessageCache.hasMessage(meta)) {
            return
        }
        identityNotificationMessageCache.addMessage(meta)
        delegate.onNotificationReceived(message)
    }
}
