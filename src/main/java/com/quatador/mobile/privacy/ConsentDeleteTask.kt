/*
 * Collects the cached GUID, that GUID's ACookie and, when an account is given, its authorization
 * headers. It passes them to the manager's delete call and wraps the plain callback in a
 * DeleteConsentRecordCallback.
 */
package com.quatador.mobile.privacy

import com.evnolin.mobile.acookieprovider.ACookieProvider

/**
 * Runnable for [PrivacyTrapsManager.deleteConsentRecord].
 */
class ConsentDeleteTask(
    val account: IPrivacyAccount?,
    val manager: PrivacyTrapsManager,
    val callback: (Exception?) -> Unit
) : Runnable {
    override fun run() {
        val capturedGuid = PrivacyCache.getGuid(account)
        val aCookieForAccount = ACookieProvider.getInstance(manager.context)
            .getACookieForAccount(capturedGuid)
        // With a null account no headers are fetched, and an empty map is sent instead.
        val mediatorAuthHeaders = account?.let {
            with(PrivacyUtils) { it.getAuthorizationHeadersAsync(manager.context) }
        } ?: mapOf()
        manager.deleteConsentRecordApi(
            capturedGuid,
            aCookieForAccount,
            mediatorAuthHeaders,
            DeleteConsentRecordCallback(callback)
        )
    }
}
