package com.quatador.mobile.platform.phoenix.core

import android.content.Context

import androidx.annotation.VisibleForTesting

import com.google.firebase.messaging.RemoteMessage
import com.quatador.mobile.shadowfax.fcm.ShadowfaxFCMNotificationFilter.INotificationListener

import org.json.JSONException
import org.json.JSONObject

/**
 * This decorator filters out duplicate notifications by registering the metadata of the
 * notifications it has already received
 *
 * @property delegate the INotificationListener to forward deduplicated notifications to
 * @property dedupStore the PushDedupStore to hold registered unique notification metadata
 */
class PushMessageListenerDedupDecorator(
    pushMessageListener: INotificationListener,
    context: Context
) : INotificationListener {
    private val delegate: INotificationListener
    private val dedupStore: PushDedupStore

    override fun onNotificationReceived(message: RemoteMessage) {
        val metaJsonObject: JSONObject? = getMetaData(message)
        // Messages without metadata, or with malformed metadata, are dropped and never reach the
        // delegate.
        metaJsonObject?.let {
            if (!dedupStore.isRegistered(it)) {
                // Registering before forwarding means a message is delivered at most once even if
                // the delegate throws.
                dedupStore.register(it)
                //Forward non duplicate notifications to the delegate
                delegate.onNotificationReceived(message)
            }
        }
    }

    @VisibleForTesting
    fun getMetaData(message: RemoteMessage): JSONObject? {
        var metaJsonObjectToReturn: JSONObject? = null
        try {
            val messageMeta: String? = message.data["meta"] as String?
            messageMeta?.let {
                val metaJsonObject = JSONObject()
                // The parsed metadata is wrapped under a "meta" key, and this wrapper object is
                // what is used as the dedup identity.
                metaJsonObject.put("meta", JSONObject(it))
                metaJsonObjectToReturn = metaJsonObject

            }
        } catch (e: JSONException) {
            // Malformed metadata is treated as missing metadata
        }
        return metaJsonObjectToReturn
    }

    init {
        delegate = pushMessageListener
        dedupStore = PushDedupStore.getInstance(context)
    }
}
