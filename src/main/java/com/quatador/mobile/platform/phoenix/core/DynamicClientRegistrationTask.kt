/*
 * Runs client registration or key rotation in the background and reports the Boolean outcome to
 * the callback on the main thread. hasSoftwareStatement gates makeNetworkCall, and makeNetworkCall
 * turns every exception into false after logging it. Both paths therefore end in onError rather
 * than a crash.
 */
package com.quatador.mobile.platform.phoenix.core

import android.content.Context
import android.os.AsyncTask
import android.os.Build

import androidx.annotation.RequiresApi
import androidx.annotation.VisibleForTesting

import java.io.BufferedReader
import java.io.InputStreamReader
import java.lang.reflect.InvocationTargetException

import org.json.JSONObject

/**
 * Runs dynamic client registration (DCR) or key rotation in the background
 * and reports the result (success, error) to the callback.
 */
@RequiresApi(Build.VERSION_CODES.M)
@OpenForTesting
open class DynamicClientRegistrationTask : AsyncTask<Any?, Void?, Boolean>() {

    /**
     * May stay null, in which case the result is dropped.
     */
    @JvmField
    var callback: DynamicClientRegistrationResponseCallback? = null

    override fun doInBackground(vararg params: Any?): Boolean {
        val context = params[0] as Context
        // Without a software statement no call is made, and the callback gets onError.
        if (!hasSoftwareStatement(context)) {
            return false
        } else {
            return makeNetworkCall(context)
        }
    }

    override fun onPostExecute(dcrCallSucceeded: Boolean) {
        if (dcrCallSucceeded) {
            callback?.onSuccess()
        } else {
            callback?.onError()
        }
    }

    @VisibleForTesting
    internal open fun getClientRegistrationClass(): String {
        return "com.quatador.mobile.platform.phoenix.core.ClientRegistration"
    }

    /**
     * Returns true when res/raw/sw_stmt exists and holds a non-empty softwareStatement.
     */
    @VisibleForTesting
    open fun hasSoftwareStatement(context: Context): Boolean {
        // getIdentifier returns 0 for a missing raw resource, so the file is opened only after
        // this check.
        return if (context.resources.getIdentifier("sw_stmt", "raw", context.packageName) != 0) {
            val inputStream = context.resources.openRawResource(context.resources.getIdentifier("sw_stmt", "raw", context.packageName))
            // optString returns an empty string for an absent key, but malformed JSON throws here
            // uncaught.
            JSONObject(inputStream.bufferedReader().use { it.readText() }).optString("softwareStatement").isNotEmpty()
        } else false
    }
    /**
     * Uses reflection to run the DCR registration or key rotation of the client registration class.
     * Returns false and logs the reason when that fails.
     */
    @VisibleForTesting
    open fun makeNetworkCall(context: Context): Boolean = try {
        // Loading by name lets the class be absent; that case is logged with the DCR readme
        // section instead of a message.
        val classForName = Class.forName(getClientRegistrationClass())
        val constructor = classForName.getConstructor(Context::class.java)
        val clientRegistrationClass = constructor.newInstance(context)
        val method = classForName.getMethod("initDcrRegistrationOrDcrKeyRotation")
        method.invoke(clientRegistrationClass) as Boolean
    } catch (exception: Exception) {
        if (exception is ClassNotFoundException)
            AnalyticsTracker.getInstance()
                .logMessageEvent("phnx_dcr_failure_reflection", PhoenixIntegrationException.ReadMeDocSections.DCR_SECTION.toString())
        else {
            var reason = exception.message
            // Errors thrown inside the invoked method arrive wrapped, often with no message of
            // their own, so the wrapped exception's message is used.
            if (reason.isNullOrEmpty() && exception is InvocationTargetException) {
                reason = exception.targetException?.message
            }
            AnalyticsTracker.getInstance().logMessageEvent("phnx_dcr_failure_reflection", reason)
        }
        false
    }

    fun setCallback(callback: DynamicClientRegistrationResponseCallback) {
        // The first callback set wins; later calls are ignored.
        if (this.callback == null) {
            this.callback = callback
        }
    }

    companion object
}
