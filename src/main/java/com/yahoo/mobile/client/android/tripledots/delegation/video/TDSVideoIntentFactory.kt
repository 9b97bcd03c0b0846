package com.yahoo.mobile.client.android.tripledots.delegation.video

import android.content.Context
import android.content.Intent

/**
 * Create the Intent for TDS Video Player Activity.
 *
 * @param videoUrl TDS Video Url
 * @param videoState TDS Video State, default is null
 * @param playerStyle TDS Player style
 *
 * @return Intent to TDS Video Player Activity
 */
interface TDSVideoIntentFactory {
    /**
     * @param videoState This can be used to provide some state during initialization.
     */
    fun createIntent(
        context: Context, videoUrl: String, videoState: TDSVideoState? = null,
        playerStyle: TDSPlayerStyle? = null,
    ): Intent
}
