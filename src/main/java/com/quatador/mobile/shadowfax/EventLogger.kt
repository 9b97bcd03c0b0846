package com.quatador.mobile.shadowfax

import androidx.annotation.VisibleForTesting
import com.quatador.mobile.analytics.Config
import com.quatador.mobile.analytics.EventParamMap
import com.quatador.mobile.analytics.OathAnalytics
import com.quatador.mobile.analytics.TelemetryParamMap
import java.util.LinkedHashMap
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

/**
 * Single shared logger, reached through instance; the private constructor means every caller uses
 * the same proxy.
 */
internal class EventLogger private constructor() {
    @JvmField
    @VisibleForTesting
    val oathAnalyticsProxy = OathAnalyticsProxy()

    /**
     * Thin wrapper over OathAnalytics so tests can swap or inspect the calls that leave the SDK.
     */
    internal class OathAnalyticsProxy() {
        // Track event
        fun logEvent(eventName: String, eventParamMap: EventParamMap) {
            // The debug dump runs before the real call, so it still runs if OathAnalytics.logEvent
            // throws.
            logInDebugBuild(eventName = eventName, eventParamMap)
            OathAnalytics.logEvent(
                eventName,
                Config.EventType.STANDARD,
                Config.EventTrigger.UNCATEGORIZED,
                eventParamMap
            )
        }

        fun logInDebugBuild(eventName: String, eventParamMap: EventParamMap) {
            // In release builds this returns at once and the custom params are never read.
            if (ShadowfaxUtil.BuildConfig_DEBUG()) {
                // Format the custom parameters of the event for debugging
                logMapInDebugBuild(eventName, eventParamMap.get(Config.EventParam.CUSTOM_PARAMS))
            }
        }

        fun logMapInDebugBuild(eventName: String, customParams: Map<String, Any?>?) {
            if (ShadowfaxUtil.BuildConfig_DEBUG()) {
                try {
                    // A null map prints as "null" and the loop is skipped; a null value in the map
                    // prints as an empty string.
                    var logString = customParams.toString() + "\n"
                    if (customParams != null) {
                        for ((key, value) in customParams) {
                            logString += "[$key]=" + (value ?: "") + "\n"
                        }
                    }
                } catch (exception: Throwable) {
                    // Any failure while building the string is swallowed so debug formatting never
                    // breaks event logging.
                    exception.toString()
                }
            }
        }

        // Track request
        fun logTelemetry(
            eventName: String,
            url: String,
            durationInMillis: Long,
            httpStatus: Int,
            customParams: Map<String, String>
        ) {
            // Telemetry params are never null here, so the debug dump always lists each key.
            logMapInDebugBuild(eventName, customParams)
            OathAnalytics.logTelemetry(
                eventName,
                url,
                durationInMillis,
                httpStatus,
                TelemetryParamMap.withDefaults().customParams(customParams)
            )
        }
    }

    /**
     * Notification related Tracking Events
     */
    object NotificationEvents {
        /**
         * Event name for a notification received by the SDK
         */
        const val SHFX_NOTIFICATION_RECEIVED = "shfx_notification_received"

        /**
         * Event name to log received message
         */
        const val NOTIFICATION_RECEIVED = "notification_received"

        /**
         * Event name to log received silent message
         */
        const val SILENT_NOTIFICATION_RECEIVED = "silent_notification_received"

        /**
         * Event name to log engaged message
         */
        const val NOTIFICATION_ENGAGED = "notification_engaged"

        /**
         * Event name denoting a message advert was discarded due to failure to display the notification
         */
        const val NOTIFICATION_DISCARDED = "notification_discarded"

        /**
         * Event name to log the notification permission status
         */
        const val NOTIFICATION_PERMISSION_STATUS = "notification_permission_status"

        /**
         * Event name to log a change of the notification permission
         */
        const val NOTIFICATION_PERMISSION_CHANGED = "notification_permission_changed"

        /**
         * Event name to log that the permission pre-prompt was displayed
         */
        const val NOTIFICATION_PREPROMPT_DISPLAYED = "notification_preprompt_displayed"

        /**
         * Event name to log that the native permission dialog was displayed
         */
        const val NOTIFICATION_NATIVEDIALOG_DISPLAYED = "notification_nativedialog_displayed"

