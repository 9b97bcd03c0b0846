/*
 * Builds and classifies player error identifiers from short string constants. createErrorCode
 * joins a class letter, a phase letter, a numeric category and a subcategory into one formatted
 * code, and the companion constants supply those parts. getPlayerErrorCode turns a Media3
 * PlaybackException into a single subcategory string, which isStreamingError can then test against
 * a fixed set. createErrorString builds a separate readable text from an exception's class name
 * and message. The annotations are kept only in source, so they leave nothing at runtime.
 */
package com.dratemex.mobile.client.android.player.error

import androidx.media3.common.PlaybackException
import com.dratemex.mobile.client.android.InternalApi
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

/**
 * Source-only retention means this marker is not visible through reflection; it may sit on
 * properties, local variables, parameters and type uses.
 */
@InternalApi
@Target(AnnotationTarget.PROPERTY,
        AnnotationTarget.LOCAL_VARIABLE,
        AnnotationTarget.VALUE_PARAMETER,
        AnnotationTarget.TYPE)
@Retention(AnnotationRetention.SOURCE)
annotation class ErrorCode {

    /**
     * Like the outer marker, each nested annotation is retained only in source.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class Class

    @Retention(AnnotationRetention.SOURCE)
    annotation class Phase

    @Retention(AnnotationRetention.SOURCE)
    annotation class Category

    @Retention(AnnotationRetention.SOURCE)
    annotation class Subcategory

    companion object {
        /**
         * Yields "SimpleName: message", and a null message is interpolated as the text null.
         * Example: an OutOfMemoryError with no message gives "OutOfMemoryError: null". Any Error
         * resolves to this more specific overload, with the same output as the Throwable one.
         */
        fun createErrorString(error: Error) = "${error.javaClass.simpleName}: ${error.message}"

        fun createErrorString(throwable: Throwable) =
            "${throwable.javaClass.simpleName}: ${throwable.message}"

        /**
         * Category goes through toInt and is zero-padded to three digits, so it must be a decimal
         * string or NumberFormatException is thrown; the other parts are inserted unchanged.
         * Example: "P", "P", "7", "33" gives "PP-007-33", while category "501" keeps its three
         * digits. A category above 999 prints more than three digits.
         */
        fun createErrorCode(klass: String,
                            phase: String,
                            category: String,
                            subcategory: String) =
            String.format("%s%s-%03d-%s", klass, phase, category.toInt(), subcategory)

        /**
         * Returns only a subcategory, not a full code; callers add class, phase and category
         * through createErrorCode if they need one. Several Media3 codes share one result, so the
         * original code cannot be recovered from it.
         */
        fun getPlayerErrorCode(error: PlaybackException): String {
            return when (error.errorCode) {
                // Network, HTTP, permission and read-range IO failures all count as a server error
                // ("23"), while a missing file alone maps to the bad URL subcategory ("19").
                PlaybackException.ERROR_CODE_IO_UNSPECIFIED,
                PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED,
                PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT,
                PlaybackException.ERROR_CODE_IO_INVALID_HTTP_CONTENT_TYPE,
                PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS,
                PlaybackException.ERROR_CODE_IO_NO_PERMISSION,
                PlaybackException.ERROR_CODE_IO_CLEARTEXT_NOT_PERMITTED,
                PlaybackException.ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE -> SUBCATEGORY_SINGLE_VID_SERVER_ERROR

                PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND -> SUBCATEGORY_SINGLE_VID_BAD_URL

                PlaybackException.ERROR_CODE_PARSING_CONTAINER_MALFORMED,
                PlaybackException.ERROR_CODE_PARSING_MANIFEST_MALFORMED,
                PlaybackException.ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED,
                PlaybackException.ERROR_CODE_PARSING_MANIFEST_UNSUPPORTED -> SUBCATEGORY_SINGLE_VID_PARSE_FAILED

                PlaybackException.ERROR_CODE_DECODER_INIT_FAILED,
                PlaybackException.ERROR_CODE_DECODER_QUERY_FAILED,
                PlaybackException.ERROR_CODE_DECODING_FAILED,
                PlaybackException.ERROR_CODE_DECODING_FORMAT_EXCEEDS_CAPABILITIES,
                PlaybackException.ERROR_CODE_DECODING_FORMAT_UNSUPPORTED -> SUBCATEGORY_SINGLE_VID_DECODE_FAILED

                // All listed DRM failures collapse to "7". Any code not named in a branch, for
                // example ERROR_CODE_TIMEOUT or ERROR_CODE_BEHIND_LIVE_WINDOW, falls through to
                // the fatal subcategory "34".
                PlaybackException.ERROR_CODE_DRM_UNSPECIFIED,
                PlaybackException.ERROR_CODE_DRM_SCHEME_UNSUPPORTED,
                PlaybackException.ERROR_CODE_DRM_PROVISIONING_FAILED,
                PlaybackException.ERROR_CODE_DRM_CONTENT_ERROR,
                PlaybackException.ERROR_CODE_DRM_LICENSE_ACQUISITION_FAILED,
                PlaybackException.ERROR_CODE_DRM_DISALLOWED_OPERATION,
                PlaybackException.ERROR_CODE_DRM_SYSTEM_ERROR,
                PlaybackException.ERROR_CODE_DRM_DEVICE_REVOKED,
                PlaybackException.ERROR_CODE_DRM_LICENSE_EXPIRED -> SUBCATEGORY_DRM

                else -> SUBCATEGORY_VIDEO_FATAL_ERROR
            }
        }

        /**
         * Compares plain string values, so it expects a bare subcategory: "34" returns true, but a
         * full code such as "PP-007-34" returns false. Every value getPlayerErrorCode can return
         * is in this set.
         */
        fun isStreamingError(errorCode: String) = when (errorCode) {
            SUBCATEGORY_PREPARATION,
            SUBCATEGORY_REQUEST_NOT_QUEUED,
            SUBCATEGORY_SINGLE_VID_BAD_URL,
            SUBCATEGORY_SINGLE_VID_DECODE_FAILED,
            SUBCATEGORY_SINGLE_VID_NO_RESULT,
            SUBCATEGORY_SINGLE_VID_PARSE_FAILED,
            SUBCATEGORY_SINGLE_VID_SERVER_ERROR,
            SUBCATEGORY_EXOPLAYER_DATA_SOURCE_FAILED,
            SUBCATEGORY_VIDEO_FATAL_ERROR,
            SUBCATEGORY_INVALID_SURFACE,
            SUBCATEGORY_EXOPLAYER_PLAYBACK_FAILED,
            SUBCATEGORY_VIDEO_RECOVRING_LONG_PAUSE_LIVE,
            SUBCATEGORY_SOURCE_ERROR,
            SUBCATEGORY_RECOVERED_AFTER_ERROR,
            SUBCATEGORY_BITMAP_FETCH,
            SUBCATEGORY_MULTI_SCREEN,
            SUBCATEGORY_MP4_FALLBACK,
            SUBCATEGORY_DRM,
            SUBCATEGORY_INFO_RETRIEVAL -> true
            else -> false
        }


        /**
         * "P" and "S" serve as both class and phase letters, so a code is read by position: the
         * first character is the class, the second the phase.
         */
        const val CLASS_STREAMING = "P"

        // Class
        const val CLASS_CONFIGURATION = "C"
        const val CLASS_SERVICE = "S"
        const val CLASS_RESTRICTION = "R"

        // Phase
        const val PHASE_STARTUP = "S"
        const val PHASE_PLAYBACK = "P"

        // Category
        const val CATEGORY_GENERAL_PLAYBACK = "0"
        /**
         * Categories are decimal strings because createErrorCode pads them with %03d: "0" becomes
         * "000" and "6" becomes "006".
         */
        const val CATEGORY_EXOPLAYER_MEDIAPLAYER = "6"

        const val CATEGORY_EXOPLAYER_PLAYBACK = "7"
        const val CATEGORY_DEEPLINK = "5"
        /**
         * Shares the value "501" with SUBCATEGORY_MISSING_PROVIDER; only their position in a code
         * tells them apart.
         */
        const val CATEGORY_STREAMING_API_ERROR = "501"

        /**
         * Subcategories are inserted without padding, so "0" to "8" stay one character long while
         * later values take two or three.
         */
        const val SUBCATEGORY_AD_MORE_INFO = "0"
        const val SUBCATEGORY_BITMAP_FETCH = "1"
        const val SUBCATEGORY_CC_DISABLE = "2"
        const val SUBCATEGORY_CC_ENABLE = "3"
        const val SUBCATEGORY_CC_SET_STYLE = "4"
        const val SUBCATEGORY_CC_SET_TRACK = "5"
        const val SUBCATEGORY_CC_SETTING_PANEL = "6"
        const val SUBCATEGORY_DRM = "7"
        const val SUBCATEGORY_INFO_RETRIEVAL = "8"
        const val SUBCATEGORY_INITDATA_FALLBACK_FAILED = "10"
        const val SUBCATEGORY_INITDATA_INVALID = "11"
        const val SUBCATEGORY_INITDATA_PARSE_FAILED = "12"
        const val SUBCATEGORY_INITDATA_SERVER_ERROR = "13"
        const val SUBCATEGORY_META_RETRIEVAL = "14"
        const val SUBCATEGORY_MP4_FALLBACK = "15"
        const val SUBCATEGORY_NATIVE_LIBS = "16"
        const val SUBCATEGORY_PREPARATION = "17"
        const val SUBCATEGORY_REQUEST_NOT_QUEUED = "18"
        const val SUBCATEGORY_SINGLE_VID_BAD_URL = "19"
        const val SUBCATEGORY_SINGLE_VID_DECODE_FAILED = "20"
        const val SUBCATEGORY_SINGLE_VID_NO_RESULT = "21"
        const val SUBCATEGORY_SINGLE_VID_PARSE_FAILED = "22"
        const val SUBCATEGORY_SINGLE_VID_SERVER_ERROR = "23"
        const val SUBCATEGORY_UNSUPPORTED = "24"
        const val SUBCATEGORY_UNKNOWN_UUID = "25"
        const val SUBCATEGORY_INVALID_YVAPID = "26"
        const val SUBCATEGORY_TRYING_TO_RE_INIT_SDK = "27"
        const val SUBCATEGORY_INVALID_SITEID = "28"
        const val SUBCATEGORY_INVALID_DEVTYPE = "29"
        const val SUBCATEGORY_EXOPLAYER2_INIT_FAILED = "30"
        const val SUBCATEGORY_MULTI_SCREEN = "31"
        const val SUBCATEGORY_EXOPLAYER_DATA_SOURCE_FAILED = "32"
        const val SUBCATEGORY_EXOPLAYER_PLAYBACK_FAILED = "33"
        const val SUBCATEGORY_VIDEO_FATAL_ERROR = "34"
        const val SUBCATEGORY_INVALID_SURFACE = "35"
        const val SUBCATEGORY_OMSDK_NOT_INTIALIZED = "37"
        const val SUBCATEGORY_GET_JSON_OBJECT_FAILED = "38"
        const val SUBCATEGORY_PAL_NOT_INTIALIZED = "40"
        const val SUBCATEGORY_VIDEO_RECOVRING_LONG_PAUSE_LIVE = "50"
        const val SUBCATEGORY_DECODER_INIT_FAILED = "55"


        /**
         * Of the three-digit subcategories from here to the end, only "551" and "902" are accepted
         * by isStreamingError; the rest return false.
         */
        const val SUBCATEGORY_AD_CANCEL_DURING_TRANSITION = "903"
        const val SUBCATEGORY_AD_CANCELED = "904"


        const val SUBCATEGORY_RESTRICTED = "200"
        const val SUBCATEGORY_TEMP_RESTRICTED = "201"
        const val SUBCATEGORY_GEO_RESTRICTED = "202"
        const val SUBCATEGORY_DEVICE_RESTRICTED = "203"
        const val SUBCATEGORY_EMBED_NOT_ALLOWED = "204"
        const val SUBCATEGORY_USER_NOT_AUTHORIZED = "205"
        const val SUBCATEGORY_RESTRICTED_TO_INTERNAL = "206"
        const val SUBCATEGORY_GEO_LOCAL_BLACKOUT = "208"

        const val SUBCATEGORY_GEO_LOCATION_MISSING = "212"
        const val SUBCATEGORY_WIFI_RESTRICTED = "214"

        const val SUBCATEGORY_UNSUPPORTED_FORMAT = "300"
        const val SUBCATEGORY_EXTERNAL_NO_STREAMS = "301"
        const val SUBCATEGORY_NO_PLAYABLE_STREAMS = "302"


        const val SUBCATEGORY_SAPI_NOT_FOUND = "400"
        const val SUBCATEGORY_EMPTY_ATLAS_ACCOUNT_NAME = "401"
        const val SUBCATEGORY_EMPTY_SECURE_KEY = "402"
        const val SUBCATEGORY_EMPTY_LIST = "403"
        const val SUBCATEGORY_INVALID_DATA = "404"
        const val SUBCATEGORY_INVALID_VIDEO = "405"

        const val SUBCATEGORY_EMPTY_STREAM_URL = "406"

        const val SUBCATEGORY_TEMP_ERR_JAPI_TIMEOUT = "500"
        const val SUBCATEGORY_MISSING_PROVIDER = "501"
        const val SUBCATEGORY_TEMP_ERR_JAPI_UNKNOWN = "502"
        const val SUBCATEGORY_TEMP_ERR_JAPI_CARMOT = "503"
        const val SUBCATEGORY_SYSTEM_ERROR = "504"

        const val SUBCATEGORY_TEMP_ERR_JAPI_UNMAPPED = "550"
        const val SUBCATEGORY_SOURCE_ERROR = "551"

        const val SUBCATEGORY_RESET = "901"
        const val SUBCATEGORY_RECOVERED_AFTER_ERROR = "902"

        /**
         * Its place after the 900-range values has no effect, since constants are matched by
         * value, not by order.
         */
        const val SUBCATEGORY_NO_STREAM_RETURNED = "103"


        //No video info
        const val SUBCATEGORY_NULL_VIDEOINFO = "900"

    }
}
