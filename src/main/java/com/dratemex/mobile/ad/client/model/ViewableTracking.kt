/*
 * Parcelable pairing of a viewability rule with its tracking URLs, so it can be passed between
 * Android components.
 */
package com.dratemex.mobile.ad.client.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ViewableTracking(
    val rule: ViewabilityRule = ViewabilityRule(),
    val urls: List<String> = emptyList()
): Parcelable {

    companion object {
        /**
         * Builds the same value as the no-argument constructor defaults.
         */
        fun createEmpty() = ViewableTracking(ViewabilityRule(), emptyList())
    }
}
