/*
 * Reads the authCode and state claims from a decrypted JWT once, at construction. If the claims
 * cannot be parsed, both values stay null.
 */
package com.quatador.mobile.platform.phoenix.core

import org.json.JSONObject

internal class PartnerAuthResponse (private val jwt: String) {

    private val authCode: String?
    private val authCodeState: String?

    init {
        val claims: JSONObject? = try {
            Utils.JwtUtils.getClaimPayloadAsJsonFromJwt(jwt)
        } catch (e: java.lang.Exception) {
            null
        }

        // optString returns an empty string for a missing claim, so a parsed JWT without the claim
        // gives "" rather than null.
        authCode = claims?.optString(AUTHCODE_KEY)
        authCodeState = claims?.optString(STATE_KEY)
    }

    companion object {
        const val AUTHCODE_KEY = "authCode"
        const val STATE_KEY = "state"
    }

    fun getAuthCode(): String? {
        return authCode
    }

    fun getAuthCodeState(): String? {
        return authCodeState
    }

    fun getJwt(): String {
        return jwt
    }
}
