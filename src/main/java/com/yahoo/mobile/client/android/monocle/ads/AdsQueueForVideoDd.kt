/*
 * Builds a queue of video ad items from a product list when constructed, adding only products that
 * pass every check in createVideoDdOrNull, and gives the base queue each item's product id through
 * onAppendExcludeIds.
 */
package com.yahoo.mobile.client.android.monocle.ads

import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCProductStatus
import com.yahoo.mobile.client.android.monocle.model.VideoDd
import com.yahoo.mobile.client.android.monocle.model.productStatus

class AdsQueueForVideoDd(session: Session, products: List<MNCProduct>) : DistinctAdsQueue<VideoDd>(session) {

    init {
        for (product in products) {
            // A product that fails any check is skipped, so an empty or fully rejected list adds
            // nothing here.
            val adItem = createVideoDdOrNull(product) ?: continue
            this += adItem
        }
    }

    private fun createVideoDdOrNull(product: MNCProduct): VideoDd? {
        // Only products that carry a video highlight event qualify
        product.events.firstOrNull { event -> event.isVideoHighlight } ?: return null
        // Picks the first gateway video whose URL has the required prefix; a null video list
        // counts as empty, and finding no match drops the product.
        val video = (product.videos ?: emptyList())
            .asSequence()
            .filter { it.type == "video_gateway" }
            .filter { it.url.startsWith("https://video-cdn.example/") }
            .constrainOnce()
            .toList()
            .firstOrNull() ?: return null
        if (product.productStatus != MNCProductStatus.Online) {
            return null
        }
        // Requires at least two entries back from getImages(2).
        if (product.getImages(2).size < 2) {
            return null
        }
        return VideoDd(product, video)
    }

    override fun onAppendExcludeIds(excludeIds: MutableSet<String>, adsHolder: VideoDd) {
        excludeIds.add(adsHolder.product.id)
    }
}
