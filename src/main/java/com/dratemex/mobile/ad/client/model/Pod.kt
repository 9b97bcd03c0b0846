package com.dratemex.mobile.ad.client.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A pod of a break: the ads played together in one slot. The playback values are those of the
 * first ad; a pod with no ads reads as not skippable with empty urls.
 */
@Parcelize
data class Pod(val ads: List<Ad> = emptyList(), val label: String = "", val resolved: Boolean = false) : Parcelable {

    val skipOffset: Float get() = ads.firstOrNull()?.skipOffset ?: -1f

    val clickThroughUrl: String get() = ads.firstOrNull()?.clickThroughUrl ?: ""

    val firstMediaUrl: String get() = ads.firstOrNull()?.mediaFiles?.firstOrNull()?.url ?: ""
}
