/*
 * Fetches the Play install referrer only when none is yet stored in the shared preferences file,
 * and records it. start checks the stored value and, if it is null or blank, builds a client and
 * opens a connection. The setup callback goes to onSetupFinished, which reads the referrer
 * details, passes them to storeReferrer and then disconnects. storeReferrer saves the string,
 * sends a local broadcast and sets a global "referrer" parameter. A SecurityException on
 * connecting, or any exception while reading details, is logged as an analytics event instead of
 * being thrown.
 */
package com.quatador.mobile.analytics

import android.content.Context
import android.content.Intent
import androidx.annotation.VisibleForTesting
import androidx.core.content.edit
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails
import java.util.HashMap

internal class InstallReferrerRetriever {

    /**
     * Set by start, read by onSetupFinished and cleared by disconnect, so onSetupFinished sees
     * null unless start reached the connection step.
     */
    private var installReferrerClient: InstallReferrerClient? = null

    fun disconnect() {
        // Only a ready client is ended and cleared; a client that is not ready keeps its
        // reference.
        if (installReferrerClient?.isReady == true) {
            installReferrerClient?.endConnection()
            installReferrerClient = null
        }
    }

    fun start(context: Context?) {
        // A null context makes start do nothing.
        context ?: return

        val referrerString = context.applicationContext.getSharedPreferences(
            "com.yahoo.mobile.client.android.snoopy.partner",
            0
        ).getString(
            "INSTALL_REFERRER", null
        )

        // A referrer that is already stored skips the connection entirely, so a saved value is not
        // fetched again.
        if (referrerString.isNullOrBlank()) {
            installReferrerClient = createInstallReferrerClient(context)

            installReferrerClient?.let { client ->
                try {
                    // The setup result code is routed to onSetupFinished; a later service
                    // disconnection is ignored.
                    client.startConnection(object : InstallReferrerStateListener {
                        override fun onInstallReferrerSetupFinished(responseCode: Int) {
                            onSetupFinished(context, responseCode)
                        }

                        override fun onInstallReferrerServiceDisconnected() {
                            // no-op
                        }
                    })
                } catch (e: SecurityException) {
                    // The exception is reported as an event rather than propagated, and the client
                    // field stays set.
                    val eventParams = EventParamMap.withDefaults()

                    eventParams.sdkName("oathanalytics_android")
                    OathAnalytics.logEvent(
                        "analytics_install_referrer_not_available",
                        Config.EventType.STANDARD,
                        Config.EventTrigger.UNCATEGORIZED,
                        eventParams
                    )
                }
            }
        }
    }

    @VisibleForTesting
    fun createInstallReferrerClient(appContext: Context?): InstallReferrerClient {
        return InstallReferrerClient.newBuilder(appContext).build()
    }

    @VisibleForTesting
    fun onSetupFinished(context: Context, responseCode: Int) {
        // Only an OK response reads the details; any other code just disconnects.
        if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
            try {
                val response: ReferrerDetails? = installReferrerClient?.installReferrer
                response?.let {
                    storeReferrer(
                        context,
                        it
                    )
                }
            } catch (exception: Exception) {
                // The exception's localized message is sent as error_message, and the finally
                // block disconnects after both success and failure.
                val customParams: HashMap<String, String?> = HashMap()
                customParams["error_message"] = exception.localizedMessage
                val eventParams = EventParamMap.withDefaults()

                eventParams.userInteraction(false)
                eventParams.sdkName("oathanalytics_android")
                eventParams.customParams(customParams)
                OathAnalytics.logEvent(
                    "analytics_install_referrer_not_available",
                    Config.EventType.STANDARD,
                    Config.EventTrigger.UNCATEGORIZED,
                    eventParams
                )
            } finally {
                disconnect()
            }
        } else
            disconnect()
    }

    companion object {
        fun storeReferrer(context: Context, referrerDetails: ReferrerDetails) {
            // Read the referrer string from the details
            val referrerString = referrerDetails.installReferrer

            // A null or blank referrer is not saved, so a later start will try the connection
            // again.
            if (referrerString.isNullOrBlank())
                return

            // Store the referrer in SharedPreferences
            val sharedPreferences = context.applicationContext.getSharedPreferences(
                "com.yahoo.mobile.client.android.snoopy.partner",
                0
            )
            // The KTX edit block applies the change asynchronously by default.
            sharedPreferences.edit {
                putString(
                    "INSTALL_REFERRER",
                    referrerString
                )
            }

            // Notify interested parties that the install referrer was retrieved
            val intent = Intent();
            // A local broadcast reaches only receivers registered in this app's process.
            intent.action = "com.yahoo.mobile.client.android.snoopy.partner.INSTALL_REFERRER_RECEIVED";
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

            // Add the referrer to global parameters for subsequent event calls
            OathAnalytics.setGlobalParameter("referrer", referrerString)
        }
    }
}
