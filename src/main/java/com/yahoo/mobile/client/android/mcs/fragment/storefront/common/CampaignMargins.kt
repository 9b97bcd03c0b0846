/*
 * Parcelable bottom and right margins for a campaign, both defaulting to zero.
 */
package com.yahoo.mobile.client.android.mcs.fragment.storefront.common

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CampaignMargins(
    val bottom: Int = 0,
    val right: Int = 0
) : Parcelable
