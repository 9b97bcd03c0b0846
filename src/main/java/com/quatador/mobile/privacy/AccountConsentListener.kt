/*
 * Declares an empty listener interface for account consent, with no members to implement.
 */
package com.quatador.mobile.privacy

interface AccountConsentListener {

}
