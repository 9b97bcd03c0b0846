package com.quatador.mobile.analytics

class Config {
    // Holds constants only; not meant to be instantiated
    init {
        // Any attempt at construction throws, so this class is used only for its nested types.
        throw UnsupportedOperationException()
    }

    companion object {}

    // Keys describing the kind of cold start an event belongs to.
    enum class ColdStart(private val key: String) {
        FRESH_CONTENT("cold_start_fresh_content") /* Content available within TTL timeframe */,
        NO_CONTENT("cold_start_no_content") /* No content available */,
        STALE_CONTENT("cold_start_stale_content") /* Shows stale content before it's refreshed */,
        /**
         * The trailing semicolon ends the constant list so that the override can follow.
         */
        CONTENT_REFRESH("cold_start_content_refresh") /* Content refreshed after cold start */,
        ;
        override fun toString(): String {
            return key
        }
    }

    /**
     * Environment determines which endpoint YSNSnoopy calls for user consent and
     * where telemetry events are logged.
     */
    enum class Environment(@JvmField val environment: YSNSnoopy.YSNEnvironment) {
        /**
         * Each constant wraps the matching YSNSnoopy environment, and toString defers to it.
         */
        DEVELOPMENT(YSNSnoopy.YSNEnvironment.DEVELOPMENT),

        DOGFOOD(YSNSnoopy.YSNEnvironment.DOGFOOD),

        PRODUCTION(YSNSnoopy.YSNEnvironment.PRODUCTION);

        override fun toString(): String {
            return environment.toString()
        }
    }

    /**
     * Event parameter keys to be used for standard events.
     */
    class EventParam {
        // Holds constants only; not meant to be instantiated
        init {
            // Any attempt at construction throws; the keys live in the companion object.
            throw UnsupportedOperationException()
        }

        companion object {
            /** Flag if the event occurred from an explicit user interaction in the app session. */
            val USER_INTERACTION: TypeSafeMap.Key<Boolean> = TypeSafeMap.Key.with("userInteraction")

            /** Contains the reason code of the event. */
            val REASON_CODE: TypeSafeMap.Key<ReasonCode> = TypeSafeMap.Key.with("reasonCode")

            /**  Unique identifier of the space that this event was generated for.  */
            val SPACE_ID: TypeSafeMap.Key<Long> = TypeSafeMap.Key.with("spaceId")

            /** Event's parent library/SDK name. */
            val SDK_NAME: TypeSafeMap.Key<String> = TypeSafeMap.Key.with("sdkName")

            /** List of views which were part of the event.  */
            val LINKED_VIEWS: TypeSafeMap.Key<List<Map<String, String>>> = TypeSafeMap.Key.with("linkedViews")

            /** Custom sdk param key value pairs to be used during flush.  */
            val CUSTOM_PARAMS: TypeSafeMap.Key<Map<String, @JvmSuppressWildcards Any?>> = TypeSafeMap.Key.with("custom_params")

            /** Host name to use for the telemetry logging.  */
            val LOG_DIRECT_HOST_NAME: TypeSafeMap.Key<String> = TypeSafeMap.Key.with("log_direct_host_name")

            /** Event ID associated with this timed event.  */
            val TIMED_EVENT_ID: TypeSafeMap.Key<String> = TypeSafeMap.Key.with("timedEventID")

            /**
             * Specific to Analytics SDK.
             * This flag distinguishes between user actions performed by user with some intent to complete a (micro)goal such as a task,
             * as opposed to incidental actions that a user might perform while navigating the application.
             * This field is NOT applicable for non-user actions.
             */
            val IS_USER_ACTION_WITH_INTENT: TypeSafeMap.Key<Boolean> = TypeSafeMap.Key.with("ya_isIntentionalUserAction")
        }

    }

