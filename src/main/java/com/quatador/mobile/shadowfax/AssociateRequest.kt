package com.quatador.mobile.shadowfax

import androidx.annotation.StringDef
import java.net.HttpCookie
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention
import org.json.JSONObject

/**
 * Shadowfax association request object
 */
class AssociateRequest private constructor() {
    /**
     * Filled only by Builder.build(). Either type and value are set, or useGuidAsValue is true
     * with authentication headers, never both.
     */
    internal var operation: String = ""
    internal var type: String? = null
    internal var value: String? = null
    internal var useGuidAsValue: Boolean = false
    internal var authenticationHeaders: Map<String, String>? = null
    internal var attributesJson: JSONObject = JSONObject()
    internal var accountAuthCookies: List<HttpCookie> = ArrayList()

    /**
     * Convenience builder for [AssociateRequest] instances.
     */
    class Builder {
        private var operation: String = ""
        private var type: String? = null
        private var value: String? = null
        private var useGuidAsValue: Boolean = false
        private var authenticationHeaders: Map<String, String>? = null
        private var attributesJson: JSONObject = JSONObject()
        // Guards the one-shot rule: exactly one of the set...ForAuth /
        // setUserInformationWithoutAuth calls may be made per builder. A second call throws even
        // if it uses a different method.
        private var isAuthenticationSet = false
        private var accountAuthCookies: List<HttpCookie> = ArrayList()

        @Throws(UserInformationAlreadySetException::class)
        fun setUserInformationWithoutAuth(type: String, value: String, operation: String): Builder {
            if (isAuthenticationSet) {
                throw UserInformationAlreadySetException()
            } else {
                this.operation = operation
                // The caller-supplied type and value are sent as is, so no authentication headers
                // are attached and the guid is not used.
                useGuidAsValue = false
                this.type = type
                this.value = value
                authenticationHeaders = null
                isAuthenticationSet = true
                return this
            }
        }

        /**
         * This API assumes that it's called only when the association is based on current Account. If the app supports multiple accounts, and
         * the association has to be based on a non-current account, please use
         * [.setAccessTokenAndACookiesForAuth] API instead
         * @param accessToken accessToken against which this association has to be performed
         * @param operation Operation definition
         * @return [Builder] instance
         * @throws UserInformationAlreadySetException
         */
        @Deprecated(
                """This API assumes that it's called only when the association is based on current Account. If the app supports multiple accounts, and the association has to be based on a non-current account, please use setAccessTokenAndACookiesForAuth API instead {#link #setAccessTokenAndACookiesForAuth(String, String, List, String)}
          """)
        @Throws(UserInformationAlreadySetException::class)
        fun setAccessTokenForAuth(
                namespace: String,
                accessToken: String,
                operation: String
        ): Builder {
            if (isAuthenticationSet) {
                throw UserInformationAlreadySetException()
            } else {
                // A fresh map is built per call, so a request never shares header maps with an
                // earlier builder.
                val authHeaders: MutableMap<String, String> = HashMap()
                authHeaders[NAMESPACE_KEY] = namespace
                // Produces the standard bearer form, e.g. token "abc" becomes the header value
                // "Bearer abc".
                authHeaders[ACCESS_TOKEN_KEY] = ACCESS_TOKEN_BEARER_PREFIX + accessToken
                type = null
                value = null
                // Token- and cookie-based variants clear type and value and set useGuidAsValue
                // instead, so the value comes from the guid rather than from the caller.
                useGuidAsValue = true
                authenticationHeaders = authHeaders
                this.operation = operation
                isAuthenticationSet = true
                return this
            }
        }

        /**
         * This API assumes that it's called only when the association is based on current account. If the app
         * supports multiple accounts, and the association has to be based on a non-current account, please use setAccountCookiesForAuth API
         * instead {#link #setAccountCookiesForAuth(String, List, String)}
         * @param cookies cookies against which this association has to be performed
         * @return [Builder] instance
         */
        @Deprecated("""This API assumes that it's called only when the association is based on current Account. If the app supports multiple accounts, and the association has to be based on a non-current account, please use setAccountCookiesForAuth
          API instead {#link #setAccountCookiesForAuth(String, List, String)}
          """)
        @Throws(UserInformationAlreadySetException::class)
        fun setYTCookiesForAuth(
            namespace: String,
            cookies: List<HttpCookie>,
            operation: String
        ): Builder {
            if (isAuthenticationSet) {
                throw UserInformationAlreadySetException()
            } else {
                val authHeaders: MutableMap<String, String> = HashMap()
                authHeaders[NAMESPACE_KEY] = namespace
                // Cookies are stored on the request, not in the headers map; only the namespace
                // header is added here. COOKIE_KEY is not referenced in these methods.
                accountAuthCookies = cookies
                type = null
                value = null
                useGuidAsValue = true
                authenticationHeaders = authHeaders
                this.operation = operation
                isAuthenticationSet = true
                return this
            }
        }

