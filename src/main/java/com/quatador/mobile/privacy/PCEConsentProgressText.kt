package com.quatador.mobile.privacy

/**
 * For when the SDK is processing a PCE
 */
data class PCEConsentProgressText(val title: String, val description: String, val footer: String)
