/*
 * Groups the given products under each campaign they carry and collects images per campaign. It
 * then queues one campaign ad for each search result campaign that hasAllocated does not report
 * and that has at least one collected image, in searchResult order. onAppendExcludeIds reports
 * each queued ad's campaign id.
 */
package com.yahoo.mobile.client.android.monocle.ads

import com.yahoo.mobile.client.android.monocle.model.MNCCampaign
import com.yahoo.mobile.client.android.monocle.model.MNCImageDimensions
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult

/**
 * AdsQueue for Campaign DD ads, built from the given ads products.
 */
class AdsQueueForCampaignDd(
    session: DistinctAdsQueue.Session,
    products: List<MNCProduct>,
    searchResult: MNCSearchResult
) : DistinctAdsQueue(session) {

    /**
     * Insertion-ordered; a product with several campaigns is added to each campaign's list.
     */
    private val campaignIdToProductsMap = LinkedHashMap<String, MutableList<MNCProduct>>()
    private val campaignIdToImagesMap = LinkedHashMap<String, MutableList<MNCImageDimensions>>()

    init {
        products.forEach { product ->
            product.campaigns.forEach { campaign ->
                campaignIdToProductsMap.getOrPut(campaign.id) { mutableListOf() }.add(product)
            }
        }

        // For example, campaign X on products P1 and P2 gets P1's images followed by P2's.
        campaignIdToProductsMap.forEach { (campaignId, productList) ->
            val imageList = mutableListOf<MNCImageDimensions>()
            productList.forEach { product ->
                imageList.addAll(product.getImages(2))
            }

            campaignIdToImagesMap[campaignId] = imageList
        }

        // Campaigns that appear only in products, not in searchResult.campaigns, are never queued.
        searchResult.campaigns.asSequence().filterNot { hasAllocated(it.id) }.forEach { campaign ->
            val imageList = campaignIdToImagesMap[campaign.id]
            if (imageList.isNullOrEmpty()) {
                return@forEach
            }
            // Each ad carries a copy of the campaign whose images are replaced by each collected
            // image's maxWidthImage, with nulls dropped.
            this += MNCProduct.Builder().setId("campaign_dd")
                .setCampaigns(listOf(campaign.copy(images = imageList.mapNotNull { it.maxWidthImage })))
                .build()
        }
    }

    /**
     * Expects the holder to be an MNCProduct built above, whose campaign list holds a single
     * campaign. Its id is the one added.
     */
    override fun onAppendExcludeIds(excludeIds: MutableSet<String>, adsHolder: Any) {
        val productAds = adsHolder as MNCProduct
        excludeIds.add(productAds.campaigns.first().id)
    }
}
