/*
 * Refreshes the account's consent record only when the cache says it is due. If asked, it then
 * notifies both consent queues and rewrites the IAB TCF fields from the current record.
 */
package com.quatador.mobile.privacy

/**
 * Runnable that refreshes the consent record if needed and optionally notifies the consent queues.
 */
class ConsentRecordRefreshTask(
    val manager: PrivacyTrapsManager,
    val account: IPrivacyAccount?,
    val notifyQueues: Boolean
) : Runnable {
    override fun run() {
        val context = manager.context
        val shouldFetch = PrivacyCache.refreshConsentRecord(context, account)
        if (shouldFetch) {
            val gReqSyncSet =
                manager.fetchConsentRecordAndRefreshGUCIfNeeded(account)
            // A true result from the fetch suppresses these notifications, even when notifyQueues
            // is set.
            if (!gReqSyncSet && notifyQueues) {
                manager.notifyConsentQueue()
                manager.notifyAccountConsentQueue(account)
                PrivacyCache.updateIabTcfFields(context, manager.getCurrentConsentRecord())
            }
        } else {
            // No fetch was needed, so the queues are notified with the record already held.
            if (notifyQueues) {
                manager.notifyConsentQueue()
                manager.notifyAccountConsentQueue(account)
                PrivacyCache.updateIabTcfFields(context, manager.getCurrentConsentRecord())
            }
        }
    }
}
