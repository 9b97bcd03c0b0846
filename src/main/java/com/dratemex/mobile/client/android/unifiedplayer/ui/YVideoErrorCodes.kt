/*
 * Maps string error codes from item status, the player engine and internal checks to UI decisions:
 * whether to offer retry, which localized message to show, and a few classification predicates.
 * All codes are strings compared by value, so a when branch or == check matches any constant with
 * the same value. YErrorControlView uses getShowRetry, getDisplayString, isError and mustRetry to
 * decide what its error view shows.
 */
package com.dratemex.mobile.client.android.unifiedplayer.ui

import android.content.Context
import android.text.TextUtils

import com.dratemex.mobile.client.android.unifiedplayer.R

/**
 * The list of all error codes that may be sent over to the UI from the player. Some error codes are
 * internal to Android MediaPlayer and some are internal to our SDK.
 */
object YVideoErrorCodes {
    /**
     * Starts as true, so any unlisted code, including an empty one, shows the retry button; only
     * the listed restriction, login, subscription and decoder codes hide it.
     */
    fun getShowRetry(errorCode: String): Boolean {
        var showRetry = true
        when (errorCode) {
            // Both GEO_RESTRICTION_MISSING_LOCATION and WIFI_RESTRICTED are listed here, yet
            // isRetryable returns true for them; the two checks answer separate questions.
            GEO_RESTRICTED, EMBARGOED, GEO_RESTRICTION_LOCAL_BLACKOUT,
            INTERNAL_FAILED_TO_DETERMINE_LOCATION, INTERNAL_DETECTED_MULTIPLE_DISPLAY,
            DEVICE_RESTRICTED,
            WIFI_RESTRICTED,
            YAHOO_LOGIN_REQUIRED,
            GEO_RESTRICTION_MISSING_LOCATION,
            SUBSCRIPTION_REQUIRED,
            SECURE_DECODER_INIT_FAILED ->
                showRetry = false
        }
        return showRetry
    }

    fun getDisplayString(context: Context, errorCode: String): String {
        val text: String
        // Any code not listed, including OK, falls to the generic playback-error text in the else
        // branch.
        when (errorCode) {
            SOURCE_ERROR -> text = context.resources.getString(R.string.yahoo_videosdk_error_playing_video_source)
            PLAYBACK_ERROR -> text = context.resources.getString(R.string.yahoo_videosdk_error_playing_video_playback)
            NON_FATAL_ERROR -> text = context.resources.getString(R.string.yahoo_videosdk_error_playing_video)
            INTERNAL_DETECTED_MULTIPLE_DISPLAY -> text = context.resources.getString(R.string.yahoo_videosdk_error_screen_mirror_not_allowed)
            // INTERNAL_FAILED_TO_DETERMINE_LOCATION and GEO_RESTRICTION_MISSING_LOCATION resolve
            // to the same string resource.
            INTERNAL_FAILED_TO_DETERMINE_LOCATION -> text = context.resources.getString(R.string.yahoo_videosdk_geo_blackout_get_location_error)
            EMBARGOED -> text = context.resources.getString(R.string.yahoo_videosdk_error_embargoed)
            GEO_RESTRICTED -> text = context.resources.getString(R.string.yahoo_videosdk_error_geo_restricted)
            DEVICE_RESTRICTED -> text = context.resources.getString(R.string.yahoo_videosdk_device_restricted)
            GEO_RESTRICTION_LOCAL_BLACKOUT -> text = context.resources.getString(R.string.yahoo_videosdk_geo_blackout_error_playing_video)
            GEO_RESTRICTION_MISSING_LOCATION -> text = context.resources.getString(R.string.yahoo_videosdk_geo_blackout_get_location_error)
            WIFI_RESTRICTED -> text = context.resources.getString(R.string.yahoo_videosdk_wifi_restricted)
            SECURE_DECODER_INIT_FAILED -> text = context.resources.getString(R.string.yahoo_videosdk_decoder_init_failed)
            SUBSCRIPTION_REQUIRED -> text = context.resources.getString(R.string.yahoo_videosdk_subscription_required)
            YAHOO_LOGIN_REQUIRED -> text = context.resources.getString(R.string.yahoo_videosdk_yahoo_login_required)
            FATAL_AFTER_RETRY -> text = context.resources.getString(R.string.yahoo_videosdk_error_playing_video_after_retry)
            else -> text = context.resources.getString(R.string.yahoo_videosdk_error_playing_video)
        }
        return text
    }

