/*
 * Turns the data payload of an FCM RemoteMessage into JSON for the generic SFXNotification base,
 * through SFXCoreUtils.convertMapToJson. The class is a lazily created singleton reached by
 * SFXNotificationManager, which passes it incoming messages and refreshed tokens, and
 * tokenRefreshed stores the token on the base class. It supplies no default notification filter.
 */
package com.quatador.mobile.shadowfax.messaging.notification

import androidx.annotation.VisibleForTesting

import com.google.firebase.messaging.RemoteMessage
import com.quatador.mobile.shadowfax.messaging.util.SFXCoreUtils

import kotlin.jvm.JvmStatic

import org.json.JSONException
import org.json.JSONObject

// SFXNotification for FCM
class SFXFCMNotification private constructor() : SFXNotification<RemoteMessage>() {
    override fun convertToJson(message: RemoteMessage): JSONObject? {
        val data = message.data
        // A message with an empty data map, such as a notification-only push, gives null, as does
        // a JSONException during conversion.
        return if (data.isEmpty()) {
            // Skip for empty data
            null
        } else try {
            // for fcm, convert map to Json
            doConvertMapToJson(data)
        } catch (exception: JSONException) {
            null
        }
    }

    @VisibleForTesting
    @Throws(JSONException::class)
    fun doConvertMapToJson(dataMap: Map<String, String>): JSONObject {
        return SFXCoreUtils.convertMapToJson(dataMap)
    }

    override fun defaultNotificationFilter(): SFXNotificationFilter<RemoteMessage>? {
        return defaultNotificationFilter
    }

    // Update the token
    override fun tokenRefreshed(token: String) {
        this.token = token
    }

    internal val defaultNotificationFilter: SFXNotificationFilter<RemoteMessage>?
        get() =
            // do nothing
            null

    @VisibleForTesting
    fun doConvertJson(message: RemoteMessage): JSONObject? {
        return convertToJson(message)
    }

    companion object {
        private const val TAG = "SFXFCMNotification"
        @Volatile
        internal var sInstance: SFXFCMNotification? = null
        @JvmStatic
        fun getInstance(): SFXFCMNotification {
                // This uses the same double-checked locking as the ADM singleton, where the
                // volatile field makes the built instance visible to other threads before the
                // outer check reads it.
                if (sInstance == null) {
                    synchronized(SFXFCMNotification::class.java) {
                        if (sInstance == null) {
                            sInstance = SFXFCMNotification()
                        }
                    }
                }
                return sInstance!!
            }
    }
}
