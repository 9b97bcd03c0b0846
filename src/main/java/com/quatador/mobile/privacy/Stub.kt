/*
 * Holds the key names and fixed values used to build privacy requests and read their responses.
 * They are grouped as companion-object constants in two nested interfaces, so callers write
 * Stub.Request.SOURCE or Stub.Response.PARAMETER_GUC. Nothing here runs logic, and every value is
 * a compile-time constant except the two locale defaults.
 */
package com.quatador.mobile.privacy

import java.util.Locale

/** SDK stub names */
interface Stub {

    /** request parameter stub names */
    interface Request {
        companion object {
            const val SOURCE = "src"
            const val SOURCE_VERSION = "srcv"
            const val APPLICATION_SOURCE = "appsrc"
            const val APPLICATION_SOURCE_VERSION = "appsrcv"
            const val VERIFIER = "device_verifier"
            /**
             * Unlike the key names around them, these two are parameter values.
             */
            const val SOURCE_ANDROID = "androidprivacysdk"
            const val SOURCE_VERSION_VALUE = "4.12.1"
            const val DEVICE_IDENTIFIERS = "deviceIdentifiers"
            const val GUC = "guc"
            const val A1COOKIE = "a1Cookie"
            const val A3COOKIE = "a3Cookie"
            const val PCECOOKIE = "pceCookie"
            const val DEVICE_LOCALE = "deviceLocale"
            const val SIGN_IN_URL = "signInUrl"
            const val TYPE = "type"
            const val ID = "id"
            const val NAMESPACE = "namespace"
            /**
             * These are not const because they are read from Locale when the companion is
             * initialised. Locale.US.country gives "US" and Locale.ENGLISH.language gives "en".
             */
            val DEFAULT_COUNTRY: String = Locale.US.country
            val DEFAULT_LANGUAGE: String = Locale.ENGLISH.language
            const val BRAND = "brand"
            const val TV_APP = "isTvAPP"
        }
    }

    /** response parameter stub names */
    interface Response {
        companion object {
            /**
             * The cookie and guc names have the same text as their Request counterparts, so one
             * key name is used in both directions.
             */
            const val PARAMETER_A1COOKIE = "a1Cookie"
            const val PARAMETER_GUC = "guc"
            const val PARAMETER_A3COOKIE = "a3Cookie"
            const val PARAMETER_PCE_COOKIE = "pceCookie"
            const val PARAMETER_LOCALE = "locale"
            const val PARAMETER_LOGIN_HINT = "login_hint"
            const val PARAMETER_STATE = "state"
            const val PARAMETER_APP = "app"
            /**
             * Names containing APP_VALUE hold values rather than key names. For example,
             * PARAMETER_APP_VALUE_CARD_TYPE is "group", not "cardType".
             */
            const val PARAMETER_APP_VALUE_TCF_LAYER_2 = "tcfLayer2"
            const val PARAMETER_APP_VALUE_PCE_CONCENT = "thirdPartyContentEmbed"
            const val PARAMETER_OPEN_URI = "openUri"
            /**
             * migrateOpenUriToTraps reads this key through the literal "openUriExpiryTime" and
             * copies it into urlExpiry in seconds, which is how Trap.isExpired reads it.
             */
            const val PARAMETER_OPEN_URI_EXPIRY_TIME = "openUriExpiryTime"
            const val PARAMETER_EXPIRATION = "expires_in"
            const val PARAMETER_APP_VALUE_GAC_CONSENT = "generalAnalysisConsent"
            const val PARAMETER_TRAPS = "traps"
            /**
             * This has the same text as Request.VERIFIER.
             */
            const val PARAMETER_VERIFIER = "device_verifier"
            const val PARAMETER_SESSION_ID = "device_session_id"
            const val PARAMETER_RECHECK_TIME = "recheckTime"
            const val PARAMETER_JURISDICTION = "jurisdiction"
            const val PARAMETER_IS_GDPR_JURISDICTION = "isGDPRJurisdiction"
            const val PARAMETER_APP_VALUE_SELL_PERSONAL_INFO = "sellPersonalInformation"
            const val PARAMETER_LANG = "lang"
            const val PARAMETER_HARD_CONSENT = "isHardConsent"
            const val PARAMETER_APP_VALUE_CARD_TYPE = "group"
            const val PARAMETER_APP_VALUE_MAIL_CONSENTS = "mailConsents"
            const val PARAMETER_BRAND = "brand"
            const val PARAMETER_CARD_TYPE = "cardType"
            const val PARAMETER_SID = "sid"
        }
    }
}
