/*
 * A RecyclerView holder for a coupon row, with two ways to bind it. bind(BizConnectUserCoupon)
 * shows a coupon the user holds and keys its state off the redemption status.
 * bind(BizConnectCoupon) shows a coupon on its own and keys its state off whether every copy is
 * redeemed. Both fill the title and the image. Both rely on getCouponStatus, which compares the
 * redeem end timestamp with the current time to label the coupon expired, expiring within three
 * days, or normal. Each branch sets the mask, separator and status-label visibility itself, so a
 * recycled row does not carry state from an earlier bind.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSDateTimeFormat
import com.yahoo.mobile.client.android.tripledots.databinding.TdsItemBizConnectCouponItemListBinding
import com.yahoo.mobile.client.android.tripledots.listener.BizConnectAvatarLoaderListener
import com.yahoo.mobile.client.android.tripledots.model.gql.BizConnectCoupon
import com.yahoo.mobile.client.android.tripledots.model.gql.BizConnectUserCoupon
import com.yahoo.mobile.client.android.tripledots.model.gql.BizConnectUserCouponStatus
import com.yahoo.mobile.client.android.tripledots.model.gql.getImageUrl
import com.yahoo.mobile.client.android.tripledots.utils.loadImage
import com.yahoo.mobile.client.android.tripledots.utils.now
import com.yahoo.mobile.client.android.tripledots.utils.parseEpochTimeInMillis
import com.yahoo.mobile.client.android.tripledots.utils.parseEpochTimeInSec
import com.yahoo.mobile.client.android.tripledots.utils.toTimeText
import java.util.concurrent.TimeUnit

class BizConnectCouponListItemViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(parent.inflateItemView(R.layout.tds_item_biz_connect_coupon_item_list)) {
    /**
     * The result of getCouponStatus, which both bind methods read to decide whether to show the
     * expire-soon marker.
     */
    enum class MyCouponStatus {
        NORMAL,
        EXPIRE_SOON,
        EXPIRED
    }

    companion object {
        /**
         * The expire-soon window, in days. IMAGE_MIN_SIZE is the size passed to getImageUrl in
         * both bind modes.
         */
        private const val DAYS_TO_EXPIRATION = 3
        private const val IMAGE_MIN_SIZE = 120
    }

    private val binding = TdsItemBizConnectCouponItemListBinding.bind(itemView)
    private val avatarLoaderListener = BizConnectAvatarLoaderListener(binding.tdsIvCouponAvatar)

    init {
        eventHub {
            setClickableViews(itemView)
        }
    }

    // return null if failed to retrieve redeemEndTs from coupon
    private fun getCouponStatus(coupon: BizConnectCoupon): MyCouponStatus? {
        // A missing or unparsable end time gives null. Callers then show neither the separator nor
        // the status label, the same as for NORMAL.
        val redeemEndTs = coupon.redeemEndTs?.parseEpochTimeInMillis() ?: return null

        // For example, with the end two days from now, the coupon is not past its end, and now
        // plus three days is later than the end, so it is EXPIRE_SOON. With the end five days away
        // it is NORMAL. An end exactly equal to now is not yet EXPIRED.
        val status = if (now() > redeemEndTs) {
                MyCouponStatus.EXPIRED
            } else if (now() + TimeUnit.DAYS.toMillis(DAYS_TO_EXPIRATION.toLong()) > redeemEndTs) {
                MyCouponStatus.EXPIRE_SOON
            } else {
                MyCouponStatus.NORMAL
            }

        return status
    }

    fun bind(userCoupon: BizConnectUserCoupon) {
        // A user coupon with no coupon inside returns early, and none of the views are updated.
        val coupon = userCoupon.coupon ?: return

        binding.tdsTvCouponEntityTitle.text = coupon.entity?.title
        binding.tdsTvCouponTitle.text = coupon.title
        binding.tdsIvCouponImage.loadImage(coupon.image?.getImageUrl(IMAGE_MIN_SIZE))
        binding.tdsIvCouponAvatar.loadImage(
            coupon.entity?.avatar?.url,
            listener = avatarLoaderListener
        )

        // Only NEVER_REDEEMED gets an enabled title, an unmasked image and the expiry text. Every
        // other status dims the title, masks the image, and hides the expiry, separator and status
        // label.
        when (userCoupon.status) {
            BizConnectUserCouponStatus.NEVER_REDEEMED -> {
                binding.tdsTvCouponTitle.isEnabled = true
                binding.tdsCouponImageMask.visibility = View.GONE
                binding.tdsTvCouponExpireTime.visibility = View.VISIBLE
                binding.tdsTvCouponExpireTime.text = string(
                    R.string.tds_my_coupon_expire,
                    coupon.redeemEndTs?.parseEpochTimeInSec()?.toTimeText(TDSDateTimeFormat.YMDHM)
                )

                // Only EXPIRE_SOON shows the separator and the status label. EXPIRED, NORMAL and
                // null all hide them.
                getCouponStatus(coupon).let { status ->
                    binding.tdsCouponSeparator.visibility = if (status == MyCouponStatus.EXPIRE_SOON) View.VISIBLE else View.GONE
                    binding.tdsTvCouponStatus.run {
                        visibility = if (status == MyCouponStatus.EXPIRE_SOON) View.VISIBLE else View.GONE
                    }
                }
            }
            else -> {
                binding.tdsTvCouponTitle.isEnabled = false
                binding.tdsCouponImageMask.visibility = View.VISIBLE
                binding.tdsTvCouponExpireTime.visibility = View.GONE
                binding.tdsCouponSeparator.visibility = View.GONE
                binding.tdsTvCouponStatus.visibility = View.GONE
            }
        }
    }

    /**
     * Binding to a bare coupon hides the business title and the avatar, leaving the coupon title,
     * image, expiry text and status.
     */
    fun bind(bizConnectCoupon: BizConnectCoupon) {
        binding.tdsTvCouponTitle.text = bizConnectCoupon.title
        binding.tdsIvCouponImage.loadImage(
            bizConnectCoupon.image?.getImageUrl(IMAGE_MIN_SIZE)
        )

        binding.tdsTvCouponEntityTitle.visibility = View.GONE
        binding.tdsIvCouponAvatar.visibility = View.GONE

        binding.tdsTvCouponExpireTime.text =
            string(
                R.string.tds_my_coupon_expire,
                bizConnectCoupon.redeemEndTs?.parseEpochTimeInSec()?.toTimeText(TDSDateTimeFormat.YMDHM)
            )

        // All-redeemed wins over expiry. Even a coupon that expires soon shows the masked image
        // and the limit-exceeded label, in the secondary text colour.
        if (bizConnectCoupon.isAllRedeemed()) {
            binding.tdsCouponImageMask.visibility = View.VISIBLE
            binding.tdsCouponSeparator.visibility = View.VISIBLE
            binding.tdsTvCouponStatus.run {
                visibility = View.VISIBLE
                text = string(R.string.tds_my_coupon_limit_exceeded)
                setTextColor(itemView.context.getStyledAttrs().getColor(R.attr.tdsTextSecondary))
            }
        } else when (getCouponStatus(bizConnectCoupon)) {
            MyCouponStatus.EXPIRE_SOON -> {
                binding.tdsCouponImageMask.visibility = View.GONE
                binding.tdsCouponSeparator.visibility = View.VISIBLE
                binding.tdsTvCouponStatus.run {
                    visibility = View.VISIBLE
                    text = string(R.string.tds_my_coupon_expire_soon)
                    setTextColor(itemView.context.getStyledAttrs().getColor(R.attr.tdsNotiPrimary))
                }
            }
            else -> {
                binding.tdsCouponImageMask.visibility = View.GONE
                binding.tdsCouponSeparator.visibility = View.GONE
                binding.tdsTvCouponStatus.run {
                    visibility = View.GONE
                }
            }
        }
    }
}
