/*
 * Builds the Intent that starts PartnerAuthActivity and defines the keys and codes that activity
 * returns. Authorize gathers the client id, scopes, state, nonce and redirect URL through chained
 * setters. buildIntent then validates them with checkPreconditions and copies each value into an
 * extra keyed by an INTERNAL_ constant. PartnerAuthActivity reads those extras back when it builds
 * the authorization URL. Results holds the extra keys used on success and the error codes set as
 * the activity result on failure.
 */
package com.quatador.mobile.platform.phoenix.core

import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.annotation.RequiresApi
import java.net.MalformedURLException
import java.net.URL

/**
 * These classes contain the results and constants needed to interact with the partner authentication methods.
 */
class PartnerAuth {

    /**
     * A successful result Intent carries the auth code and state under these keys. On failure, one
     * of these error codes is passed to setResult as the result code, not as an extra.
     */
    class Results {
        companion object {
            const val KEY_AUTH_CODE = "com.quatador.mobile.phoenix.accounts.key_auth_code"
            const val KEY_STATE = "com.quatador.mobile.phoenix.accounts.key_state"

            // Error Status Codes
            const val RESULT_NO_CURRENT_ACCOUNT = 3001
            const val RESULT_ACCESS_DENIED = 3002
            const val RESULT_UNABLE_TO_READ_RESPONSE = 3003
            const val RESULT_NO_DCR_CLIENT_ID = 3004
            const val RESULT_INVALID_DCR_DECRYPTION_KEY_FOR_PCA = 3005
        }
    }

    /**
     * The setters return this so calls can be chained. Nothing is ever cleared, so a reused
     * builder keeps its earlier values, and a later setter call overwrites the earlier one.
     */
    class Authorize {
        private var partnerClientId: String? = null
        /**
         * Scopes are the only optional value: checkPreconditions does not require them. A null or
         * empty array leads to no partner_scope parameter in the URL.
         */
        private var partnerScopes: Array<String>? = null
        private var partnerState: String? = null
        private var partnerNonce: String? = null
        private var partnerRedirectUrl: String? = null

        fun setPartnerClientId(clientId: String): Authorize {
            this.partnerClientId = clientId
            return this
        }

        fun setPartnerScopes(scopes: Array<String>): Authorize {
            this.partnerScopes = scopes
            return this
        }

        fun setPartnerState(state: String): Authorize {
            this.partnerState = state
            return this
        }

        fun setPartnerNonce(nonce: String): Authorize {
            this.partnerNonce = nonce
            return this
        }

        fun setPartnerRedirectUrl(redirectUrl: String): Authorize {
            this.partnerRedirectUrl = redirectUrl
            return this
        }

        /**
         * Validation runs before the Intent is created, so invalid input throws
         * IllegalArgumentException instead of returning an Intent.
         */
        @RequiresApi(Build.VERSION_CODES.M)
        fun buildIntent(context: Context): Intent? {
            this.checkPreconditions()

            val intent = Intent(context, PartnerAuthActivity::class.java)
            intent.putExtra(INTERNAL_PARTNER_CLIENT_ID, partnerClientId)
            intent.putExtra(INTERNAL_PARTNER_SCOPES, partnerScopes)
            intent.putExtra(INTERNAL_PARTNER_STATE, partnerState)
            intent.putExtra(INTERNAL_PARTNER_NONCE, partnerNonce)
            intent.putExtra(INTERNAL_PARTNER_REDIRECT_URL, partnerRedirectUrl)

            return intent
        }

        fun checkPreconditions() {
            // An empty string fails the same way as null. The checks run in this order, so the
            // message names the first missing value.
            require(!partnerClientId.isNullOrEmpty()) { "Partner Client Id is missing" }
            require(!partnerState.isNullOrEmpty()) { "Partner State is missing" }
            require(!partnerNonce.isNullOrEmpty()) { "Partner Nonce is missing" }
            require(!partnerRedirectUrl.isNullOrEmpty()) { "Partner Redirect Url is missing" }

            try {
                // Check if the redirect url is in a valid URL format
                URL(partnerRedirectUrl)
            } catch (e: MalformedURLException) {
                // The MalformedURLException is not attached as the cause, so only this message
                // reaches the caller.
                throw IllegalArgumentException("Must be a valid URL")
            }
        }
    }

    /**
     * PartnerAuthActivity reads extras under these same keys, so renaming one breaks that
     * hand-off.
     */
    companion object {
        // The intent used to call PartnerAuthActivity.
        internal const val INTERNAL_PARTNER_CLIENT_ID = "com.quatador.mobile.platform.phoenix.core_internalPartnerClientId"
        internal const val INTERNAL_PARTNER_SCOPES = "com.quatador.mobile.platform.phoenix.core_internalPartnerScopes"
        internal const val INTERNAL_PARTNER_STATE = "com.quatador.mobile.platform.phoenix.core_internalPartnerState"
        internal const val INTERNAL_PARTNER_NONCE = "com.quatador.mobile.platform.phoenix.core_internalPartnerNonce"
        internal const val INTERNAL_PARTNER_REDIRECT_URL = "com.quatador.mobile.platform.phoenix.core_internalPartnerRedirectUrl"
    }
}
