/*
 * Gson model that pairs an ids string with an AudioInput. Both fields have defaults, so
 * AudioRequest() builds a complete request with blank ids.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data

import com.google.gson.annotations.SerializedName
import com.dratemex.mobile.client.android.InternalApi

@InternalApi
data class AudioRequest(

        @SerializedName("ids") val ids: String = "",
        @SerializedName("audioInput") val audioInput: AudioInput = AudioInput()
)
