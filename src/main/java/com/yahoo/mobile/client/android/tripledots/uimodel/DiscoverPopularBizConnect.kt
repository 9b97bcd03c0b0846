/*
 * Models popular biz-connect list entries as a sealed choice between a see-more tile holding icon
 * URLs and a ranked item.
 */
package com.yahoo.mobile.client.android.tripledots.uimodel

sealed class DiscoverPopularBizConnect {
    data class SeeMore(
        val iconUrls: List<String>
    ): DiscoverPopularBizConnect()

    /**
     * Only rank must be given; every other field defaults to null.
     */
    data class Item(
        val imChannelId: String? = null,
        val title: String? = null,
        val description: String? = null,
        val iconUrl: String? = null,
        val aliasId: String? = null,
        val rank: Int
    ) : DiscoverPopularBizConnect()
}
