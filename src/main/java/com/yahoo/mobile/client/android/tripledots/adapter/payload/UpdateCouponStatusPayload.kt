/*
 * Payload that pushes a coupon's acquire status into whichever of two coupon holder types receives
 * it. The caller passes in a holder, and applyTo chooses the update call by checking the holder's
 * runtime type.
 */
package com.yahoo.mobile.client.android.tripledots.adapter.payload

import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.tripledots.holder.BizConnectCouponItemViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.DiscoverBizConnectCouponViewHolder
import com.yahoo.mobile.client.android.tripledots.model.gql.BizConnectCouponAcquireStatus

class UpdateCouponStatusPayload(
    private val acquireStatus: BizConnectCouponAcquireStatus,
    private val isFriend: Boolean = false
) {

    /**
     * DiscoverBizConnectCouponViewHolder receives the whole status object.
     * BizConnectCouponItemViewHolder receives only its status field plus isFriend, which defaults
     * to false. Any other holder is left unchanged.
     */
    fun applyTo(holder: RecyclerView.ViewHolder) {
        if (holder is DiscoverBizConnectCouponViewHolder) {
            holder.updateCouponStatus(acquireStatus)
        } else if (holder is BizConnectCouponItemViewHolder) {
            holder.updateCouponStatus(acquireStatus.status, isFriend)
        }
    }
}
