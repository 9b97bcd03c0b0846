/*
 * Turns ADM intents into JSON for the generic SFXNotification base, keeping only string extras and
 * building the object through SFXCoreUtils.convertMapToJson. As a lazily created singleton, it
 * stores each refreshed token on the base class and reports its integration type, false, once
 * while it is constructed.
 */
package com.quatador.mobile.shadowfax.messaging.notification

import android.content.Intent
import android.os.Bundle

import androidx.annotation.VisibleForTesting

import com.quatador.mobile.shadowfax.messaging.util.SFXCoreUtils

import java.util.HashMap

import kotlin.jvm.JvmStatic

import org.json.JSONException
import org.json.JSONObject

// SFXNotification for ADM
class SFXADMNotification private constructor() : SFXNotification<Intent>() {

    override fun convertToJson(message: Intent): JSONObject? {
        val extras = message.extras
        // Missing extras and any Throwable during conversion both give null, so a broken intent is
        // skipped instead of throwing.
        return if (extras == null) {
            null
        } else try {
            // for adm, convert bundle to Json
            convertBundleToJson(extras)
        } catch (e: Throwable) {
            null
        }
    }

    @Throws(JSONException::class)
    internal fun convertBundleToJson(bundle: Bundle?): JSONObject {
        if (bundle == null) {
            return JSONObject()
        }
        val map: MutableMap<String, String> = HashMap()
        // getString yields null for non-string values, so those keys are dropped; a bundle holding
        // only an Int becomes an empty JSON object.
        for (key in bundle.keySet()) {
            val value = bundle.getString(key)
            if (value != null) {
                map[key] = value
            }
        }
        return SFXCoreUtils.convertMapToJson(map)
    }

    override fun defaultNotificationFilter(): SFXNotificationFilter<Intent>? {
        // do nothing
        return null
    }

    // Update the token
    override fun tokenRefreshed(token: String) {
        this.token = token
    }

    @get:VisibleForTesting
    internal val defaultNotificationFilter: SFXNotificationFilter<Intent>?
        get() = defaultNotificationFilter()
    var isADMAutoIntegration = false
        internal set

    @VisibleForTesting
    internal fun doConvertJson(message: Intent): JSONObject? {
        return convertToJson(message)
    }

    companion object {
        private val TAG = "SFXADMNotification"
        @Volatile
        internal var sInstance: SFXADMNotification? = null
        @JvmStatic
        fun getInstance(): SFXADMNotification {
                // Double-checked locking on the volatile field: the outer check skips locking once
                // the instance exists, and the inner one stops two threads from each constructing
                // an instance.
                if (sInstance == null) {
                    synchronized(SFXADMNotification::class.java) {
                        if (sInstance == null) {
                            sInstance = SFXADMNotification()
                        }
                    }
                }
                return sInstance!!
            }
    }

    init {
        notifyIntegrationType(isADMAutoIntegration)
    }
}