        /**
         * Event name to log the user's answer to the permission pre-prompt
         */
        const val NOTIFICATION_PREPROMPT_RESULT = "notification_preprompt_result"

        /**
         * Event name to log the user's answer to the native permission dialog
         */
        const val NOTIFICATION_NATIVEDIALOG_RESULT = "notification_nativedialog_result"
    }

    /**
     * Registration-related Tracking Events
     */
    internal object RegistrationEvents {
        /**
         * Event name for registration success
         */
        const val EVENT_REGISTRATION_SUCCESS = "shfx_registration_success"

        /**
         * Event name for registration failure
         */
        const val EVENT_REGISTRATION_FAILURE = "shfx_registration_failure"

        /**
         * Event name for registration network failure
         */
        const val EVENT_REGISTRATION_NETWORK_FAILURE = "shfx_registration_network_failure"
    }

    /**
     * Subscription-related Tracking Events
     */
    internal object SubscriptionEvents {
        /**
         * Event name for subscription success
         */
        const val EVENT_SUBSCRIPTION_SUCCESS = "shfx_subscription_success"

        /**
         * Event name for subscription failure
         */
        const val EVENT_SUBSCRIPTION_FAILURE = "shfx_subscription_failure"

        /**
         * Event name for subscription network failure
         */
        const val EVENT_SUBSCRIPTION_NETWORK_FAILURE = "shfx_subscription_network_failure"
    }

    /**
     * GetSubscriptions-related Tracking Events
     */
    internal object GetSubscriptionsEvents {
        /**
         * Event name for getSubscriptions success
         */
        const val EVENT_GET_SUBSCRIPTIONS_SUCCESS = "shfx_get_subscriptions_success"

        /**
         * Event name for getSubscriptions failure
         */
        const val EVENT_GET_SUBSCRIPTIONS_FAILURE = "shfx_get_subscriptions_failure"

        /**
         * Event name for getSubscriptions network failure
         */
        const val EVENT_GET_SUBSCRIPTIONS_NETWORK_FAILURE =
            "shfx_get_subscriptions_network_failure"
    }

    /**
     * Association-related Tracking Events
     */
    internal object AssociationEvents {
        /**
         * Event name for association success
         */
        const val EVENT_ASSOCIATION_SUCCESS = "shfx_association_success"

        /**
         * Event name for association failure
         */
        const val EVENT_ASSOCIATION_FAILURE = "shfx_association_failure"

        /**
         * Event name for association network failure
         */
        const val EVENT_ASSOCIATION_NETWORK_FAILURE = "shfx_association_network_failure"
    }

    /**
     * GetAssociations-related Tracking Events
     */
    internal object GetAssociationsEvents {
        /**
         * Event name for getAssociations success
         */
        const val EVENT_GET_ASSOCIATIONS_SUCCESS = "shfx_get_associations_success"

        /**
         * Event name for getAssociations failure
         */
        const val EVENT_GET_ASSOCIATIONS_FAILURE = "shfx_get_associations_failure"

        /**
         * Event name for getAssociations network failure
         */
        const val EVENT_GET_ASSOCIATIONS_NETWORK_FAILURE =
            "shfx_get_associations_network_failure"
    }

    /**
     * Internal error events
     */
    internal object InternalErrorEvents {
        /**
         * Event name for AppLifecycle observer registration failure
         */
        const val EVENT_APP_LIFECYCLE_OBSERVER_REGISTER_FAILURE =
            "shfx_app_lifecycle_observer_register_failure"
    }

    // generic tracking methods


