/*
 * Gson model for a JSON object whose hls_ext_x_daterange_cue_prefixes array is read back as a
 * non-null list, empty when the array is absent or null.
 */
package com.dratemex.mobile.client.android.unifiedplayer.ui

import com.google.gson.annotations.SerializedName
import com.dratemex.mobile.client.android.InternalApi

@InternalApi
class HlsExtXDateRangeCuePrefix {
    @SerializedName("hls_ext_x_daterange_cue_prefixes")
    private var hlsExtXDateRangeCuePrefixes: List<String>? = emptyList<String>()

    fun getHlsExtXDataRangeCuePrefixes(): List<String> = hlsExtXDateRangeCuePrefixes ?: emptyList()
}
