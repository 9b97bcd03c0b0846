package com.yahoo.mobile.client.android.mcs.holder.reward.coupon

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.mcs.core.R
import com.yahoo.mobile.client.android.mcs.core.databinding.McsItemRewardCouponsItemBinding
import com.yahoo.mobile.client.android.mcs.ui.MCSCouponView
import com.yahoo.mobile.client.android.mcs.uimodel.coupon.AcquireCouponItem

/**
 * A coupon cell. Its style and status are derived from the coupon flags on each bind.
 */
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
        couponView.setStyle(MCSCouponView.Style.TEXT)
        couponView.setAcquiredStyle(MCSCouponView.Style.IMAGE)
        couponView.setOnCouponClickListener(object : MCSCouponView.OnCouponClickListener {
            override fun onClick(acquireCouponItem: AcquireCouponItem, status: MCSCouponView.Status) {
                // A click made while the holder has no adapter position, for example during
                // removal, is dropped.
                bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let {
                    val rootPosition = findRootAdapterPositionAction.invoke()
                    // Only ACQUIRABLE routes to the acquire action. Every other status counts as a
                    // plain item click.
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
            // The first matching flag wins. For example, a coupon that is both used and out of
            // stock shows USED. One that is both out of stock and ended shows EMPTIED.
            when {
                coupon.isUsed -> {
                    setStyle(MCSCouponView.Style.IMAGE)
                    setStatus(MCSCouponView.Status.USED)
                }
                coupon.isOutOfStock -> {
                    setStyle(MCSCouponView.Style.TEXT)
                    setStatus(MCSCouponView.Status.EMPTIED)
                }
                coupon.isAcquireStop || coupon.isAcquireEnd -> {
                    setStyle(MCSCouponView.Style.TEXT)
                    setStatus(MCSCouponView.Status.FINISHED)
                }
                !coupon.isAcquireStart -> {
                    setStyle(MCSCouponView.Style.TEXT)
                    setStatus(MCSCouponView.Status.NOT_YET_START)
                }
                coupon.isNewUser -> {
                    setStyle(MCSCouponView.Style.TEXT)
                    setStatus(MCSCouponView.Status.NEW_USER)
                }
                coupon.isAcquirable -> {
                    setStyle(MCSCouponView.Style.TEXT)
                    setStatus(MCSCouponView.Status.ACQUIRABLE)
                }
                else -> {
                    setStyle(MCSCouponView.Style.IMAGE)
                    setStatus(MCSCouponView.Status.ACQUIRED)
                }
            }
        }
    }

    /**
     * Changes only the status. The coupon and style from the last bind stay as they are.
     */
    fun updateStatus(status: MCSCouponView.Status) {
        couponView.setStatus(status)
    }
}
