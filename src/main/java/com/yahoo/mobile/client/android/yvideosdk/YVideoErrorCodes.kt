package com.yahoo.mobile.client.android.yvideosdk

import android.content.Context
import android.text.TextUtils
import androidx.annotation.StringDef
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * Contains all the error codes, and default error messages across the SDK.
 */
@Singleton
open class YVideoErrorCodes @Inject constructor(context: Context) {

    private val mContext = context

    @StringDef(
        OK,
        NETWORK_NOT_AVAILABLE,
        DEVICE_RESTRICTED,
        GEO_RESTRICTED,
        GEO_RESTRICTION_LOCAL_BLACKOUT,
        GEO_RESTRICTION_MISSING_LOCATION,
        GEO_RESTRICTION_SIGNATURE_VERIFICATION_FAILED,
        GEO_RESTRICTION_KEY_VERSION_COMPROMISED,
        WIFI_RESTRICTED,
        SUBSCRIPTION_REQUIRED,
        YAHOO_LOGIN_REQUIRED,
        EXOPLAYER_DATA_SOURCE_FAILED,
        EXOPLAYER_PLAYBACK_FAILED,
        INVALID_SURFACE,
        VIDEO_FATAL_ERROR,
        DECODER_INIT_FAILED,
        OMSDK_NOT_INTIALIZED,
        GET_JSON_OBJECT_FAILED,
        INTERNAL_VIDEO_ERROR,
        INTERNAL_FAILED_TO_DETERMINE_LOCATION,
        INTERNAL_DETECTED_MULTIPLE_DISPLAY,
        FATAL_AFTER_RETRY
    )
    @Retention(
        AnnotationRetention.SOURCE
    )
    annotation class Constants

    companion object {
        /**
         * Codes are compared as strings, so "100" and "0100" are different codes.
         */
        const val OK = "100"
        const val NETWORK_NOT_AVAILABLE = "601"
        const val DEVICE_RESTRICTED = "203"
        const val EMBARGOED = "200"

        const val GEO_RESTRICTED = "202"
        const val GEO_RESTRICTION_LOCAL_BLACKOUT = "208"
        const val GEO_RESTRICTION_MISSING_LOCATION = "212"
        const val GEO_RESTRICTION_SIGNATURE_VERIFICATION_FAILED = "210"
        const val GEO_RESTRICTION_KEY_VERSION_COMPROMISED = "211"
        const val WIFI_RESTRICTED = "214"

        const val SUBSCRIPTION_REQUIRED = "215"
        const val YAHOO_LOGIN_REQUIRED = "216"

        // Exoplayer only
        const val EXOPLAYER_DATA_SOURCE_FAILED = "32"
        /**
         * EXOPLAYER_PLAYBACK_FAILED and MEDIA_PLAYBACK_ERROR share "33" and cannot be told apart
         * by value.
         */
        const val EXOPLAYER_PLAYBACK_FAILED = "33"

        const val MEDIA_PLAYBACK_ERROR = "33"

        /** Error code when surface is invalid. */
        const val INVALID_SURFACE = "35"

        /** Error code when a Video fatal error. */
        const val VIDEO_FATAL_ERROR = "34"

        /** Error code when a Video Recovered but event experienced long pause in the middle. */
        const val VIDEO_RECOVRING_LONG_PAUSE_LIVE = "50"

        /** Error code when a Decoder failed to initialize. */
        const val DECODER_INIT_FAILED = "55"

        /** Error code when a OMSDK instance fails to initialize. */
        const val OMSDK_NOT_INTIALIZED = "37"

        /** Error code when internal JSON Object is null. */
        const val GET_JSON_OBJECT_FAILED = "38"

        // Internal only (NOT SAPI).
        const val INTERNAL_VIDEO_ERROR = "-1"
        /**
         * Negative codes never come from SAPI; they are raised only inside the SDK.
         */
        const val INTERNAL_FAILED_TO_DETERMINE_LOCATION = "-2"
        const val INTERNAL_DETECTED_MULTIPLE_DISPLAY = "-3"
        const val NON_FATAL_ERROR = "-4"
        const val FATAL_AFTER_RETRY = "-5"
    }

