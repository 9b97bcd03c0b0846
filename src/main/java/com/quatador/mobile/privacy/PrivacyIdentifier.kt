/*
 * Groups the string keys that name various device and account identifiers; the class cannot be
 * instantiated, so callers use only its companion constants.
 */
package com.quatador.mobile.privacy

import androidx.annotation.VisibleForTesting

/**
 * disable instance creation for the class
 *
 * @exception UnsupportedOperationException
 */
class PrivacyIdentifier @VisibleForTesting constructor() {
    /**
     * Throws on every construction, including through the VisibleForTesting constructor, which
     * leaves the constants as the only usable part.
     */
    init {
        throw UnsupportedOperationException()
    }

    companion object {
        const val ANDROID_ID: String = "andid"
        const val AMAZON_ADS_ID: String = "amzfaid"
        const val GPSAID: String = "gpaid"
        @Deprecated("Don't use this as flurry is getting EOL'd. This would be removed in future versions of the SDK.")
        const val FLURRY_GUID: String = "flurry_guid"
        const val ANDROID_REGISTRATION_ID: String = "android_registration_id"
        const val X_DEVICE_IDENTIFIERS: String = "x-device-identifiers"
        const val YCM_INSTALL_ID: String = "ycm_install_id"
        const val MESSAGING_SDK_DEVICE_ID: String = "messaging_sdk_device_id"
        const val ACCOUNT_KEY_DEVICE_ID: String = "account_key_device_id"
        const val BID: String = "bid"
        const val BCOOKIE: String = "bcookie"
    }
}
