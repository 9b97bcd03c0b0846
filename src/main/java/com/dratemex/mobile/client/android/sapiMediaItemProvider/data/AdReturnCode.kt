package com.dratemex.mobile.client.android.sapiMediaItemProvider.data

/**
 * Ad return code options.
 */
enum class AdReturnCode(val value: Int) {
    /**
     * Each code carries its numeric value, for example AD_ERROR is 106.
     */
    NO_AD_RESPONSE(1),

    AD_RESPONSE(2),

    AD_ERROR(106),

}
