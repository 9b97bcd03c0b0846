package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model

data class TaboolaNativeAd (
    val placement: TaboolaApiPlacementResponse? = null
) : TaboolaAd() {

    /**
     * Sorts each item's thumbnails in place on construction, so readers see the largest area
     * first.
     */
    init {
        // Items or thumbnail lists that are null are skipped without error.
        placement?.list?.forEach { listItem ->
            listItem.thumbnail?.sortByDescending {
                // sort thumbnails by area, largest first; a missing width or height counts as 1
                (it.width ?: 1) * (it.height ?: 1)
            }
        }
    }

}
