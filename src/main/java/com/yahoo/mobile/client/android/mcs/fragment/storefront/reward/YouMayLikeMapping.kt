/*
 * Converts prism item data into the YouMayLike UI model by delegating entirely to its
 * fromDataModel factory.
 */
package com.yahoo.mobile.client.android.mcs.fragment.storefront.reward

import com.yahoo.mobile.client.android.mcs.model.YouMayLikePrismItems
import com.yahoo.mobile.client.android.mcs.uimodel.StoreFrontRewardUiModel

private fun mapYouMayLikeItems(items: YouMayLikePrismItems): StoreFrontRewardUiModel.YouMayLike {
    return StoreFrontRewardUiModel.YouMayLike.fromDataModel(items)
}