    /**
     * Reasoncodes can be used to gain additional insights on the event such as what triggered it or what system caused it
     */
    enum class ReasonCode(@JvmField val value: Int) {
        /**
         * Values are not unique: PERSONALIZATION, PUSH_NOTIFICATION and ALWAYS_YI13N all carry 2,
         * so value cannot be mapped back to a single constant.
         */
        PERSONALIZATION(2), /* New User */
        PUSH_NOTIFICATION(2), /* Push Notification - when clicking on a push */
        TELEMETRY(8), /* page panel load/view events - explicitly set when logging go events */
        ALWAYS_YI13N(2), /* always on flag (value is 2) used for main events */
        USER_ANALYTICS(3), /* Captured by shadow containers - any user interaction we care */
    }

    /**
     * The trigger is what initiated the event.
     */
    enum class EventTrigger(@JvmField val eventTrigger: YSNSnoopy.YSNEventTrigger) {
        /**
         * A lifecycle event such as an app start/stop, activity launch or activity dismissal
         */
        LIFECYCLE(YSNSnoopy.YSNEventTrigger.LIFECYCLE),

        /**
         * A vertical scroll event
         */
        SCROLL(YSNSnoopy.YSNEventTrigger.SCROLL),

        /**
         * A horizontal swipe event
         */
        SWIPE(YSNSnoopy.YSNEventTrigger.SWIPE),

        /**
         * A zoom, pinch or expand event
         */
        ZOOM(YSNSnoopy.YSNEventTrigger.ZOOM),

        /**
         * An orientation rotation event
         */
        ROTATE_SCREEN(YSNSnoopy.YSNEventTrigger.ROTATE_SCREEN),

        /**
         * Generic user tap event
         */
        TAP(YSNSnoopy.YSNEventTrigger.TAP),

        /**
         * Any screen view event
         */
        SCREEN_VIEW(YSNSnoopy.YSNEventTrigger.SCREEN_VIEW),

        /**
         * A messaging notification (APNS, FCM, GCM) triggered type of event
         */
        NOTIFICATION(YSNSnoopy.YSNEventTrigger.NOTIFICATION),

        /**
         * The event will not be associated with any type of trigger
         */
        UNCATEGORIZED(YSNSnoopy.YSNEventTrigger.UNCATEGORIZED)
        /**
         * The semicolon ends the constant list ahead of the toString override.
         */
        ;

        override fun toString(): String {
            return eventTrigger.toString()
        }
    }

    /**
     * Flavor represents the partner flavor for the SDK
     */
    enum class Flavor(@JvmField val flavor: YSNSnoopy.YSNFlavor) {
        /**
         * Each constant wraps the matching YSNSnoopy flavor, and toString defers to it.
         */
        DEVELOPMENT(YSNSnoopy.YSNFlavor.DEVELOPMENT),
        DOGFOOD(YSNSnoopy.YSNFlavor.DOGFOOD),
        PRODUCTION(YSNSnoopy.YSNFlavor.PRODUCTION);

        override fun toString(): String {
            return flavor.toString()
        }
    }

    /**
     * Flush event api types.
     */
    enum class EventType(@JvmField val eventType: YSNSnoopy.YSNEventType) {
        /**
         * Generic event type used for flushing a single event.
         */
        STANDARD(YSNSnoopy.YSNEventType.STANDARD),

        /**
         * Event type used for flusing an event that was an instance of a screen view.
         */
        SCREEN_VIEW(YSNSnoopy.YSNEventType.SCREENVIEW),

        /**
         * Event type used for flushing a timed hit start event. Should be used with events
         * that have a timed hit end event.
         */
        TIMED_START(YSNSnoopy.YSNEventType.TIMED_START),

        /**
         * Event type used for flushing a timed hit end event. Should be used with events
         * that have a timed hit start event.
         */
        TIMED_END(YSNSnoopy.YSNEventType.TIMED_END),

        /**
         * Event type used for flushing a notification event.
         */
        NOTIFICATION(YSNSnoopy.YSNEventType.NOTIFICATION),

