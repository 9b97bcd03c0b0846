package com.quatador.mobile.privacy

import android.content.Context
import androidx.annotation.WorkerThread

/**
 * The privacy work that runs when a client is added to [PrivacyManager]: the consent data the
 * privacy dashboard needs, the privacy cookies and the background refresh of both.
 */
internal object PrivacyService {

    /**
     * The failure of the last dashboard population, or null when it succeeded.
     */
    @Volatile
    var privacyPopulateException: Exception? = null

    /**
     * Fetches the consent record of the current account, which the privacy dashboard reads.
     */
    @WorkerThread
    fun populatePrivacyDashboardNetworkResponse(context: Context) {
        val manager = PrivacyTrapsManager.getInstance(context)
        privacyPopulateException = try {
            if (manager.fetchConsentRecordAndRefreshGUCIfNeeded(manager.currentAccount, true)) null
            else IllegalStateException("Consent record for the privacy dashboard not fetched")
        } catch (e: Exception) {
            PrivacyLog.with().logException(context, "privacy_populate_dashboard_failure", e)
            e
        }
    }

    /**
     * Hands the A cookie of the current account to the ACookieProvider observers.
     */
    @WorkerThread
    fun consumePrivacyCookies(context: Context) {
        PrivacyCache.refreshACookie(context, PrivacyCache.getGuid(PrivacyTrapsManager.getInstance(context).currentAccount))
    }

    /**
     * Fetches the cookies and the consent record again when the cached ones are due for a refresh.
     */
    @WorkerThread
    fun triggerBackgroundRefresh(context: Context) {
        val manager = PrivacyTrapsManager.getInstance(context)
        if (PrivacyCache.refreshCookiesOrConsentRecord(context, manager.currentAccount)) {
            manager.fetchCookiesAndConsentRecordSync(manager.currentAccount)
        }
    }
}
