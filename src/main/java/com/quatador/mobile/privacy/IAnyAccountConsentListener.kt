package com.quatador.mobile.privacy

/** Told of a consent change of any account, with that account's consent record. */
interface IAnyAccountConsentListener : AccountConsentListener {
    fun onConsentChanged(consentRecord: ConsentRecord)
}
