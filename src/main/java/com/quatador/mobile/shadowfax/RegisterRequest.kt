/*
 * Holds the options for a registration call: custom attribute JSON, whether app notifications are
 * enabled, and extra auth headers. The constructor is private, so callers fill a nested Builder
 * and call build(). Anything left unset stays null or false.
 */
package com.quatador.mobile.shadowfax

import org.json.JSONObject

class RegisterRequest private constructor() {
    internal var attributes: JSONObject? = null
    internal var appNotificationEnabled = false
    internal var authenticationHeaders: Map<String, String>? = null

    class Builder {
        private var attributes: JSONObject? = null
        private var appNotificationEnabled = false
        private var authenticationHeaders: Map<String, String>? = null

        fun setAttributes(attributes: JSONObject): Builder {
            this.attributes = attributes
            return this
        }

        fun enableAppNotification(enableAppNotification: Boolean): Builder {
            appNotificationEnabled = enableAppNotification
            return this
        }

        fun setAuthenticationHeaders(authenticationHeaders: Map<String, String>?): Builder {
            this.authenticationHeaders = authenticationHeaders
            return this
        }

        /**
         * Copies the builder's current values into a fresh request, so later setter calls on this
         * builder don't alter requests already built.
         */
        fun build(): RegisterRequest {
            val request = RegisterRequest()
            request.attributes = attributes
            request.appNotificationEnabled = appNotificationEnabled
            request.authenticationHeaders = authenticationHeaders
            return request
        }
    }
}