    /**
     * Logs a tracking event with user interaction.
     * @param eventName The event name.
     * @param customParams Additional parameters to be logged for the event.
     */
    fun logUserInteractionEvent(eventName: String, customParams: MutableMap<String, String>?) {
        // Shadows the parameter so a null map can be swapped for an empty one; a non-null map from
        // the caller is changed in place.
        var customParams = customParams
        if (customParams == null) {
            customParams = LinkedHashMap()
        }
        // Every user interaction event carries the SDK version, overwriting any sdk_ver the caller
        // set.
        customParams[TRACKING_KEY_SDK_VERSION] = TRACKING_PARAM_SDK_VERSION
        // With no msg_action key, no mab_event is added at all.
        val messageAction = customParams[PARAM_KEY_MESSAGE_ACTION]
        // Dismissed and cleared notifications get no MAB event
        if (messageAction != null && messageAction != "dismissed" && messageAction != "clear") {
            // A mab_test that is present but empty counts as no MAB test.
            val mabListTracking =
                java.lang.Boolean.valueOf(!customParams[PARAM_KEY_MESSAGE_MABTEST].isNullOrEmpty())
            // false marks an engagement, so mab_event becomes "1" when a MAB test is present.
            updateParamsForMabEvent(false, mabListTracking, customParams)
        }
        // trackingSDKName is read here, so a later setIsAutoMde call changes the name on following
        // events only.
        val params = EventParamMap.withDefaults().sdkName(trackingSDKName).customParams(customParams)
            .userInteraction(true)
        oathAnalyticsProxy.logEvent(eventName, params)
    }

    /**
     * Logs a tracking event without user interaction.
     * @param eventName The event name.
     * @param customParams Additional parameters to be logged for the event.
     */
    fun logNonUserInteractionEvent(eventName: String, customParams: MutableMap<String, String>?) {
        // As in logUserInteractionEvent, a caller's map gets sdk_ver and possibly mab_event
        // written into it.
        var customParams = customParams
        if (customParams == null) {
            customParams = LinkedHashMap()
        }
        customParams[TRACKING_KEY_SDK_VERSION] = TRACKING_PARAM_SDK_VERSION
        // Unlike the user interaction path, no msg_action filter applies: any event with a
        // non-empty mab_test gets mab_event.
        val mabListTracking =
            java.lang.Boolean.valueOf(!customParams[PARAM_KEY_MESSAGE_MABTEST].isNullOrEmpty())
        // true marks a receipt, so mab_event becomes "0".
        updateParamsForMabEvent(true, mabListTracking, customParams)
        val params = EventParamMap.withDefaults().sdkName(trackingSDKName).customParams(customParams)
            .userInteraction(false)
        oathAnalyticsProxy.logEvent(eventName, params)
    }

    /**
     * Logs a request event.
     * @param url            The telemetry url.
     * @param durationInMillis      The request time in milll-seconds.
     * @param httpStatus    The response status code
     */
    fun logTelemetryEvent(
        eventName: String,
        url: String,
        durationInMillis: Long,
        httpStatus: Int,
        customParams: MutableMap<String, String>?
    ) {
        // Null becomes an empty map so sdk_ver can always be added before the telemetry call.
        var customParams = customParams
        if (customParams == null) {
            customParams = LinkedHashMap()
        }
        customParams[TRACKING_KEY_SDK_VERSION] = TRACKING_PARAM_SDK_VERSION
        // Telemetry gets no SDK name and no MAB handling, only the version key.
        oathAnalyticsProxy.logTelemetry(eventName, url, durationInMillis, httpStatus, customParams)
    }

