/*
 * Describes how subscriptions are fetched: with no association, or associated through an access
 * token, a cookie list, or an explicit type and value. The nested Builder records at most one of
 * these four choices. Each setter sets isAuthenticationInformationAlreadySet, so any second setter
 * call throws UserInformationAlreadySetException. build() copies the builder's fields into a new
 * request through the private constructor, so outside callers can only get instances from the
 * Builder. Calling build() with no setter gives the same field values that withoutAssociation()
 * sets.
 */
package com.quatador.mobile.shadowfax

import java.net.HttpCookie
import java.util.HashMap

class GetSubscriptionRequest private constructor() {
    internal var type: String? = null
    internal var value: String? = null
    internal var useGuidAsValue = false
    internal var isWithAssociation = false
    internal var authenticationHeaders = emptyMap<String, String>()

    class Builder {
        private var type: String? = null
        private var value: String? = null
        private var useGuidAsValue = false
        private var isWithAssociation = false
        private var authenticationHeaders = emptyMap<String, String>()
        // Every setter checks this flag first and sets it last, so a failed second call leaves the
        // first choice's fields untouched.
        var isAuthenticationInformationAlreadySet = false

        @Throws(UserInformationAlreadySetException::class)
        fun withoutAssociation(): Builder {
            if (isAuthenticationInformationAlreadySet) {
                throw UserInformationAlreadySetException()
            }
            // Resets every field explicitly, so the built request carries no headers and null type
            // and value.
            useGuidAsValue = false
            isWithAssociation = false
            authenticationHeaders = emptyMap()
            type = null
            value = null
            isAuthenticationInformationAlreadySet = true

            return this
        }

        @Throws(UserInformationAlreadySetException::class)
        fun setAssociationWithAccessToken(namespace: String, accessToken: String): Builder {
            if (isAuthenticationInformationAlreadySet) {
                throw UserInformationAlreadySetException()
            }
            val headers = HashMap<String, String>()
            headers[NAMESPACE_KEY] = namespace
            // The header value is the prefix plus the token, so token "abc" becomes "Bearer abc".
            headers[ACCESS_TOKEN_KEY] = ACCESS_TOKEN_BEARER_PREFIX + accessToken
            authenticationHeaders = headers
            // Both header-based modes set useGuidAsValue and clear type and value, so the headers
            // are the only user data carried.
            useGuidAsValue = true
            isWithAssociation = true
            type = null
            value = null
            isAuthenticationInformationAlreadySet = true

            return this
        }

        @Throws(UserInformationAlreadySetException::class)
        fun setAssociationWithYTCookies(namespace: String, cookies: List<HttpCookie>): Builder {
            if (isAuthenticationInformationAlreadySet) {
                throw UserInformationAlreadySetException()
            }
            val headers = HashMap<String, String>()
            headers[NAMESPACE_KEY] = namespace
            // The whole cookie list is turned into one Cookie header string by ShadowfaxUtil.
            headers[COOKIE_KEY] = ShadowfaxUtil.formatCookieListToString(cookies)
            authenticationHeaders = headers
            useGuidAsValue = true
            isWithAssociation = true
            type = null
            value = null
            isAuthenticationInformationAlreadySet = true

            return this
        }

        @Throws(UserInformationAlreadySetException::class)
        fun setAssociationWithTypeAndValue(type: String, value: String): Builder {
            if (isAuthenticationInformationAlreadySet) {
                throw UserInformationAlreadySetException()
            }
            // This is the only associated mode that carries no headers and keeps an explicit type
            // and value.
            useGuidAsValue = false
            isWithAssociation = true
            this.type = type
            this.value = value
            authenticationHeaders = emptyMap()
            isAuthenticationInformationAlreadySet = true

            return this
        }

        fun build(): GetSubscriptionRequest {
            val getSubscriptionRequest = GetSubscriptionRequest()
            getSubscriptionRequest.type = type
            getSubscriptionRequest.value = value
            getSubscriptionRequest.useGuidAsValue = useGuidAsValue
            getSubscriptionRequest.isWithAssociation = isWithAssociation
            getSubscriptionRequest.authenticationHeaders = authenticationHeaders

            return getSubscriptionRequest
        }
    }

    companion object {
        /**
         * Header names used as keys in authenticationHeaders; NAMESPACE_KEY is present in both
         * header-based modes.
         */
        private const val ACCESS_TOKEN_KEY = "Authorization"
        private const val ACCESS_TOKEN_BEARER_PREFIX = "Bearer "
        private const val COOKIE_KEY = "Cookie"
        private const val NAMESPACE_KEY = "x-cp-namespace"
    }
}
