/*
 * Runs off the main thread and takes a Context as its first argument. When the stored ads id has
 * changed, it refreshes each active account's token and reports the change for that account. It
 * then reports once more with no account. Otherwise, if the start-up refresh flag is still false,
 * it refreshes tokens and then consent records for active accounts, plus one record with no
 * account. After the work finishes, onPostExecute sets that flag on observerHolder, which the
 * caller must assign before execute for the flag to be recorded.
 */
package com.quatador.mobile.platform.phoenix.core

import android.content.Context
import android.os.AsyncTask
import com.quatador.mobile.privacy.PrivacyTrapsManager
import java.util.concurrent.TimeUnit

/**
 * Async task that handles a changed ads id, or else refreshes the consent records of the active accounts.
 */
class PrivacyConsentRefreshTask : AsyncTask<Any, Any, Any>() {
    // Holds the AppLifecycleObserver that is notified in onPostExecute.
    var observerHolder: AppLifecycleObserver? = null

    override fun doInBackground(vararg args: Any): Any? {
        // Only args[0] is read, and it must be a Context. Calling execute with no arguments throws
        // ArrayIndexOutOfBoundsException here.
        val context = args[0] as Context
        val trapsManager = PrivacyTrapsManager.with(context)
        val authManager = AuthManager.getInstance(context) as AuthManager
        val accountList = AuthManager.getInstance(context).allAccounts
        if (trapsManager.isGpAdsIdChanged()) {
            AnalyticsTracker.getInstance().logEvent(
                "phnx_gp_ads_id_is_changed",
                null
            )
            // TimeUnit.MINUTES.toSeconds(1) gives 60, so each blocking token refresh waits up to
            // 60 seconds.
            val refreshTimeOutInSeconds = TimeUnit.MINUTES.toSeconds(1)
            for (iAccount in accountList) {
                val account = iAccount as Account
                // Inactive accounts are skipped, so they get no token refresh and no ads-id
                // report.
                if (account.isActive()) {
                    account.refreshTokenBlocking(
                        context,
                        refreshTimeOutInSeconds
                    )
                    // The token is refreshed before the privacy account is built and reported, so
                    // the report follows the fresh token.
                    trapsManager.onGpAdsIdChanged(authManager.trapsHandler.createPrivacyAccount(account))
                }
            }
            // This call with null runs once after the loop, even when no account is active.
            trapsManager.onGpAdsIdChanged(null)
            AnalyticsTracker.getInstance().logEvent(
                "phnx_gp_ads_id_change_is_handled",
                null
            )
        } else {
            // The token of each active account is refreshed before its consent record is refreshed.
            if (!authManager.appLifecycleObserver.isConsentRecordRefreshedAtAppStart) {
                val refreshTimeOutInSeconds = TimeUnit.MINUTES.toSeconds(1)
                for (iAccount in accountList) {
                    val account = iAccount as Account
                    if (account.isActive()) {
                        account.refreshTokenBlocking(
                            context,
                            refreshTimeOutInSeconds
                        )
                        authManager.trapsHandler.refreshConsentRecordIfNeeded(context, account)
                    }
                }
                // Also refresh the consent record with no account.
                authManager.trapsHandler.refreshConsentRecordIfNeeded(context, null)
            }
        }
        // The task returns no result, and onPostExecute does not use the value it receives.
        return null
    }

    /**
     * The flag is set whichever branch ran, including the ads-id branch, which never reads it.
     */
    override fun onPostExecute(voids: Any?) {
        val holder = observerHolder
        if (holder != null) {
            holder.isConsentRecordRefreshedAtAppStart = true
        }
    }
}
