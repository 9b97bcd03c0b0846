/*
 * Collects analytics for the privacy SDK: with() returns a Helper, whose chained setters gather
 * string parameters before one named event is sent to the Logger the host app registered through
 * initLogger. The registered Logger is shared static state that each Helper reads only when it
 * sends, so an event sent before initLogger runs is only written to the debug log. Event names
 * come from the companion's constants or from buildEventKeyForGenericLink. logEventWithSample
 * drops a share of events based on the remotely configured sampling percentage.
 */
package com.quatador.mobile.privacy

import android.content.Context
import android.net.Uri
import androidx.annotation.VisibleForTesting
import kotlin.jvm.JvmStatic

/**
 * Any attempt to construct this class, including through the constructor exposed for tests, ends
 * in the init block's exception, so all use goes through the companion.
 */
class PrivacyLog @VisibleForTesting constructor() {

    init {
        // Holds only static members and is never meant to be instantiated
        throw UnsupportedOperationException()
    }

    /**
     * Selects which of the three names buildEventKeyForGenericLink returns for a privacy link.
     */
    enum class PrivacyLinkEventType {
        PREPARE,
        SUCCESS,
        FAILURE
    }

    /**
     * Wrapper around your integration's success analytics implementation
     */
    interface Logger {

        /**
         * The default implementations only write to the debug log; an implementation may override
         * them.
         */
        fun setGlobalParameter(key: String, value: String) {
            PrivacyLogger.d("privacy-event", "setGlobalParameter: $key = $value")
        }

        fun setGlobalParameter(key: String, value: Int) {
            PrivacyLogger.d("privacy-event", "setGlobalParameter: $key = $value")
        }

        fun removeGlobalParameter(key: String) {
            PrivacyLogger.d("privacy-event", "removeGlobalParameter: $key")
        }

        /**
         * Every Logger must supply logEvent and logTelemetry. Helper passes its own parameter map
         * here, so values may be null, e.g. error_message for an exception without a message.
         */
        fun logEvent(eventName: String, eventParams: Map<String, Any?>?)

        fun logTelemetry(eventName: String, eventParams: Map<String, Any?>?)
    }

    /**
     * Builder class that wraps the logEvent calls from the SDK
     */
    class Helper {
        /**
         * Parameters for one event. A Helper keeps the same map across sends, so values set for an
         * earlier event stay in it for later ones.
         */
        private val params: HashMap<String, String?> = HashMap()

        /**
         * Returns the backing map itself rather than a copy, so later setter calls show through
         * the returned reference.
         */
        internal fun getEventParams(): Map<String, String?> = params

        internal fun gucCookie(gucCookie: String) = this.apply {
            params["guc_cookie"] = gucCookie
        }

        internal fun guid(guid: String?): Helper = this.apply {
            // Only a guid equal to "device" in any case is kept as given, e.g. "Device" stays
            // "Device". Every other value, including null, is recorded as "user".
            params["guid"] = if ("device".equals(guid, ignoreCase = true)) {
                guid
            } else {
                "user"
            }
        }

        /**
         * Captures the session duration for *.failure and *.success
         */
        internal fun duration(duration: Long) = this.apply {
            params["duration"] = duration.toString()
        }

        /**
         * Captures the error code in case of a network failure
         */
        internal fun errorCode(errorCode: Int) = this.apply {
            params["ecode"] = errorCode.toString()
        }

        /**
         * Captures additional error message in a failure case
         */
        internal fun errorMessage(errorMessage: String?) = this.apply {
            // The same message is stored under two keys; a null message stores null under both.
            params["error_message"] = errorMessage
            params["error_desc"] = errorMessage
        }

        /**
         * Captures the response returned back from a network call
         */
        internal fun response(response: String) = this.apply {
            params["response"] = response
        }

        /**
         * Captures the response code from a network call
         */
        internal fun responseCode(responseCode: Int) = this.apply {
            params["response_code"] = responseCode.toString()
        }

        /**
         * Captures the URI and ID of inline consent opt-ins/opt outs
         */
        internal fun uri(stringUri: String) = this.apply {
            params["uri"] = stringUri
        }