    fun isError(sapiCode: String): Boolean {
        // "" and "100" give false; any other value, such as "555" or "-1", gives true.
        return !TextUtils.isEmpty(sapiCode) && OK != sapiCode
    }

    fun isGeoLocationMissing(errorCode: String?): Boolean {
        // A null code gives false.
        return GEO_RESTRICTION_MISSING_LOCATION == errorCode
    }

    fun isGeoRestricted(errorCode: String): Boolean {
        return GEO_RESTRICTED == errorCode
                || GEO_RESTRICTION_LOCAL_BLACKOUT == errorCode
    }

    fun mustRetry(sapiCode: String): Boolean {
        // Only this code makes handleSapiError ask the player to retry.
        return SAPI_DEPENDENCY_TIMEOUT == sapiCode
    }

    fun isRetryable(statusCode: String?): Boolean {
        // A null status counts as retryable, as do the three listed codes; every other code,
        // including OK, gives false.
        return statusCode == null
                || GEO_RESTRICTION_MISSING_LOCATION == statusCode
                || NETWORK_NOT_AVAILABLE == statusCode
                || WIFI_RESTRICTED == statusCode
    }

    // SAPI status code
    const val OK: String = "100"
    /**
     * The only code for which mustRetry is true.
     */
    const val SAPI_DEPENDENCY_TIMEOUT: String = "555"
    const val EMBARGOED: String = "200"
    const val GEO_RESTRICTED: String = "202"
    const val DEVICE_RESTRICTED: String = "203"
    /**
     * It has the same value as EXOPLAYER_PLAYBACK_FAILED, so value checks cannot tell the two
     * apart.
     */
    const val MEDIA_PLAYBACK_ERROR: String = "33"
    const val SUBSCRIPTION_REQUIRED: String = "215"
    const val YAHOO_LOGIN_REQUIRED: String = "216"
    const val GEO_RESTRICTION_LOCAL_BLACKOUT: String = "208"
    const val GEO_RESTRICTION_MISSING_LOCATION: String = "212"
    const val GEO_RESTRICTION_KEY_VERSION_COMPROMISED: String = "211"
    const val GEO_RESTRICTION_SIGNATURE_VERIFICATION_FAILED: String = "210"

    // Player specific error codes.
    const val SECURE_DECODER_INIT_FAILED: String = "55"
    /**
     * YErrorControlView shows its error view with empty text and a retry button for this code.
     */
    const val VIDEO_RECOVRING_LONG_PAUSE_LIVE: String = "50"
    const val INVALID_SURFACE: String = "35"
    /**
     * YErrorControlView retries this code silently up to its maxRetries before showing an error.
     */
    const val EXOPLAYER_DATA_SOURCE_FAILED: String = "32"
    const val EXOPLAYER_PLAYBACK_FAILED: String = "33"
    const val VIDEO_FATAL_ERROR: String = "34"

    // Beacon error code
    const val NETWORK_NOT_AVAILABLE: String = "601"
    /**
     * Also counts as a restriction in getShowRetry and as retryable in isRetryable.
     */
    const val WIFI_RESTRICTED: String = "214"

    // Internal error codes except OK and SAPI status codes
    const val INTERNAL_VIDEO_ERROR: String = "-1"
    const val INTERNAL_FAILED_TO_DETERMINE_LOCATION: String = "-2"
    const val INTERNAL_DETECTED_MULTIPLE_DISPLAY: String = "-3"
    /**
     * It has its own message in getDisplayString and keeps the default retry button.
     */
    const val NON_FATAL_ERROR: String = "-4"
    const val FATAL_AFTER_RETRY: String = "-5"

    /** ERROR_ENGINE_CATEGORY  */
    const val SOURCE_ERROR: String = "1"
    const val PLAYBACK_ERROR: String = "2"

    /**
     * Third party SDK failures
     */
    const val SUBCATEGORY_GET_JSON_OBJECT_FAILED: String = "38"
    /**
     * It has the same value as SUBCATEGORY_GET_JSON_OBJECT_FAILED.
     */
    const val GET_JSON_OBJECT_FAILED: String = "38"

    const val OMSDK_NOT_INTIALIZED: String = "37"

    const val SUBCATEGORY_COMSCORE_EXTENT_EXCEPTION: String = "40"
    const val SUBCATEGORY_COMSCORE_NOT_INTIALIZED: String = "39"
    /**
     * It has the same value as SUBCATEGORY_COMSCORE_EXTENT_EXCEPTION.
     */
    const val SUBCATEGORY_PAL_NOT_INTIALIZED: String = "40"
}
