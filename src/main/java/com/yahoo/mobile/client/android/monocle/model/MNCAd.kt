package com.yahoo.mobile.client.android.monocle.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Ad flags of a product: which paid placements (highlight, top, hot, dynamic, shopping) it holds.
 */
@Parcelize data class MNCAd(
    var isHighlight: Boolean = false,
    var isTopAD: Boolean = false,
    var isAD: Boolean = false,
    var isDynamicAD: Boolean = false,
    var isShoppingAd: Boolean = false,
    var isRefurbished: Boolean = false,
    /** Text of a custom ad tag, shown before the top/hot ad tags when set. */
    var customAd: String? = null,
) : Parcelable {
    class Builder {
        private val ad = MNCAd()
        fun build() = ad
        fun setIsHighlight(isHighlight: Boolean) = apply { ad.isHighlight = isHighlight }
        fun setIsTopAd(isTopAd: Boolean) = apply { ad.isTopAD = isTopAd }
        fun setIsAd(isAd: Boolean) = apply { ad.isAD = isAd }
        fun setIsDynamicAD(isDynamicAD: Boolean) = apply { ad.isDynamicAD = isDynamicAD }
    }

    /** True when the ad is of a kind that tracking reports as a target type (see TrackEvent.withTargetType). */
    val isActive: Boolean get() = isTopAD || isAD || isHighlight || isDynamicAD
}
