/*
 * Holds shared keys, JSON field names, intent actions and extras, request codes, size limits and
 * endpoint paths, so the package's classes read one definition instead of repeating literals.
 * Every member is a compile-time constant or enum entry, so each value is inlined where it is
 * used. Keys such as bundle and intent extra names must match exactly between the code that writes
 * a value and the code that reads it.
 */
package com.quatador.mobile.platform.phoenix.core

internal object GlobalConstants {
    const val OATH_AUTH_CONFIG_KEY = "com.quatador.mobile.platform.phoenix.core.OATH_AUTH_CONFIG_KEY"
    const val APPLICATION_META_DATA_CLIENT_ID = "phoenix_client_id"
    const val APPLICATION_META_DATA_TOP_LEVEL_DOMAIN = "phoenix_oath_idp_top_level_domain"
    const val AOL_AUTH_CONFIG_KEY = "com.quatador.mobile.platform.phoenix.core.AOL_AUTH_CONFIG_KEY"
    const val AUTH_CONFIG_EXPIRE_TIME_KEY = "com.quatador.mobile.platform.phoenix.core.AUTH_CONFIG_EXPIRE_TIME_KEY"
    const val SPACE = " "
    const val COMMA = ","
    const val DOT = "."
    const val EQUAL = "="
    const val SEMICOLON = ";"
    /**
     * The Z is a quoted literal, so the formatter prints no real offset; the formatter's zone must
     * be UTC_TIMEZONE for the text to be correct.
     */
    const val ISO_8601_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'"
    const val DEFAULT_BROWSER_LANDING_PAGE = "https://www.portal.example"
    /**
     * 15 minutes in milliseconds: 15 × 60 × 1000 = 900,000; the L makes the product a Long.
     */
    const val DEFAULT_NOTIFICATION_EXPIRY_TIME = 15 * 60 * 1000L
    const val AUTH = "auth"
    const val HTTPS = "https"
    const val UTF8 = "UTF-8"
    const val DROPPEDSTATS = "droppedStats"
    const val YAHOO_TOP_LEVEL_DOMAIN = "portal.example"
    /**
     * Template with one %s slot; formatted with portal.example it gives login.portal.example.
     */
    const val LOGIN_HOST_WITH_ETLD = "login.%s"
    /**
     * IMAGE_PROFILE_MIN_SIZE (16) and IMAGE_PROFILE_MAX_SIZE (383) bracket this desired value of
     * 192.
     */
    const val IMAGE_PROFILE_DESIRED_SIZE = 192
    /**
     * A decimal count, 3,000,000, slightly under 3 × 1,048,576 = 3,145,728.
     */
    const val IMAGE_PROFILE_MAX_STREAM_LENGTH = 3000000 // 3 MB
    const val IMAGE_PROFILE_MAX_SIZE = 383
    const val IMAGE_PROFILE_MIN_SIZE = 16
    const val MANAGE_ACCOUNT_ONBOARDING_TOOL_TIP_SHOW_TIME_MAX = 1
    const val ENHANCED_CAPITALIZED = "ENHANCED"
    const val EXPIRED = "expired"
    const val ERROR = "error"
    const val SIGN_IN_WITH_GOOGLE_HEADERS_KEY_ID_TOKEN = "x-yahoo-google-id-token"
    const val SIGN_IN_WITH_GOOGLE_PARAMS_KEY_USERNAME = "username"
    const val SIGN_IN_WITH_GOOGLE_PARAMS_KEY_AUTH_CODE = "authCode"
    const val SIGN_IN_WITH_GOOGLE_RESPONSE_TYPE_USER_CANCELED = "android.credentials.GetCredentialException.TYPE_USER_CANCELED"

    const val BUNDLE_KEY_IS_WAITING_FOR_CREDENTIAL = "bundle_key_is_waiting_for_credential"

