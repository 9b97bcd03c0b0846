package com.quatador.mobile.shadowfax

import java.net.HttpCookie
import org.json.JSONArray
import org.json.JSONObject

/**
 * Represents a subscribe and unsubscribe request. Use [SubscribeRequest.Builder] to create
 * subscribe and unsubscribe requests accordingly.
 */
class SubscribeRequest(
    internal val authenticationHeaders: Map<String, String>?,
    internal val subscribeTags: JSONArray?,
    internal val unsubscribeTags: JSONArray?, associationJson: JSONObject?
) {
    /**
     * Set from the constructor parameter in the init block at the bottom, so it may be null when a
     * caller builds the request without the builder.
     */
    internal val associationJson: JSONObject?

    class Builder {

        // Guards the three association setters so that only one of them can be used per builder; a
        // second call throws instead of silently replacing the first.
        private var isAssocationSet = false

        private val KEY_TAG = "tag"
        private val KEY_DISPLAY_NAME = "displayName"

        /**
         * Allows you to add multiple tags to unsubscribe
         */
        private val unsubscribeTags: JSONArray
        /**
         * Allows to add multiple tags to subscribe
         */
        private val subscribeTags: JSONArray
        // Stays empty when only setUserInformationWithoutAuth is used, since that path sends no
        // auth headers.
        private var authenticationHeaders: Map<String, String> = mapOf()
        private var associationJson: JSONObject = JSONObject()

        /**
         * Allows to add multiple tag to the same request
         */
        fun addSubscribeTag(tag: String, displayName: String?): Builder {
            val tagObj = JSONObject()
            // An empty tag is dropped without error, so the builder still returns normally and the
            // array is unchanged.
            if (tag.isNotEmpty()) {
                ShadowfaxUtil.addKeyToJson(tagObj, KEY_TAG, tag)
                // A null display name omits the key entirely rather than writing a null value.
                if (displayName != null)
                    ShadowfaxUtil.addKeyToJson(
                            tagObj,
                            KEY_DISPLAY_NAME,
                            displayName
                    )
                subscribeTags.put(tagObj)
            }
            return this
        }

        /**
         * Allows to add multiple tag to the same request
         */
        fun addUnsubscribeTag(tag: String): Builder {
            val tagObj = JSONObject()
            if (tag.isNotEmpty()) {
                ShadowfaxUtil.addKeyToJson(tagObj, KEY_TAG, tag)
                unsubscribeTags.put(tagObj)
            }
            return this
        }

        /**
         * Sets up the namespace and access token authentication for the server API
         *
         * @param namespace the namespace of the user
         * @param accessToken the OAuth2 access token
         * @return this builder
         */
        @Throws(UserInformationAlreadySetException::class)
        fun setAccessTokenForAuth(namespace: String, accessToken: String): Builder {
            if (isAssocationSet) {
                throw UserInformationAlreadySetException()
            }
            val headers: MutableMap<String, String> = HashMap()
            headers[NAMESPACE_KEY] = namespace
            // The token is sent as a bearer credential, for example "abc" becomes "Bearer abc".
            headers[ACCESS_TOKEN_KEY] = ACCESS_TOKEN_BEARER_PREFIX + accessToken
            authenticationHeaders = headers
            // Access token and cookie auth share the same association body; only the headers
            // differ.
            associationJson = RequestData.Subscription.createAccessTokenAndCookieAssocationBody()
            isAssocationSet = true
            return this
        }

        /**
         * Allows you to subscribe with user type and value authentication
         * If you do not want to use OAuth2, you can put in your own user type/value tuple to let the
         * Shadowfax protocol locate the correct user to subscribe.
         *
         * @param type String
         * @param value String
         * @return this builder
         */
        @Throws(UserInformationAlreadySetException::class)
        fun setUserInformationWithoutAuth(type: String, value: String): Builder {
            if (isAssocationSet) {
                throw UserInformationAlreadySetException()
            }
            // No headers are set here, so any earlier headers stay as they were only if another
            // setter ran, which the flag prevents.
            associationJson = RequestData.Subscription.createKeyValueAssocation(type, value)
            isAssocationSet = true
            return this
        }

        /**
         * Sets up the namespace and cookie authentication for the server API
         */
        @Throws(UserInformationAlreadySetException::class)
        fun setYTCookiesForAuth(namespace: String, cookies: List<HttpCookie>): Builder {
            if (isAssocationSet) {
                throw UserInformationAlreadySetException()
            }
            val headers: MutableMap<String, String> = HashMap()
            headers[NAMESPACE_KEY] = namespace
            headers[COOKIE_KEY] = ShadowfaxUtil.formatCookieListToString(cookies)
            authenticationHeaders = headers
            associationJson = RequestData.Subscription.createAccessTokenAndCookieAssocationBody()
            isAssocationSet = true
            return this
        }

        // The builder's arrays are passed as they are, so tags added after build also appear in
        // the built request.
        fun build() : SubscribeRequest {
            return SubscribeRequest(
                authenticationHeaders,
                subscribeTags,
                unsubscribeTags,
                associationJson
            )
        }

        init {
            subscribeTags = JSONArray()
            unsubscribeTags = JSONArray()
        }
    }

    companion object {
        val NAMESPACE_KEY = "x-cp-namespace"
        val COOKIE_KEY = "Cookie"
        val ACCESS_TOKEN_KEY = "Authorization"
        val ACCESS_TOKEN_BEARER_PREFIX = "Bearer "

    }

    init {
        this.associationJson = associationJson
    }
}
