package com.quatador.mobile.privacy

/**
 * Runnable that returns the consent record, fetching cookies and the record first when needed.
 */
class ConsentRecordFetchTask(
    val refreshCookies: Boolean,
    val manager: PrivacyTrapsManager,
    val account: IPrivacyAccount?,
    val callback: ConsentRecordCallback?
) : Runnable {
    /**
     * The callback is optional; with none, a fetch still runs but its result and any error are
     * dropped.
     */
    override fun run() {
        // Fetch when the caller asks for it or the cache reports that cookies or the consent record need a refresh;
        // otherwise return the cached record.
        if (
            !(
                refreshCookies ||
                    PrivacyCache.refreshCookiesOrConsentRecord(manager.context, account)
                )
        ) {
            callback?.success(
                manager.getConsentRecordByGuid(account?.getGuid())
            )
            return
        }
        // A null result means the fetch succeeded, and the record is read again only afterwards so
        // the callback gets the new one.
        val exception = manager.fetchCookiesAndConsentRecordSync(account)
        if (null == exception) {
            callback?.success(manager.getConsentRecordByGuid(account?.getGuid()))
        } else {
            callback?.failure(exception)
        }
    }
}