    const val INTENT_EXTRA_KEY_NOTIFICATION_AUTH_PATH = "intent_extra_key_notification_auth_path"
    const val INTENT_EXTRA_KEY_NOTIFICATION_ACK_PATH = "intent_extra_key_notification_ack_path"
    const val INTENT_EXTRA_KEY_NOTIFICATION_ACTION_PATH = "intent_extra_key_notification_action_path"
    const val INTENT_EXTRA_KEY_NOTIFICATION_CHANNEL = "intent_extra_key_notification_channel"
    const val INTENT_EXTRA_KEY_NOTIFICATION_SHOW_PARTIAL_SCREEN = "intent_extra_key_notification_show_partial_screen"
    const val INTENT_EXTRA_KEY_GUID = "intent_extra_key_guid"
    const val INTENT_EXTRA_KEY_RESULT_RECEIVER = "intent_extra_key_result_receiver"
    const val INTENT_EXTRA_KEY_INTERNAL_LAUNCH_GATE = "intent_extra_key_internal_launch_gate"
    const val INTENT_EXTRA_KEY_IS_EXPIRED = "intent_extra_key_is_expired"
    const val INTENT_EXTRA_KEY_SPEC_ID = "intent_extra_key_spec_id"
    const val INTENT_EXTRA_KEY_DISMISS_ON_ADD_ACCOUNT = "intent_extra_key_dismiss_on_add_account"
    const val INTENT_EXTRA_KEY_TOGGLED_ACCOUNT_POSITION = "intent_extra_key_toggled_account_position"

    const val INTENT_ACTION_NOTIFICATION_ACK = "intent_action_notification_ack"
    const val INTENT_ACTION_NOTIFICATION_NO = "intent_action_notification_no"
    const val INTENT_ACTION_NOTIFICATION_YES = "intent_action_notification_yes"
    const val INTENT_ACTION_CUSTOM_TABS_SERVICE = "android.support.customtabs.action.CustomTabsService"
    const val INTENT_ACTION_CAMERA_CROP = "com.android.camera.action.CROP"

    /**
     * A fully qualified class name held as plain text, so moving or renaming that class does not
     * update this value.
     */
    const val PENDING_NOTIFICATION_HANDLER_CLASS = "com.quatador.mobile.platform.phoenix.core.PendingNotificationHandler"

    const val CHANNEL = "channel"

    const val SHOW = "show"

    const val EMPTY = ""

    const val HREF = "href"

    const val BUNDLE_KEY_SAVED_STATE_USER_NAME = "bundle_key_saved_state_user_name"
    const val BUNDLE_KEY_SAVED_STATE_IS_LAUNCHED = "bundle_key_saved_state_is_launched"

    // json key stuff
    const val ITEMS = "items"
    const val STATS = "stats"
    const val GUID = "guid"
    const val META = "meta"
    const val ATTESTATION = "attestation"
    const val NETWORK = "network"
    const val TITLE = "title"
    const val SUBTITLE = "subtitle"
    const val ACTION_TEXT = "actionText"
    const val SKIP_TEXT = "skipText"
    const val IMAGE_LINK = "imageLink"
    const val TOPIC = "topic"
    const val TYPE = "type"
    const val COMET = "comet"
    const val PUSH = "push"
    /**
     * The query parameter name FidoCredentialXHRRequestHandler reads the request payload from.
     */
    const val DATA = "data"
    const val RESPONSE = "response"
    const val TIMESTAMP_ABBREVIATION = "ts"
    const val DESC = "desc"
    const val GROUPS = "groups"
    const val JWKS = "jwks"
    const val KEYS = "keys"
    const val PARSE = "parse"
    const val TRAPS = "traps"

    const val CLIENT_ID = "client_id"
    const val REDIRECT_URIS = "redirect_uris"

    const val COOKIE = "Cookie"
    const val COOKIE_KEY_NAME = "name"
    const val COOKIE_KEY_VALUE = "value"
    const val COOKIE_KEY_NAME_B = "B"
    const val COOKIE_KEY_NAME_BX = "BX"
    const val COOKIE_KEY_NAME_FS = "FS"

