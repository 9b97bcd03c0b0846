/*
 * Performs one consent write. It logs the start event and, if the account's ACookie is not
 * promoted to V1, first runs a blocking consent check. It then sends the payload to url, stores
 * the returned A1, A3 and PCE cookies, and drops and refetches the cached record. events holds up
 * to three optional event names: index 0 is logged on start, 1 on success and 2 on failure, and
 * absent ones are skipped. Any exception thrown along the way ends in callback.onError.
 */
package com.quatador.mobile.privacy

import com.evnolin.mobile.acookieprovider.ACookieProvider
import kotlin.jvm.internal.Ref
import org.json.JSONObject

/**
 * Runnable for [PrivacyTrapsManager.executeUpdateConsentRequest].
 */
class ConsentUpdateTask(
    val events: Array<String>,
    val manager: PrivacyTrapsManager,
    val account: IPrivacyAccount?,
    val url: String,
    val payload: JSONObject?,
    val callback: InlineConsentCallback
) : Runnable {
    override fun run() {
        val context = manager.context
        try {
            if (events.isNotEmpty()) {
                PrivacyLog.with().logEvent(context, events[0])
            }
            val guid = PrivacyCache.getGuid(account)
            val aCookieProvider = ACookieProvider.getInstance(context)
            val aCookieForAccount = aCookieProvider.getACookieForAccount(account?.getGuid())
            // If the ACookie is not promoted to V1, run a consent check before making the write call.
            if (!ACookieProvider.getInstance(context).isACookiePromotedToV1(aCookieForAccount)) {
                // If the check's callback sets this reference, the exception is rethrown below,
                // which skips the write and goes straight to onError.
                val exceptionOnFetchAndSaveConsentError = Ref.ObjectRef<Exception>()
                manager.makeSyncConsentCheckRequest(
                    account,
                    null,
                    UpdateConsentRequestCallback(manager, account, exceptionOnFetchAndSaveConsentError)
                )
                exceptionOnFetchAndSaveConsentError.element?.let { throw it }
            }

            val response =
                manager.executeRestAPI(url, account, null, payload)
            val parsedResponse = PrivacyTrapsManager.Response.from(response)
            val pceCookie = parsedResponse?.pceCookie
            manager.updateACookieFromCookies(
                manager.context,
                account,
                parsedResponse?.a1Cookie,
                parsedResponse?.a3Cookie,
                if (pceCookie.isNullOrEmpty()) {
                    // An empty or missing PCE cookie in the response keeps the PCE cookie already
                    // stored for the account.
                    ACookieProvider.getInstance(context).getACookieForAccount(account?.getGuid()).pceCookieString
                } else parsedResponse?.pceCookie
            )
            // The cached record is dropped before the refetch, so the cache no longer holds the
            // state from before this write.
            PrivacyCache.clearConsentRecord(context, guid)
            manager.fetchConsentRecordAndRefreshGUCIfNeeded(account)
            if (events.size >= 2) {
                PrivacyLog.with().logEvent(context, events[1])
            }
            callback.onSuccess()
        } catch (e: Exception) {
            if (events.size >= 3) {
                PrivacyLog.with().guid(PrivacyCache.getGuid(account)).logException(context, events[2], e)
            }
            callback.onError(e)
        }
    }
}
