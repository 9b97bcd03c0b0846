/*
 * Parcelable record of one HLS midroll ad break, holding its id, duration in milliseconds, a class
 * name and a reassignable AdBreak.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data.hls

import android.os.Parcelable
import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.mediaitemprovider.data.liveinstream.AdMetadataData
import com.dratemex.mobile.client.android.mediaitemprovider.data.text.AdMetadata
import com.dratemex.mobile.client.android.mediaitemprovider.xmldata.AdBreak
import kotlinx.parcelize.Parcelize

@InternalApi
@Parcelize
data class HlsMidrollAdBreak(
        val id: String,
        val durationMs: Long,
        val className: String,
        var adBreak: AdBreak
): Parcelable {
    /**
     * Computed on each read and not a constructor property, so Parcelize does not write it, and it
     * always returns AdMetadataData.empty whatever adBreak holds.
     */
    val adMetadata : AdMetadata
        get() = AdMetadataData.empty
}
