/*
 * Holds the ad unit, size list, custom targeting and URLs for a GAM request.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.model

import com.google.android.gms.ads.AdSize
import com.quatador.mobile.ads.sponsoredmoments.Global

data class GAMAdConfig(
    val adUnitString: String,
    val adUnitQueueName: String,
    val adSizeList: ArrayList<AdSize>,
    val customTarget: HashMap<String, ArrayList<String>>,
    val humanScriptUrl: String,
    val pageUrl: String
) {
    /**
     * Construction needs Global.shared to be ready and hands over the mutable adSizeList, which
     * gamUtils can change.
     */
    init {
        Global.shared.gamUtils.addPreDefinedAdSizeForE2ETemplate(
            adUnitString,
            adUnitQueueName,
            adSizeList
        )
    }
}
