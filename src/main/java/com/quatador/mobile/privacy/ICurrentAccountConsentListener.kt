package com.quatador.mobile.privacy

/** Told of a consent change of the current account only, with its consent record. */
interface ICurrentAccountConsentListener : AccountConsentListener {
    fun onConsentChanged(consentRecord: ConsentRecord?)
}
