package com.quatador.mobile.privacy

/** Told when the consent of any account changes. */
interface IConsentListener {
    fun onConsentChanged()
}
