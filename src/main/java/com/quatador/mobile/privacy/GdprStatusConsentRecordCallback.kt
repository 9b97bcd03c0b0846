/*
 * Adapts a consent record callback to a GDPR status callback by passing isGDPR() or the failure. A
 * null target ignores both.
 */
package com.quatador.mobile.privacy

class GdprStatusConsentRecordCallback(private val callback: GDPRStatusCallback?) : ConsentRecordCallback {

    override fun success(consentRecord: ConsentRecord) {
        callback?.success(consentRecord.isGDPR())
    }

    override fun failure(exception: Exception) {
        callback?.failure(exception)
    }
}