    const val PACKAGE_NAME_CHROME = "com.android.chrome"
    /**
     * The escaped backslash yields the two-character regex \s, which matches one whitespace
     * character.
     */
    const val SPACE_REGEX = "\\s"
    /**
     * The four-letter word as text, not a null reference.
     */
    const val NULL = "null"
    const val SHADOWFAX_TAG = "YAK"

    const val NOTIFICATION_CHANNEL_ID = "phoenix_sdk_notification_channel"
    const val NOTIFICATION_TAG = "account_auth_notification_tag"
    const val REQUEST_CODE_NOTIFICATION_YES = 1
    const val REQUEST_CODE_NOTIFICATION_NO = 2
    const val NOTIFICATION_RESOURCE_ICON = "app_push_notification_icon"
    const val NOTIFICATION_ACTION_CLEAR_NOTIFICATION = "clearNotification"
    const val NOTIFICATION_ACTION_UPDATE_USER_PROFILE = "updateUserProfile"

    const val DEVICE_ID = "device_id"
    const val PUBLIC_KEY = "public_key"
    const val DEVICE_TYPE = "device_type"

    const val NOTIF_PRIORITY = "notif_priority"
    const val SRC = "src"
    const val SRCV = "srcv"
    const val APPSRCV = "appsrcv"
    /**
     * Standard algorithm names accepted by java.security.MessageDigest.getInstance.
     */
    const val SHA1 = "SHA-1"
    const val SHA256 = "SHA-256"
    const val DEVICE_NAME = "device_name"
    const val NO_CONNECTION = "no_connection"
    const val TIMEOUT = "timeout"
    const val HEADER_KEY_BUCKET = "bucket"
    /**
     * Non-breaking space U+00A0; under default JVM regex flags \s covers only ASCII whitespace, so
     * SPACE_REGEX does not match this character.
     */
    const val UNICODE_NBSP = "\u00A0"
    const val NEXT_CHECK_TIMESTAMP = "nextCheckTimestamp"
    const val NOTIF = "notif"

    const val APPID = "appid"

    const val YAHOO_DOG_FOOD_APP_STORE_SHA1 = "799ca0c8eaaee7e1c3ecfc57d6541df0c93745cf"

    // APIs
    const val API = "api"

    const val COMET_PRODUCER_KEY = "membership"
    const val COMET_CHANNEL_TAG = "/membership/signin"
    const val COMET_PRODUCER_ID = "membership"

    const val AUTHLEVEL = "authLevel"
    const val TOAST_INFO = "toastInfo"

    const val OPEN_IN_BROWSER = "openInBrowser"
    const val HANDLER = "handler"
    const val HANDLER_URL = "handlerUrl"
    /**
     * Control character U+0002, a delimiter that ordinary text is unlikely to contain.
     */
    const val DELIMITER_CTRL_B = "\u0002"

    /**
     * Entries differ in their leading slash: the /api and /oauth2 paths carry one and the others
     * do not, so code joining them to a host must handle both forms.
     */
    enum class APIPath(val path: String) {
        ACCOUNT_AUTHORIZATION_PATH("account/module/authorize"),
        APP_INSTANCE_PATH("/api/v3/appInstances"),
        AUTH_PATH("/oauth2/request_auth"),
        REVOKE_TOKEN_PATH("/oauth2/revoke"),
        TOKEN_PATH("/oauth2/get_token"),
        APP_LINKS_REDIRECT_URI_AUTH_PATH("callback/auth"),
        CLIENT_REGISTRATION_PATH("oauth2/register"),
        /**
         * The %s entries need String.format with one argument; for ADD_DCR_KEY_PATH an id abc
         * gives oauth2/dcr/abc/keys.
         */
        FETCH_MANAGEMENT_ACCESS_TOKEN_PATH("oauth2/dcr/%s/management_access_token"),
        ADD_DCR_KEY_PATH("oauth2/dcr/%s/keys"),
        REPLACE_DCR_KEY_PATH("oauth2/dcr/%s"),
        LEGAL_LINKS_REQUEST_PATH("api/v1/legal/links")
    }

    // Date time formatter constants
    const val UTC_TIMEZONE = "UTC"
}
