/*
 * Configures and starts the Prebid SDK, then pushes privacy, location and, optionally, OM settings
 * into it. initializePrebidSdk sets the account, debug and status-check options, then calls
 * makePrebidInitializationRequest. When enableOMSdk is set, that call is launched on the main
 * dispatcher; otherwise it runs directly on the caller's thread. The request starts the SDK with
 * an InitStatusListener, which later writes isPrebidInitialized and initErrorDesc on this
 * instance, and it applies targeting at once from a fresh PrivacyReg. Exceptions during setup go
 * to a single telemetry logger.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.utils

import android.content.Context
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.prebid.PrivacyReg
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.prebid.Targeting
import com.quatador.mobile.ads.sponsoredmoments.analytics.Analytics
import com.quatador.mobile.ads.sponsoredmoments.manager.SMAdManager
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.prebid.mobile.PrebidMobile
import org.prebid.mobile.api.data.InitializationStatus

/**
 * Initializes the PrebidMobile SDK and reports the initialization status.
 */
open class PrebidUtils {

    /**
     * Written by InitStatusListener from the SDK callback; AtomicBoolean makes the write visible
     * to readers on other threads.
     */
    internal var isPrebidInitialized = AtomicBoolean(false)
    /**
     * Holds the description from a failed init callback. It stays null until then, or when the SDK
     * gave none, and a success does not clear it.
     */
    internal var initErrorDesc:String? = null
    companion object

    private fun handlePrebidInitException(
        e: Exception,
        analytics: Analytics
    ) {
        e.toString()
        // The statusCode -1 PrebidInitException marks a thrown exception rather than an SDK
        // status. No responseTime is logged.
        analytics.logTelemetryEvent(Analytics.EventNames.PREBID_INIT_STATUS, kotlin.collections.hashMapOf(
            "status" to "failed",
            "statusCode" to "-1 PrebidInitException",
            "traceMsg" to e.message
        ))
    }

    /**
     * Initialize PrebidMobile SDK.
     */
    fun initializePrebidSdk(
        context: Context,
        analytics: Analytics
    ) {
        try {
            PrebidMobile.setPrebidServerAccountId("mobile_androidapp")

            PrebidMobile.setPbsDebug(false)

            PrebidMobile.setDisableStatusCheck(
                SMAdManager.getInstance().prebidSDKDisableStatusCheck
            )
            // Code launched below runs after this method returns and outside the try block, so
            // this handler sends its Exception failures to the same logger. Other Throwables are
            // not logged here.
            val handler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler.Key), CoroutineExceptionHandler {
                override fun handleException(context: CoroutineContext, exception: Throwable) {
                    if (exception is Exception) {
                        handlePrebidInitException(exception, analytics)
                    }
                }
            }
            if (SMAdManager.getInstance().enableOMSdk) {
                // Runs asynchronously on the main thread, so initialization and targeting happen
                // after initializePrebidSdk has returned.
                CoroutineScope(Dispatchers.Main).launch(handler) {
                    val startTime = System.currentTimeMillis()
                    makePrebidInitializationRequest(
                        context,
                        analytics,
                        InitStatusListener(
                            this@PrebidUtils,
                            startTime,
                            analytics
                        )
                    )
                }
            } else {
                // On this path the request runs synchronously, so exceptions from it reach the
                // catch below.
                val startTime = System.currentTimeMillis()
                makePrebidInitializationRequest(
                    context,
                    analytics,
                    InitStatusListener(
                        this@PrebidUtils,
                        startTime,
                        analytics
                    )
                )
            }
        } catch (e: Exception) {
            handlePrebidInitException(e, analytics)
        }
    }

    /**
     * Initialize PrebidMobile SDK and apply the privacy targeting.
     */
    open fun makePrebidInitializationRequest(
        context: Context,
        analytics: Analytics,
        listener: (InitializationStatus) -> Unit
    ) {

        PrebidMobile.initializeSdk(
            context,
            "https://pbs.yahoo.com/openrtb2/auction",
            listener
        )

        // Targeting is applied right after initializeSdk is called, without waiting for the
        // listener to report a status.
        val privacyReg = prebidReg(context)
        prebidSetTargeting(privacyReg)

    }

    /*
    Get Privacy compliance data to pass on to Prebid.
*/
    fun prebidReg(context: Context): PrivacyReg {
        // Each call builds a new snapshot of the current privacy values.
        return PrivacyReg(context)
    }

    /*
         Pass on the privacy compliance data to Prebid.
     */
    fun prebidSetTargeting(privacyReg: PrivacyReg) {
        Targeting.setPrivacyConsents(privacyReg)

        Targeting.setPrebidGeoLocationDecimalPrecision()

        if (SMAdManager.getInstance().enableOMSdk) {
            // Applied only when enableOMSdk is set, the same flag that picks the dispatch path in
            // initializePrebidSdk.
            Targeting.setOMConfig()
        }

    }
}
