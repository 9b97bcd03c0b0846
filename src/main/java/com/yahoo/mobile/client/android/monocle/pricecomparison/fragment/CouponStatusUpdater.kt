/*
 * Applies a new status to one coupon and refreshes its view holder, skipping both when the status
 * is unchanged.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.fragment

import com.yahoo.mobile.client.android.monocle.model.MNCDynamicCoupon
import com.yahoo.mobile.client.android.monocle.pricecomparison.adapter.holder.MNCYahooCouponDdViewHolder

class CouponStatusUpdater(
    private val dynamicCoupon: MNCDynamicCoupon,
    private val holder: MNCYahooCouponDdViewHolder
)
{

    suspend operator fun invoke(status: MNCDynamicCoupon.Status)
    {
        // Repeating the current status does nothing, so the holder is redrawn only on a real
        // change.
        if (dynamicCoupon.status != status)
        {
            dynamicCoupon.status = status
            holder.updateCouponStatus(dynamicCoupon.status)
        }
    }
}
