/*
 * Shows one coupon through an MCSCouponView and routes its taps to OnCouponItemClickListener. bind
 * picks a display style and status from the coupon's flags. The click callback set in init reads
 * the status it is given to choose between the acquire action and a plain item click. updateStatus
 * lets a caller change the status without rebinding, and it leaves the style untouched.
 */
package com.yahoo.mobile.client.android.mcs.holder.reward.coupon

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.mcs.core.R
import com.yahoo.mobile.client.android.mcs.core.databinding.McsItemRewardCouponsItemBinding
import com.yahoo.mobile.client.android.mcs.ui.MCSCouponView
import com.yahoo.mobile.client.android.mcs.uimodel.coupon.AcquireCouponItem

internal class StoreFrontRewardCouponItemViewHolder(
    parent: ViewGroup,
    listener: OnCouponItemClickListener,
    private val findRootAdapterPositionAction: () -> Int,
) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(
        R.layout.mcs_item_reward_coupons_item,
        parent,
        false
    )
) {

    private val binding = McsItemRewardCouponsItemBinding.bind(itemView)

    private val couponView: MCSCouponView = binding.mcsCouponRootView

    init {
        couponView.style = MCSCouponView.Style.TEXT
        couponView.acquiredStyle = MCSCouponView.Style.IMAGE
        couponView.onCouponClickListener = (object : MCSCouponView.OnCouponClickListener {
            override fun onClick(acquireCouponItem: AcquireCouponItem, status: MCSCouponView.Status) {
                // A holder that is being removed or is not yet bound reports NO_POSITION, and the
                // tap is dropped so no listener gets a stale index.
                bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let {
                    // The outer position is fetched when the tap happens rather than captured at
                    // creation, because the row may have moved since then.
                    val rootPosition = findRootAdapterPositionAction.invoke()
                    // Only ACQUIRABLE goes to the acquire action. Every other status, including
                    // ACQUIRED and USED, is reported as an item click.
                    if (status == MCSCouponView.Status.ACQUIRABLE) {
                        listener.onAcquireActionClick(acquireCouponItem, rootPosition, it)
                    } else {
                        listener.onCouponItemClick(acquireCouponItem, rootPosition, it)
                    }
                }
            }
        })
    }

    fun bind(coupon: AcquireCouponItem) {
        binding.mcsCouponRootView.apply {
            setCoupon(coupon)
            // Branches are checked top to bottom and the first match wins. A coupon that is both
            // used and out of stock shows USED, and a coupon that has not started shows
            // NOT_YET_START even if it would also qualify as NEW_USER.
            when {
                coupon.isUsed -> {
                    style = MCSCouponView.Style.IMAGE
                    status = MCSCouponView.Status.USED
                }
                coupon.isOutOfStock -> {
                    style = MCSCouponView.Style.TEXT
                    status = MCSCouponView.Status.EMPTIED
                }
                coupon.isAcquireStop || coupon.isAcquireEnd -> {
                    style = MCSCouponView.Style.TEXT
                    status = MCSCouponView.Status.FINISHED
                }
                !coupon.isAcquireStart -> {
                    style = MCSCouponView.Style.TEXT
                    status = MCSCouponView.Status.NOT_YET_START
                }
                coupon.isNewUser() -> {
                    style = MCSCouponView.Style.TEXT
                    status = MCSCouponView.Status.NEW_USER
                }
                coupon.isAcquirable() -> {
                    style = MCSCouponView.Style.TEXT
                    status = MCSCouponView.Status.ACQUIRABLE
                }
                else -> {
                    style = MCSCouponView.Style.IMAGE
                    status = MCSCouponView.Status.ACQUIRED
                }
            }
        }
    }

    fun updateStatus(status: MCSCouponView.Status) {
        couponView.status = status
    }
}
