/*
 * Re-registers, off the calling thread, each endpoint that already has a cached registration id,
 * when the push token has changed or the endpoint's cached timestamp is over seven days old.
 * execute checks its arguments, reads every endpoint from ShadowfaxCache on a new single-thread
 * executor, and filters each through isAlreadyRegistered and needRefreshRegistrationId.
 * doRegistration then passes the endpoint to ShadowfaxNotificationManager.internalRegister, with
 * one RegisterRequest shared by the whole run.
 */
package com.quatador.mobile.shadowfax

import android.content.Context
import android.net.Uri
import com.quatador.mobile.shadowfax.ShadowfaxCache.getAllEndpoints
import com.quatador.mobile.shadowfax.ShadowfaxCache.getCachedRegistrationId
import com.quatador.mobile.shadowfax.ShadowfaxCache.getCachedTimestamp
import java.util.concurrent.Executors

class CheckAndRefreshRegistrationIdTask {

    fun execute(context: Context?,
                shadowfaxNotificationManager: ShadowfaxNotificationManager?,
                isPushTokenChanged: Boolean?) {
        // A null argument ends the call before any thread is created, so nothing is scheduled.
        val applicationContext = context?.applicationContext ?: return
        shadowfaxNotificationManager ?: return
        isPushTokenChanged ?: return
        val executor = Executors.newSingleThreadExecutor()
        executor.execute {
            val endpoints = getAllEndpoints(applicationContext)
            val requestBody = RegisterRequest.Builder().build()
            for (i in endpoints.indices) {
                if (isAlreadyRegistered(applicationContext, endpoints[i])) {
                    // A changed token forces re-registration of every registered endpoint;
                    // otherwise only endpoints with a stale timestamp are refreshed.
                    if (isPushTokenChanged || needRefreshRegistrationId(applicationContext, Uri.parse(endpoints[i]))) {
                        doRegistration(shadowfaxNotificationManager, endpoints[i], requestBody)
                    }
                }
            }
        }
        // shutdown still lets the submitted task finish but refuses further work, so the thread
        // made for this call ends after its loop.
        executor.shutdown()
    }

    private fun doRegistration(shadowfaxNotificationManager: ShadowfaxNotificationManager,
                               endpoint: String,
                               request: RegisterRequest) {
        shadowfaxNotificationManager.internalRegister(
                Uri.parse(endpoint),
                request,
                true,
                object : IRequestCallback {
                    override fun onError(requestErrorCode: Int, errorMsg: String) {

                    }

                    override fun onSuccess() {

                    }
                }
        )
    }

    private fun isAlreadyRegistered(context: Context, endpoint: String?): Boolean {
        val currentRegId = getCachedRegistrationId(context, Uri.parse(endpoint))
        return currentRegId != null
    }

    /**
     * True only when a cached timestamp exists and is strictly more than 604,800,000 ms old; e.g.
     * eight days gives 691,200,000, so true, while a missing timestamp leaves diff at 0 and gives
     * false.
     */
    private fun needRefreshRegistrationId(context: Context, endpoint: Uri): Boolean {
        val timeMs = getCachedTimestamp(context, endpoint)
        var diff = 0L
        if (timeMs != null) {
            diff = System.currentTimeMillis() - timeMs.toLong()
        }
        val sevenDaysInMs = 7L * 24 * 60 * 60 * 1000
        if (diff > sevenDaysInMs) {
            return true
        }
        return false
    }

    /**
     * Exposes the private checks to other code in the same module.
     */
    internal fun internalIsAlreadyRegistered(context: Context, endpoint: String?): Boolean {
        return isAlreadyRegistered(context, endpoint)
    }

    internal fun internalNeedRefreshRegistrationId(context: Context, endpoint: Uri): Boolean {
        return needRefreshRegistrationId(context, endpoint)
    }
}
