package com.quatador.mobile.shadowfax

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.annotation.VisibleForTesting
import com.flurry.android.marketing.messaging.notification.FlurryNotification
import com.flurry.android.marketing.messaging.notification.FlurryNotificationFilter
import org.json.JSONException
import org.json.JSONObject

/**
 * Concrete implementation of the [FlurryNotification]
 * interface for receiving push notifications from the Flurry backend
 * that are delivered by ADM.
 */
class FlurryADMNotification private constructor() : FlurryNotification<Intent>() {

    companion object {
        private const val TAG = "FlurryADMNotification"

        /**
         * Volatile so a thread that sees a non-null instance outside the lock also sees it fully
         * constructed.
         */
        @Volatile
        internal var sInstance: FlurryADMNotification? = null

        @JvmStatic
        fun getInstance(): FlurryADMNotification {
            // Double checked locking method
            if (sInstance == null) {
                synchronized(FlurryADMNotification::class.java) {
                    // Checked again under the lock because another thread may have created the
                    // instance while this one waited.
                    if (sInstance == null) {
                        sInstance = FlurryADMNotification()
                    }
                }
            }
            // Cannot be null here: both branches above leave sInstance assigned.
            return sInstance!!
        }
    }

    /**
     * Indicate if integration with ADM is automatic or not.
     * true for automatic integration, false for manual integration.
     * Defaults to false.
     */
    var isADMAutoIntegration: Boolean = false
        internal set

    init {
        // Runs while the property still holds its initial false, so construction always reports
        // manual integration; a later change through the internal setter is not reported here.
        notifyIntegrationType(isADMAutoIntegration)
    }

    /**
     * Retrieves the string properties of an Amazon ADM message intent into JSON.
     * @param bundle Bundle extras that contain the notification data.
     * @return JSONObject that's converted from the passed in bundle.
     */
    @Throws(JSONException::class)
    internal fun convertBundleToJson(bundle: Bundle?): JSONObject {
        if (bundle == null) return JSONObject()

        val messageMap = mutableMapOf<String, String>()
        // Only values readable as strings are kept; keys whose value is not a String are dropped,
        // so an all-non-string bundle gives an empty object.
        bundle.keySet().forEach { key ->
            bundle.getString(key)?.let {
                messageMap[key] = it
            }
        }
        return convertMapToJson(messageMap)
    }

    /**
     * Wrapper function for convertToJson to expose it for testing.
     *
     * @param message  The ADM message intent that was received
     * @return JSONObject representation of the ADM message.
     */
    @VisibleForTesting
    internal fun doConvertJson(message: Intent): JSONObject? {
        return convertToJson(message)
    }

    /**
     * Refresh device push ADM token.
     *
     * @param token Device ADM token.
     */
    override fun tokenRefreshed(token: String) {
        this.token = token
    }

    /**
     * Converts the incoming [Intent.getExtras()] into a
     * JSONObject
     *
     * @param message  The ADM message intent that was received
     * @return The JSONObject that represents this incoming notification
     */
    override fun convertToJson(message: Intent): JSONObject? {
        val bundle: Bundle? = message.extras
        // A missing extras bundle yields null rather than an empty object, unlike
        // convertBundleToJson given null.
        if (bundle == null) {
            Log.w(TAG, "ADM message doesn\'t contain extra")
            return null
        }
        return try {
            convertBundleToJson(bundle)
        } catch (t: Throwable) {
            Log.e(TAG, "Can not parse ADM message")
            return null
        }
    }

    /**
     * Returns a filter function which will allow Flurry to listen to all
     * ADM notifications
     *
     * @return null which represents "allow all notifications by default
     * filter"
     */
    override fun defaultNotificationFilter(): FlurryNotificationFilter<Intent>? {
        // Null means no filter, so every ADM notification is accepted.
        return null
    }

    @VisibleForTesting
    internal fun getDefaultNotificationFilter(): FlurryNotificationFilter<Intent>? {
        return defaultNotificationFilter()
    }
}
