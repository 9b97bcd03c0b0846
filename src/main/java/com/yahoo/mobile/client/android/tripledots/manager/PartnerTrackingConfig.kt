package com.yahoo.mobile.client.android.tripledots.manager

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Represents config for partner tracking.
 */
@Parcelize
data class PartnerTrackingConfig(
    val properties: List<PartnerTrackingProperty>?
) : Parcelable {
    /**
     * Represents property and its sampling.
     */
    @Parcelize
    data class PartnerTrackingProperty(
        val property: String?,
        val sampling: Int?
    ) : Parcelable
}
