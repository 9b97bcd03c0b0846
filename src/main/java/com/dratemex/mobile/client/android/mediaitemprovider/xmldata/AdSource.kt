/*
 * A parcelable ad source that pairs an id with its VASTAdData. Its ad id, creative id, duration
 * and verification list are read from vastAdData on each access rather than copied.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.xmldata

import android.os.Parcelable
import com.dratemex.mobile.client.android.InternalApi
import kotlinx.parcelize.Parcelize

@InternalApi
@Parcelize
data class AdSource(
    val id: String = "",
    val vastAdData: VASTAdData = VASTAdData()
) : Parcelable {
    val adId: String
        get() = vastAdData.adId

    val creativeId: String
        get() = vastAdData.creativeId

    val durationInMS: Long
        get() = vastAdData.durationInMS

    val verification: List<Verification>
        get() = vastAdData.verification
}
