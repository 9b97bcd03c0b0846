/*
 * Reuses all binding of BizConnectCouponItemViewHolder. At creation it only sets the item's width
 * to a fixed dimension resource, so the width does not come from the parent layout.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.pixelSize
import com.yahoo.mobile.client.android.tripledots.R

class DiscoverBizConnectCouponItemViewHolder(
    parent: ViewGroup,
) : BizConnectCouponItemViewHolder(parent) {

    init {
        itemView.updateLayoutParams {
            width = R.dimen.tds_biz_connect_coupon_item_width.pixelSize()
        }
    }
}