    companion object {
        /**
         * Event name for sdk initialization
         */
        const val EVENT_SDK_INITIALIZED = "shfx_sdk_initialized"

        /**
         * Parameter Keys
         */
        const val PARAM_KEY_MESSAGE_OVERALL_PERMISSION = "msg_overall_permission"
        const val PARAM_KEY_MESSAGE_ID = "msg_id"
        const val PARAM_KEY_MESSAGE_MABTEST = "mab_test"
        const val PARAM_KEY_MESSAGE_MABEVENT = "mab_event"
        const val PARAM_KEY_MESSAGE_SENT_TIME = "msg_sent_time"
        const val PARAM_KEY_MESSAGE_PRODUCER = "msg_producer"
        const val PARAM_KEY_MESSAGE_TOPIC = "msg_topic"
        const val PARAM_KEY_MESSAGE_TEXT = "msg_txt"
        const val PARAM_KEY_MESSAGE_ACTION = "msg_action"
        const val PARAM_KEY_MESSAGE_CHANNEL = "msg_channel"
        const val PARAM_KEY_MESSAGE_FORMAT = "msg_format"
        const val PARAM_KEY_MESSAGE_TYPE = "msg_type"
        const val PARAM_KEY_PUBLISHER_MESSAGE_ID = "publisher_msg_id"
        const val PARAM_KEY_MESSAGE_PSA = "msg_shfx_type"
        /**
         * Empty prefix: prepending it leaves a value unchanged.
         */
        const val PARAM_KEY_MESSAGE_PSA_VALUE_PREFIX = ""
        const val PARAM_KEY_APP_PERMISSION = "app_permission"
        const val PARAM_KEY_LOG_STRING = "stest"
        const val PARAM_KEY_ERROR_CODE = "s_e_code"
        const val PARAM_KEY_ERROR_TYPE = "error_type"
        const val PARAM_KEY_ERROR_MESSAGE = "s_e_msg"
        const val PARAM_KEY_P_SEC = "p_sec"
        const val PARAM_KEY_SLK = "slk"
        const val PARAM_KEY_NOTIFICATION_CANCELLED_COUNT = "notification_cancelled_count"

        /**
         * Parameter Values
         */
        const val PERMISSION_ENABLED = "yes"
        const val PERMISSION_DISABLED = "no"

        /**
         * Parameter Values
         */
        const val ERROR_UNHANDLED = "unhandledError"
        const val ERROR_USR_DISABLED_NOTIFICATION = "user_disabled_notification"
        const val ERROR_NOTIFICATION_LIMIT_REACHED = "limit_reached"
        const val ERROR_NOTIFICATION_DATA_ERROR = "notification_data_error"

        /**
         * Sent as sdk_ver on every event and telemetry call.
         */
        private const val TRACKING_PARAM_SDK_VERSION = "10.2.3"
        const val postfix_auto = "-auto"
        const val postfix_manual = "-manual"

        @JvmField
        @VisibleForTesting
        val TRACKING_KEY_SDK_VERSION = "sdk_ver"

        @VisibleForTesting
        val TRACKING_PARAM_SDK_NAME = "shadowfax"

        const val TRACKING_KEY_COLD_START_DISPLAY = "shadowfax_init"
        const val TRACKING_KEY_BCOOKIE_PROVIDER_INIT_TIME = "bcookie_provider_init"

        @JvmField
        @VisibleForTesting
        var isAutoMode = false

        /**
         * Starts as "shadowfax-manual" to match isAutoMode = false; keep the two in step.
         */
        @JvmField
        @VisibleForTesting
        var trackingSDKName = TRACKING_PARAM_SDK_NAME + postfix_manual

        /**
         * Switches the SDK name reported in tracking between auto and manual integration
         * @param isAutoMode true or false,
         * @return the current tracking SDK name
         */
        @Synchronized
        @JvmStatic
        fun setIsAutoMde(isAutoMode: Boolean): String {
            // Only a real change rebuilds the name; repeated calls with the same flag just return
            // it.
            if ((this.isAutoMode != isAutoMode)) {
                this.isAutoMode = isAutoMode
                // Gives "shadowfax-auto" or "shadowfax-manual".
                trackingSDKName =
                    TRACKING_PARAM_SDK_NAME + if (this.isAutoMode) postfix_auto else postfix_manual
            }
            return trackingSDKName
        }

        @Volatile
        private var sEventLoggerSingleton: EventLogger? = null

        @JvmStatic
        /**
         * Synchronized on the companion so two threads cannot each create an instance; the
         * field is also volatile.
         */
        @Synchronized
        fun getInstance(): EventLogger {
                if (sEventLoggerSingleton == null) {
                    sEventLoggerSingleton =
                        EventLogger()
                }
                return (sEventLoggerSingleton)!!
            }

        @VisibleForTesting
        @JvmStatic
        internal fun updateParamsForMabEvent(
            isForNotificationReceived: Boolean,
            hasMabTest: Boolean,
            params: MutableMap<String, String>
        ) {
            // Without a MAB test, params are left untouched and any existing mab_event stays.
            if (hasMabTest) {
                if (isForNotificationReceived) {
                    params.put(
                        PARAM_KEY_MESSAGE_MABEVENT,
                        "0"
                    )
                } else {
                    params.put(
                        PARAM_KEY_MESSAGE_MABEVENT,
                        "1"
                    )
                }
            }
        }
    }
}