        internal fun id(id: String) = this.apply {
            params["id"] = id
        }

        /**
         * Captures the URI called for a trap dismissal
         */
        internal fun trapUri(trapUri: Uri) = this.apply {
            params["trap_uri"] = trapUri.toString()
        }

        internal fun dashboardUri(dashboardUri: Uri) = this.apply {
            params["dashboard_uri"] = dashboardUri.toString()
        }

        internal fun doNotSellUri(doNotSellUri: Uri) = this.apply {
            params["do_not_sell_uri"] = doNotSellUri.toString()
        }

        internal fun yourPrivacyChoicesUri(uri: Uri) = this.apply {
            params["your_privacy_choices_uri"] = uri.toString()
        }

        internal fun caPrivacyNoticeUri(uri: Uri) = this.apply {
            params["ca_privacy_notice_uri"] = uri.toString()
        }

        /**
         * Captures the URI for a Partner Consent page
         */
        internal fun partnerConsentPageUri(partnerConsentUri: Uri) = this.apply {
            params["partner_consent_page_uri"] = partnerConsentUri.toString()
        }

        /**
         * Global parameter calls go straight to the registered Logger and are dropped when none is
         * registered.
         */
        fun setGlobalParameter(key: String, value: String) {
            logger?.setGlobalParameter(key, value)
        }

        fun setGlobalParameter(key: String, value: Int) {
            logger?.setGlobalParameter(key, value)
        }

        fun logEvent(context: Context, eventName: String) {
            // Debug identifiers and the device locale are added only when a Logger is registered,
            // and the debug line then shows them too. Without a Logger, the event is only printed
            // with the parameters set so far.
            if (logger != null) {
                params.putAll(Identifiers.getDebugIdentifiers(context))
                params[Stub.Request.DEVICE_LOCALE] = Identifiers.locale
                logger?.logEvent(eventName, params)
            }
            PrivacyLogger.d("privacy-event", "logEvent: $eventName, params: $params")
        }

        fun logTelemetry(eventName: String) {
            if (logger != null) {
                // Unlike logEvent, sends the parameters without adding identifiers or the locale.
                logger?.logTelemetry(eventName, params)
            }
            PrivacyLogger.d("privacy-event", "logTelemetry: $eventName, params: $params")
        }

        fun removeGlobalParameter(key: String) {
            logger?.removeGlobalParameter(key)
        }

        fun logException(context: Context, eventName: String, exception: Exception) {
            // A NetworkException adds its response code under ecode. Every exception then adds its
            // message and goes through logEvent, so the same identifier and locale rules apply.
            if (exception is NetworkManager.NetworkException) {
                errorCode(exception.responseCode)
            }
            errorMessage(exception.message)
            logEvent(context, eventName)
        }

        /**
         * The default percentage is read from remote config on each call, so a new config takes
         * effect on the next event.
         */
        fun logEventWithSample(
            context: Context,
            eventName: String,
            percentage: Int = PrivacyRemoteConfigManager.getSamplePercentage(context)
        ) {
            // A value outside 1..100, such as 0 or 150, logs nothing.
            if (percentage in 1..100) {
                // Draws a uniform integer in 1..100. With the default of 5, only draws 1 to 5
                // pass, so about 5 of every 100 calls are logged; at 100 every call is logged.
                if (percentage >= (1..100).random()) {
                    logEvent(context, eventName)
                }
            }
        }

        companion object
    }

