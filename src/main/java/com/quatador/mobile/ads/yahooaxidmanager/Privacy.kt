/*
 * Adapts an IPrivacyTrapsManager to IPrivacy by forwarding consent lookups to it and remembering
 * the listener registered through it, so unregistering needs no argument.
 */
package com.quatador.mobile.ads.yahooaxidmanager

import com.quatador.mobile.privacy.ConsentRecord
import com.quatador.mobile.privacy.IAnyAccountConsentListener
import com.quatador.mobile.privacy.IPrivacyTrapsManager

class Privacy(private val trapsManager: IPrivacyTrapsManager) : IPrivacy {

    /**
     * Holds the last listener passed to registerConsentListener, so unregisterConsentListener can
     * hand that same one back to the traps manager.
     */
    private var consentListener: IAnyAccountConsentListener? = null

    override fun getConsentRecordByGuid(guid: String?): ConsentRecord = trapsManager.getConsentRecordByGuid(guid)

    override val currentConsentRecord: ConsentRecord get() = trapsManager.getCurrentConsentRecord()

    override fun registerConsentListener(consentListener: IAnyAccountConsentListener) {
        this.consentListener = consentListener
        trapsManager.registerConsentListener(consentListener)
    }

    override fun unregisterConsentListener() {
        val listener = this.consentListener
        // Cleared before the call, so a second unregister finds null and does nothing.
        this.consentListener = null
        if (listener != null) {
            trapsManager.unregisterConsentListener(listener)
        }
    }
}
