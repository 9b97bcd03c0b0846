/*
 * Background worker that refreshes each active account's token with a blocking call, passing 60
 * (one minute in seconds), and then refreshes that account's consent record. After the loop it
 * makes one more consent refresh with a null account and returns success.
 */
package com.quatador.mobile.platform.phoenix.core

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import java.util.concurrent.TimeUnit

@OpenForTesting
open class PrivacyConsentRefreshWorker(context: Context, workerParams: WorkerParameters): Worker(context, workerParams) {
    override fun doWork(): Result {
        val authManager = AuthManager.getInstance(applicationContext) as AuthManager
        PhoenixAnalytics.logEventWithParams("phnx_consent_refresh_job_start", null)
        // "Refresh" all your tokens
        authManager.allAccounts.forEach {
            // Entries that are not Account instances or are inactive are skipped.
            if (it is Account && it.isActive) {
                it.refreshTokenBlocking(applicationContext, TimeUnit.MINUTES.toSeconds(1))
                authManager.trapsHandler.refreshConsentRecordIfNeeded(applicationContext, it)
            }
        }
        authManager.trapsHandler.refreshConsentRecordIfNeeded(applicationContext, null)
        return Result.success()
    }
}