    /**
     * Returns the error string value for the given SAPI error code.
     */
    fun getDisplayString(sapiCode: String?): String {
        val resourceId: Int
        // A when over strings matches by equals, so two constants with the same value would be
        // caught by the first matching branch.
        when (sapiCode) {
            GEO_RESTRICTED -> {
                resourceId = R.string.yahoo_videosdk_error_geo_restricted
            }
            GEO_RESTRICTION_MISSING_LOCATION -> {
                // A missing location reported by SAPI and one detected internally show the same
                // message.
                resourceId = R.string.yahoo_videosdk_geo_blackout_get_location_error
            }
            GEO_RESTRICTION_LOCAL_BLACKOUT -> {
                resourceId = R.string.yahoo_videosdk_geo_blackout_error_playing_video
            }
            DEVICE_RESTRICTED -> {
                resourceId = R.string.yahoo_videosdk_device_restricted
            }
            WIFI_RESTRICTED -> {
                resourceId = R.string.yahoo_videosdk_wifi_restricted
            }
            EMBARGOED -> {
                resourceId = R.string.yahoo_videosdk_error_embargoed
            }
            NON_FATAL_ERROR -> {
                resourceId = R.string.yahoo_videosdk_error_playing_video
            }
            FATAL_AFTER_RETRY -> {
                resourceId = R.string.yahoo_videosdk_error_playing_video_after_retry
            }
            INTERNAL_FAILED_TO_DETERMINE_LOCATION -> {
                resourceId = R.string.yahoo_videosdk_geo_blackout_get_location_error
            }
            INTERNAL_DETECTED_MULTIPLE_DISPLAY -> {
                resourceId = R.string.yahoo_videosdk_error_screen_mirror_not_allowed
            }
            DECODER_INIT_FAILED -> {
                resourceId = R.string.yahoo_videosdk_decoder_init_failed
            }
            SUBSCRIPTION_REQUIRED -> {
                resourceId = R.string.yahoo_videosdk_subscription_required
            }
            YAHOO_LOGIN_REQUIRED -> {
                resourceId = R.string.yahoo_videosdk_yahoo_login_required
            }
            else -> {
                // Any unlisted code, null included, falls back to the generic playback error
                // message.
                resourceId = R.string.yahoo_videosdk_error_playing_video
            }
        }

        return mContext.resources.getString(resourceId)
    }

    /**
     * Returns true if the given sapiCode From SAPI server is an error occurred during video playback.
     */
    fun isError(sapiCode: String?): Boolean {
        // Null, empty and OK are not errors; any other string counts as an error, including
        // unknown codes.
        return !TextUtils.isEmpty(sapiCode) && OK != sapiCode
    }

    /**
     * Returns true if the given errorCode is a geo restriction.
     */
    fun isGeoRestricted(errorCode: String): Boolean {
        // Signature and key-version geo failures are not counted as geo restrictions here.
        return (GEO_RESTRICTED == errorCode || GEO_RESTRICTION_LOCAL_BLACKOUT == errorCode
                || GEO_RESTRICTION_MISSING_LOCATION == errorCode)
    }

    /**
     * Returns true if the given errorCode is caused by a missing location.
     */
    fun isGeoLocationMissing(errorCode: String): Boolean {
        return GEO_RESTRICTION_MISSING_LOCATION == errorCode
    }

    /**
     * Returns true if retry is needed: for a null status code, a missing location,
     * NETWORK_NOT_AVAILABLE or a Wi-Fi restriction.
     */
    fun isRetryable(statusCode: String?): Boolean {
        // A null status is retried because no answer was received; restrictions other than
        // location and Wi-Fi are final.
        return (statusCode == null || GEO_RESTRICTION_MISSING_LOCATION == statusCode
                || NETWORK_NOT_AVAILABLE == statusCode || WIFI_RESTRICTED == statusCode)
    }

}