    companion object {
        /**
         * Shared by every Helper and read when each event is sent; tests may assign it directly.
         */
        @VisibleForTesting
        internal var logger: Logger? = null

        /**
         * Synchronized so that two concurrent calls cannot both see null and both assign. Only a
         * call that finds no Logger registered takes effect, and passing null then leaves it
         * unset, so a later call can still register one. A second registration is ignored in
         * release builds and throws in debug builds.
         */
        @JvmStatic
        @Synchronized fun initLogger(logger: Logger?) {
            when(PrivacyLog.logger) {
                null -> PrivacyLog.logger = logger
                else -> if (PrivacyUtils.isDebugBuild()) {
                    //Only raise this Exception for Debuggable Builds
                    throw IllegalStateException("You can init logger only once!")
                }
            }
        }

        /**
         * Each call returns a fresh Helper, so separately started events do not share parameters.
         */
        @JvmStatic
        fun with(): Helper {
            return Helper()
        }

        /**
         * Fixed event names, sent exactly as given; Helper adds no prefix or suffix.
         */
        const val AGENT_AUTHENTICATION_FAILURE = "privacy_agent_authentication_failure"
        const val AGENT_AUTHENTICATION_KEY_NOT_GENERATED = "privacy_agent_authentication_key_not_generated"
        const val AGENT_AUTHENTICATION_SUCCESS = "privacy_agent_authentication_success"

        const val FETCH_TRAPS_FAILURE = "privacy_fetch_trap_failure"
        const val FETCH_TRAPS_SUCCESS = "privacy_fetch_trap_success"

        // Builds the event key for generic privacy link events
        internal fun buildEventKeyForGenericLink(privacyLinkKey: String, eventType: PrivacyLinkEventType): String {
            // The dashboard key matches in any case and maps to fixed names without the _link
            // part, e.g. "Dashboard" with PREPARE gives privacy_prepare_dashboard.
            val dashboardLowerCase = privacyLinkKey.equals("dashboard", ignoreCase = true)
            return when (eventType) {
                PrivacyLinkEventType.PREPARE -> {
                    if (dashboardLowerCase) PREPARE_DASHBOARD else "privacy_prepare_" + privacyLinkKey + "_link"
                }
                PrivacyLinkEventType.SUCCESS -> {
                    // Other keys are inserted unchanged, e.g. "your_privacy_choices" with SUCCESS
                    // gives privacy_prepare_your_privacy_choices_link_success, the same string as
                    // PREPARE_YOUR_PRIVACY_CHOICES_LINK_SUCCESS.
                    if (dashboardLowerCase) DASHBOARD_SUCCESS else "privacy_prepare_" + privacyLinkKey + "_link" + "_success"
                }
                //privacy_dashboard_failure
                PrivacyLinkEventType.FAILURE -> if (dashboardLowerCase) DASHBOARD_FAILURE else "privacy_prepare_" + privacyLinkKey + "_link" + "_failure"
            }
        }

        /**
         * The dashboard names are what buildEventKeyForGenericLink returns for the dashboard key.
         * The your_privacy_choices and ca_privacy_notice names match its generic pattern for those
         * keys.
         */
        const val PREPARE_DASHBOARD = "privacy_prepare_dashboard"
        const val DASHBOARD_SUCCESS = "privacy_dashboard_success"
        const val DASHBOARD_FAILURE = "privacy_dashboard_failure"
        const val PREPARE_YOUR_PRIVACY_CHOICES_LINK = "privacy_prepare_your_privacy_choices_link"
        const val PREPARE_YOUR_PRIVACY_CHOICES_LINK_SUCCESS = "privacy_prepare_your_privacy_choices_link_success"
        const val PREPARE_YOUR_PRIVACY_CHOICES_LINK_FAILURE = "privacy_prepare_your_privacy_choices_link_failure"
        const val PREPARE_CA_PRIVACY_NOTICE_LINK = "privacy_prepare_ca_privacy_notice_link"
        const val PREPARE_CA_PRIVACY_NOTICE_LINK_SUCCESS = "privacy_prepare_ca_privacy_notice_link_success"
        const val PREPARE_CA_PRIVACY_NOTICE_LINK_FAILURE = "privacy_prepare_ca_privacy_notice_link_failure"

        const val PURGE_SUCCESS = "privacy_data_purge_success"
        const val PURGE_FAILURE = "privacy_data_purge_failure"
        const val NETWORK_SUCCESS = "privacy_network_success"
        const val NETWORK_FAILURE = "privacy_network_failure"
        const val DISMISS_TRAP = "privacy_dismiss_trap"
        const val DISMISS_TRAP_SAVE_GUC = "privacy_dismiss_trap_save_guc"
        const val FETCH_PCE_CONSENT_PAGE_INITIATED = "privacy_fetch_pce_consent_page_initiated"
        const val FETCH_PCE_CONSENT_PAGE_SUCCESS = "privacy_fetch_pce_consent_page_success"
        const val FETCH_PCE_CONSENT_PAGE_FAILURE = "privacy_fetch_pce_consent_page_failure"
        const val PCE_CONSENT_OPTIN_INITIATED = "privacy_pce_consent_optin_initiated"
        const val PCE_CONSENT_OPTIN_SUCCESS = "privacy_pce_consent_optin_success"
        const val PCE_CONSENT_OPTIN_FAILURE = "privacy_pce_consent_optin_failure"


        const val CONSENT_UPDATE_INITIATED = "privacy_inline_consent_update_initiated"
        const val CONSENT_UPDATE_SUCCESS = "privacy_inline_consent_update_success"
        const val CONSENT_UPDATE_FAILURE = "privacy_inline_consent_update_failure"

        const val FETCH_MAIL_CONSENTS_PAGE_INITIATED = "privacy_fetch_mail_consents_page_initiated"
        const val FETCH_MAIL_CONSENTS_PAGE_SUCCESS = "privacy_fetch_mail_consents_page_success"
        const val FETCH_MAIL_CONSENTS_PAGE_FAILURE = "privacy_fetch_mail_consents_page_failure"

        const val MAIL_INLINE_CONSENT_UPDATE_INITIATED = "privacy_mail_consent_update_initiated"
        const val MAIL_INLINE_CONSENT_UPDATE_SUCCESS = "privacy_mail_consent_update_success"
        const val MAIL_INLINE_CONSENT_UPDATE_FAILURE = "privacy_mail_consent_update_failure"

        /**
         * The prepare-stage name here ends in _open rather than following the privacy_prepare_
         * pattern of the link events.
         */
        const val PRIVACY_SETTINGS_VIEW_PREPARE = "privacy_settings_view_open"
        const val PRIVACY_SETTINGS_VIEW_SUCCESS = "privacy_settings_view_success"
        const val PRIVACY_SETTINGS_VIEW_FAILURE = "privacy_settings_view_failure"

        const val CACHED_CONSENT_RECORD_NOT_EXISTS = "privacy_cached_consent_record_not_exists"
        const val CACHED_CONSENT_RECORD_ERROR = "privacy_cached_consent_record_error"

        const val ENCRYPTED_SHAREDPREFS_CREATE_FAILURE = "privacy_encrypted_sharedprefs_create_failure"

        const val CACHED_TRAP_EXISTS = "privacy_cached_trap_exists"

        const val INVALID_CONSENT_RECORD_VALUE = "privacy_invalid_consent_record_value"

        const val DPOP_CREATE_FAILURE = "privacy_dpop_create_failure"

        const val FETCH_CONSENT_RECORD_FAILURE = "privacy_fetch_consent_record_failure"

        const val FETCH_EECC_CONSENT_PAGE_INITIATED = "privacy_fetch_eecc_consent_page_initiated"
        const val FETCH_EECC_CONSENT_PAGE_SUCCESS = "privacy_fetch_eecc_consent_page_success"
        const val FETCH_EECC_CONSENT_PAGE_FAILURE = "privacy_fetch_eecc_consent_page_failure"

        const val PRIVACY_VO_ACOOKIE_WITHOUT_BID = "privacy_v0_acookie_without_bid"
        const val PRIVACY_VO_ACOOKIE_WITH_BID = "privacy_v0_acookie_with_bid"

        const val GOOGLE_AD_ID_ERROR = "privacy_gpaid_error"
        const val AMAZON_AD_ID_ERROR = "privacy_amzfaid_error"
        const val ANDROID_ID_ERROR = "privacy_andid_error"
        const val GET_APP_NAME_ERROR = "privacy_get_app_name_error"

        const val ADS_ID_CHANGE = "privacy_ads_id_changed"

        const val PRIVACY_LINKS_PARSING_FAILURE = "privacy_links_parse_failure"
    }
}
