package com.quatador.mobile.privacy

/**
 * Runnable for fetching consent async as a worker thread task.
 */
class ConsentFetchTask(
    val manager: PrivacyTrapsManager,
    val account: IPrivacyAccount?
) : Runnable {
    override fun run() {
        // The number passed here differs from the one ConsentRecordFetchTask passes for the same
        // fetch.
        manager.fetchCookiesAndConsentRecordSync(account)
    }
}
