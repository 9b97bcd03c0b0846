/*
 * A parcelable ad break holding its offset, type and id text around one AdSource. Its ad id,
 * creative id and duration are read from that source on each access. vastInfos turns the source's
 * verification entries into VastInfo objects.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.xmldata

import android.os.Parcelable
import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.mediaitemprovider.data.liveinstream.VastInfo
import kotlinx.parcelize.Parcelize

/**
 * Wraps an [AdSource].
 */
@InternalApi
@Parcelize
data class AdBreak constructor(
    val timeOffset: String = "",
    val breakType: String = "",
    val breakId: String = "",
    val adSource: AdSource = AdSource()
) : Parcelable {

    fun getAdMetaData() {}

    val adId: String
        get() = adSource.adId

    val creativeId: String
        get() = adSource.creativeId

    val durationInMS: Long
        get() = adSource.durationInMS

    /**
     * A new list is built on every access, with one VastInfo per verification entry in the same
     * order, taken from its script URL, vendor and parameters. No verification entries give an
     * empty list.
     */
    val vastInfos: List<VastInfo>
        get() {
            val vastInfos =
                mutableListOf<VastInfo>()
            adSource.verification.forEach { verification ->
                val vastInfo = VastInfo(
                    verification.javaScriptResource.jsUrl,
                    verification.vendor,
                    verification.verificationParameters
                )
                vastInfos.add(vastInfo)
            }
            return vastInfos
        }
}
