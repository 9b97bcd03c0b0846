/*
 * Defines the closed set of rows a discover list can show, each tagged with a string id. Data
 * classes carry their row's payload, while objects stand for rows that need no data. An extension
 * on P13nItem picks a link out of the item's last message content by position.
 */
package com.yahoo.mobile.client.android.tripledots.uimodel

import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCarousel
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCollection
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentText
import com.yahoo.mobile.client.android.tripledots.model.gql.DsDailyCheckIn
import com.yahoo.mobile.client.android.tripledots.model.gql.ExploreNtkBanner
import com.yahoo.mobile.client.android.tripledots.model.gql.ExploreNtkBannerAd
import com.yahoo.mobile.client.android.tripledots.model.gql.ExploreTopic

/**
 * Most kinds pass a fixed id, so two rows of the same kind share one id; only Topic and P13nItem
 * derive theirs from the payload.
 */
sealed class DiscoverItem(val id: String) {

    data class NtkBanner(
        val banners: List<ExploreNtkBanner> = emptyList(),
        val ad: ExploreNtkBannerAd? = null
    ) : DiscoverItem("NtkBanner")

    /**
     * Falls back to "Topic" when the banner or its alias is null, so such topics all share that
     * id.
     */
    data class Topic(val topic: ExploreTopic) : DiscoverItem(topic.banner?.alias ?: "Topic")

    data class PopularBizConnect(val items: List<DiscoverPopularBizConnect> = emptyList()) : DiscoverItem("PopularBizConnect")

    /**
     * The id is "PopularCoupons", not the class name, unlike most other kinds.
     */
    data class BizConnectCoupon(val items: List<DiscoverBizConnectCoupon> = emptyList()) : DiscoverItem("PopularCoupons")
    data class StoreCouponCampaign(val items: List<DiscoverStoreCoupon> = emptyList()) : DiscoverItem("StoreCouponCampaign")

    object P13nHeader : DiscoverItem("P13nHeader")

    /**
     * A null entity id falls back to "P13nItem".
     */
    data class P13nItem(val item: DiscoverP13nItem) : DiscoverItem(item.entity.id ?: "P13nItem")
    data class P13nRecommendation(val items: List<DiscoverP13nItem>) : DiscoverItem("P13nRecommendation")

    object P13nBanner : DiscoverItem("P13nBanner")

    data class PopularCategories(val categories: List<DiscoverPopularCategory>) : DiscoverItem("PopularCategories")

    object Promotion : DiscoverItem("Promotion")

    data class Carousel(
        val dailyCheckIn: DsDailyCheckIn? = null
    ) : DiscoverItem("Carousel")

    object Onboarding : DiscoverItem("Onboarding")
}

/**
 * Text content ignores index and yields its first link. Collection and carousel content yield the
 * block at index, or null when index is out of range. A missing last message or any other content
 * type gives null.
 */
fun DiscoverItem.P13nItem.getLink(index: Int): String? {
    return when (val content = item.entity.lastMessage?.content) {
        is TDSMessageContentText -> content.links?.firstOrNull()?.link
        is TDSMessageContentCollection -> content.blocks.getOrNull(index)?.link
        is TDSMessageContentCarousel -> content.blocks.getOrNull(index)?.link
        else -> null
    }
}
