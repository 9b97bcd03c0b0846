/*
 * Holds shared constants: status codes for PAL and OM setup, sentinel values for undefined numbers
 * and strings, and limits for bitrate and volume.
 */
package com.dratemex.mobile.client.android.commondatautils

import com.dratemex.mobile.client.android.InternalApi

@InternalApi
class Defaults {
    companion object {
        const val NONCE_STRING_INIT_FAILED = "904"
        const val PAL_INVALID_INIT_MILLISECOND: Long = -1
        const val DEFAULT_PALINIT = 0
        const val DEFAULT_PALINIT_ERROR = ""
        const val NO_OPP_NETWORK_LATENCY: Long = 0
        /**
         * The provided states use 0 for not provided, 1 for enabled and 2 for disabled, and the OM
         * codes below follow the same numbering.
         */
        const val PAL_NOT_PROVIDED = 0
        const val PAL_PROVIDED_ENABLED = 1
        const val PAL_PROVIDED_DISABLED = 2
        const val OM_NOT_PROVIDED = 0
        const val OM_PROVIDED_ENABLED = 1
        const val OM_PROVIDED_DISABLED = 2
        const val OM_INIT_NOT_INITIALIZED = 0
        const val OM_INIT_INITIALIZED = 1
        const val OM_INIT_FAILED = 2
        const val PAL_NONCESTRING_GENERATION_SUCCESS = 1
        const val PAL_NONCESTRING_GENERATION_FAILED = 2

        /**
         * Undefined numeric sentinels are -1, so real values must be non-negative to be told apart
         * from them.
         */
        const val UNDEFINED_FLOAT: Float = -1.0f

        const val UNDEFINED_LONG: Long = -1
        const val UNDEFINED_STRING: String = ""
        const val UNDEFINED_INT: Int = -1
        const val EXO_MAX_ADS_BITRATE_KBPS_MOBILE: Int = 3000
        const val EXO_MAX_ADS_BITRATE_KBPS_WIFI: Int = 5000
        const val SDK_NAME: String = "video_sdk_android"
        const val LOGICAL_VOLUME_MUTED_THRESHOLD: Float = 0.01f
    }
}
