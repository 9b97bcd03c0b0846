package com.quatador.mobile.privacy

/**
 * Callbacks for ConsentRecord.
 */
interface ConsentRecordCallback {
    /**
     * Provides ConsentRecord
     * @param consentRecord ConsentRecord
     */
    fun success(consentRecord: ConsentRecord)

    /**
     * Notifies the callback when getting the consent record failed
     *
     * @param exception reason for failure
     */
    fun failure(exception: Exception)
}
