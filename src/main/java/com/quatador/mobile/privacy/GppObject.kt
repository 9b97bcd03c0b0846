/*
 * Pairs a GPP consent string with its section ids; either may be null.
 */
package com.quatador.mobile.privacy

data class GppObject (
    val gppConsentString: String?,
    val gppSectionIds: String?
)
