/*
 * Holds mutable ad player settings: autoplay, mute state and pixel dimensions, where -1 means a
 * dimension is unknown.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.commondatautils.PalConstants

@InternalApi
data class AdsPlayerInfo(var autoPlay: Boolean = false,
                         var muteState: Boolean = false,
                         var playerHeightPixels: Int = -1,
                         var playerWidthPixels: Int = -1) {

    var experienceName: String = ""
    var playerType: String = PalConstants.PlType.value

    /**
     * True only when both dimensions are still -1, so a player with just one dimension set counts
     * as having dimension info.
     */
    fun hasNoDimensionInfo(): Boolean {
        return playerHeightPixels == -1 && playerWidthPixels == -1
    }
}
