/*
 * Adapts the fragment's handleClickTotalLookItem to a function type that takes the clicked item
 * and its position.
 */
package com.yahoo.mobile.client.android.mcs.fragment.storefront.reward

import com.yahoo.mobile.client.android.mcs.uimodel.BannerPromotionItemUiModel

internal class TotalLookItemClickHandler(
    private val fragment: MCSStoreFrontRewardFragment,
) : (BannerPromotionItemUiModel, Int) -> Unit {
    override fun invoke(item: BannerPromotionItemUiModel, position: Int) {
        fragment.handleClickTotalLookItem(item, position)
    }
}