        /**
         * Sets cookies for authentication.
         * @param namespace namespace for which the user has to be authenticated.
         * @param cookies cookies for the user
         * @param operation operation definition
         */
        @Throws(UserInformationAlreadySetException::class)
        fun setAccountCookiesForAuth(
                namespace: String,
                cookies: List<HttpCookie>,
                operation: String): Builder {
            if (isAuthenticationSet) {
                throw UserInformationAlreadySetException()
            } else {
                val authHeaders: MutableMap<String, String> = HashMap()
                authHeaders[NAMESPACE_KEY] = namespace
                accountAuthCookies = cookies
                type = null
                value = null
                useGuidAsValue = true
                authenticationHeaders = authHeaders
                this.operation = operation
                isAuthenticationSet = true
                return this
            }
        }

        /**
         * Sets user access token and account cookies for authentication.
         * @param namespace namespace for which the user has to be authenticated.
         * @param accessToken access token for the user
         * @param aCookies cookies for the user
         * @param operation operation definition
         */
        @Throws(UserInformationAlreadySetException::class)
        fun setAccessTokenAndACookiesForAuth(namespace: String,
                                             accessToken: String,
                                             aCookies: List<HttpCookie>,
                                             operation: String): Builder {
            if (isAuthenticationSet) {
                throw UserInformationAlreadySetException()
            } else {
                val authHeaders: MutableMap<String, String> = HashMap()
                authHeaders[NAMESPACE_KEY] = namespace
                // Same as setAccessTokenForAuth, but also carries account cookies, so it can
                // target an account other than the current one.
                authHeaders[ACCESS_TOKEN_KEY] = ACCESS_TOKEN_BEARER_PREFIX + accessToken
                accountAuthCookies = aCookies
                type = null
                value = null
                useGuidAsValue = true
                authenticationHeaders = authHeaders
                this.operation = operation
                isAuthenticationSet = true
                return this
            }
        }

        /**
         * Pairs JSONObject to the request instance
         * @param attributesJson JSONObject
         */
        fun setAttributesJson(attributesJson: JSONObject?): Builder {
            // Passing null resets the attributes to an empty object, so attributesJson is never
            // null.
            this.attributesJson = attributesJson ?: JSONObject()
            return this
        }

        // build() does not check that an auth method was called. Without one, operation is "" and
        // type, value and headers stay null.
        fun build(): AssociateRequest {
            val assoc = AssociateRequest()
            // Lists and maps are handed over by reference, so the built request and the builder
            // share the same cookie list and attributes object.
            assoc.operation = operation
            assoc.type = type
            assoc.value = value
            assoc.useGuidAsValue = useGuidAsValue
            assoc.authenticationHeaders = authenticationHeaders
            assoc.accountAuthCookies = accountAuthCookies
            assoc.attributesJson = attributesJson
            return assoc
        }
    }

    /**
     * Shadowfax Association operations
     */
    @StringDef(value = [OPERATION_ADD, OPERATION_DELETE, OPERATION_UPDATE])
    @Retention(AnnotationRetention.SOURCE)
    annotation class OperationDef

    companion object {
        const val OPERATION_ADD = "add"
        const val OPERATION_DELETE = "delete"
        const val OPERATION_UPDATE = "update"
        /**
         * Header names sent with the request. The namespace header is added by every auth method
         * except setUserInformationWithoutAuth.
         */
        private const val ACCESS_TOKEN_KEY = "Authorization"
        private const val ACCESS_TOKEN_BEARER_PREFIX = "Bearer "
        private const val NAMESPACE_KEY = "x-cp-namespace"
        private const val COOKIE_KEY = "Cookie"
    }
}
