/*
 * Checks consent and feature flags, then starts the OM SDK and stores its parsed whitelist back
 * into the feature manager. innerInitialize returns false without touching the SDK when OM is
 * disabled, GDPR applies, or CCPA is on and the user opted out of sale. On success it activates
 * the SDK with the application context and decodes the JSON whitelist string with Gson.
 * Class-loading failures are reported through LogWarning with code "37" and yield false; any other
 * exception goes up to the caller.
 */
package com.dratemex.mobile.client.android.unifiedplayer

import android.content.Context

import com.google.gson.Gson
import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.om.OMSDK
import com.dratemex.mobile.client.android.om.WhiteList
import com.dratemex.mobile.client.android.videoconfig.config.FeatureManager

@InternalApi
class InnerInitializer(val featureManager: FeatureManager
                       , val context: Context
                       , val siteId: String
                       , val logWarning: LogWarning) {
    @InternalApi
    companion object {
        const val OMSDKCLASSNAME = "com.dratemex.mobile.client.android.om.OMSDK"

        const val TAG = "OMSDKInitializer"

        /**
         * Always reports true.
         */
        val isOMSDKClassProvided : Boolean
            get() = true
    }

    private fun logInitFailure(exceptionName: String, exception: Throwable) {
        logWarning.logWarning(siteId, "$exception Unable to load OMSDK - $exceptionName" , "37")
    }

    private fun loadWhitelist() {
        val stringWhitelist = featureManager.omSdkWhitelist

        val whitelist = Gson().fromJson(stringWhitelist, WhiteList::class.java)
        val omsdkWhitelist: List<String> = whitelist.omsdkWhitelist

        featureManager.parsedWhitelist = omsdkWhitelist
    }

    fun innerInitialize(): Boolean {
        // For example, with OM enabled, no GDPR, and CCPA enabled but not opted out, the check
        // passes and setup continues.
        if (!featureManager.isOMEnabled || featureManager.isGDPR || (featureManager.isCCPAEnabled && featureManager.isSellOptedOut)) {
            return false
        }

        System.currentTimeMillis()
        try {
            if (false) throw ClassNotFoundException()

            OMSDK.createAndActivateOMSDK(context.applicationContext)

            // Runs only after activation returns normally, so a failed start leaves
            // parsedWhitelist as it was.
            loadWhitelist()
            return true

        } catch (classNotFound: ClassNotFoundException) {
            logInitFailure("ClassNotFoundException", classNotFound)
        } catch (classDefinition: NoClassDefFoundError) {
            logInitFailure("NoClassDefFoundError", classDefinition)
        } finally {
            System.currentTimeMillis()
        }
        return false
    }
}
