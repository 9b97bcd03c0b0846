/*
 * Carries the settings passed to PalManagerWrapper.createNonceString.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.pal

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.commondatautils.PalConstants

@InternalApi
data class PalRequestBuilderParams(
    var descriptionURL: String = PalConstants.DescURL.value,
    val omidVersion: String,
    val omidPartnerName: String,
    val omidPartnerVersion: String,
    val playerType: String,
    val playerVersion: String,
    val ppid: String = "",
    val videoPlayerHeight: Int,
    val videoPlayerWidth: Int,
    val willAdAutoPlay: Boolean,
    val willAdPlayMuted: Boolean
) {

}