        /**
         * Event type used for flushing a widget lifecycle event.
         */
        WIDGET(YSNSnoopy.YSNEventType.WIDGET);
    }

    /**
     * Log level to use for Snoopy SDK setup.
     */
    enum class LogLevel(@JvmField val level: YSNSnoopy.YSNLogLevel) {
        /**
         * The declaration order must match YSNSnoopy.YSNLogLevel, because the reverse lookup goes
         * by ordinal.
         */
        NONE(YSNSnoopy.YSNLogLevel.YSNLogLevelNone),
        BASIC(YSNSnoopy.YSNLogLevel.YSNLogLevelBasic),
        VERBOSE(YSNSnoopy.YSNLogLevel.YSNLogLevelVerbose);

        /** Returns underlying int value of the LogLevel.  */
        fun getVal(): Int {
            return level.`val`
        }

        companion object {
            @JvmStatic
            internal fun ysnLogLevelToLogLevel(value: YSNSnoopy.YSNLogLevel): LogLevel {
                // Maps by ordinal, not by name. Reordering or adding a constant on either side
                // silently maps to the wrong level or throws an index error.
                return values()[value.ordinal]
            }
        }
    }

    /**
     * Param keys to be used for Telemetry events.
     */
    class TelemetryParam {
        // Holds constants only; not meant to be instantiated
        init {
            // Any attempt at construction throws; the keys live in the companion object.
            throw UnsupportedOperationException()
        }

        companion object {
            /** Flag if the event occurred while the app is not in the foreground. */
            val APP_STATE: TypeSafeMap.Key<Boolean> = TypeSafeMap.Key.with("appstate")

            /** Whether this event should ignore sampling during flush. Takes a default value of `false`. */
            val IGNORE_SAMPLING: TypeSafeMap.Key<Boolean> = TypeSafeMap.Key.with("ignoreSampling")

            /** Bytes received in the request */
            val BYTES_RECEIVED: TypeSafeMap.Key<Long> = TypeSafeMap.Key.with("bytesReceived")

            /** Connect time in milliseconds */
            val CONNECT: TypeSafeMap.Key<Long> = TypeSafeMap.Key.with("connectMilliseconds")

            /** Elapsed time to resolve the server ip address */
            val DNS_RESOLUTION: TypeSafeMap.Key<Long> = TypeSafeMap.Key.with("dnsResolutionMilliseconds")

            /** Number of truncated exponential back off retries */
            val NUMBER_OF_RETRIES: TypeSafeMap.Key<Int> = TypeSafeMap.Key.with("numberOfRetries")

            /** Elapsed time to handshake with the server and complete certificate checks */
            val SSL_TIME: TypeSafeMap.Key<Long> = TypeSafeMap.Key.with("sslTimeMilliseconds")

            /** Start time for the request in milliseconds */
            val START_TIME_IN_MILLIS: TypeSafeMap.Key<Long> = TypeSafeMap.Key.with("startInMillis")

            /** Elapsed time to upload the tcp payload to the server in milliseconds */
            val UPLOAD: TypeSafeMap.Key<Long> = TypeSafeMap.Key.with("uploadMilliseconds")

            /** Network type of this event */
            val NETWORK_TYPE: TypeSafeMap.Key<String> = TypeSafeMap.Key.with("networkType")

            /** Request id for this event */
            val REQUEST_ID: TypeSafeMap.Key<String> = TypeSafeMap.Key.with("requestId")

            /** Server ip address */
            val SERVER_IP: TypeSafeMap.Key<String> = TypeSafeMap.Key.with("serverip")

            /** Session id for this event */
            val SESSION_ID: TypeSafeMap.Key<String> = TypeSafeMap.Key.with("sessionId")

            /** Custom sdk param key value pairs to be used during flush. They are of type String to String */
            val CUSTOM_PARAMS: TypeSafeMap.Key<Map<String, String>> = TypeSafeMap.Key.with("custom_params")
        }
    }
}
