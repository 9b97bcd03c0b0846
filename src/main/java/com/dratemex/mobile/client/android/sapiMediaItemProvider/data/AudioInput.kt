/*
 * Gson model that wraps one VideoConfig under the JSON key videoConfig, with an empty VideoConfig
 * as the default.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data

import com.google.gson.annotations.SerializedName
import com.dratemex.mobile.client.android.InternalApi

@InternalApi
data class AudioInput(
        @SerializedName("videoConfig") val videoConfig: VideoConfig = VideoConfig()
)
