/*
 * A RecyclerView holder for a coupon card that shows the business name, the coupon title and the
 * avatar, plus an action button. The button's label, icon and enabled state follow the acquire
 * status and whether the user is a friend. bindTo fills the text and image and then hands off to
 * updateCouponStatus. updateCouponStatus can also be called alone to refresh only the button, for
 * example after an acquire request, without reloading the text or the avatar. Both the card and
 * the button are registered with the event hub once, when the holder is built.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.databinding.TdsBizConnectCouponItemBinding
import com.yahoo.mobile.client.android.tripledots.listener.BizConnectAvatarLoaderListener
import com.yahoo.mobile.client.android.tripledots.model.gql.BizConnectCouponAcquireStatus
import com.yahoo.mobile.client.android.tripledots.uimodel.DiscoverBizConnectCoupon
import com.yahoo.mobile.client.android.tripledots.utils.loadImage

open class BizConnectCouponItemViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(parent.inflateItemView(R.layout.tds_biz_connect_coupon_item)) {

    private val binding = TdsBizConnectCouponItemBinding.bind(itemView)
    /**
     * Built once per holder and reused for every avatar load on this card.
     */
    private val avatarLoaderListener = BizConnectAvatarLoaderListener(binding.tdsIvBizConnectCouponAvatar)

    /**
     * Both the whole card and the action button are registered as click sources here, once per
     * holder rather than on every bind.
     */
    init {
        eventHub {
            setClickableViews(itemView, binding.tdsBtnBizConnectCouponAction)
        }
    }

    /**
     * The background and the button change together. true gives the default background and an
     * activated, enabled button. false gives the disabled background and a button that ignores
     * taps.
     */
    private fun setItemActivated(isActivated: Boolean) {
        if (isActivated) {
            binding.tdsVgBizConnectCouponContainer.setBackgroundResource(R.drawable.tds_bg_biz_connect_coupon_default)
        } else {
            binding.tdsVgBizConnectCouponContainer.setBackgroundResource(R.drawable.tds_bg_biz_connect_coupon_disabled)
        }
        binding.tdsBtnBizConnectCouponAction.run {
            this.isActivated = isActivated
            this.isEnabled = isActivated
        }
    }

    fun bindTo(item: DiscoverBizConnectCoupon.Item) {
        val coupon = item.coupon
        binding.tdsTvBizConnectCouponName.text = coupon.entity?.title
        binding.tdsTvBizConnectCouponTitle.text = coupon.title
        binding.tdsIvBizConnectCouponAvatar.loadImage(
            coupon.entity?.avatar?.url,
            listener = avatarLoaderListener
        )
        updateCouponStatus(item.acquireStatus, item.isFriend)
    }

    /**
     * A null status, or any value not listed, takes the else branch. For example, status null with
     * isFriend false shows the add-friend label on an enabled button. Only LIMIT_EXCEEDED disables
     * the card.
     */
    fun updateCouponStatus(status: BizConnectCouponAcquireStatus.Status?, isFriend: Boolean) {
        when (status) {
            BizConnectCouponAcquireStatus.Status.ACQUIRING -> {
                setItemActivated(true)
                binding.tdsBtnBizConnectCouponAction.run {
                    text = string(R.string.tds_discover_biz_connect_coupon_acquired)
                    // Only ACQUIRING puts the check icon at the start of the button. Every other
                    // branch clears the compound drawables, so a recycled holder does not keep an
                    // icon from an earlier bind.
                    setCompoundDrawablesWithIntrinsicBounds(R.drawable.tds_vt_ic_biz_connect_check, 0, 0, 0)
                }
            }
            BizConnectCouponAcquireStatus.Status.ALREADY_ACQUIRED -> {
                setItemActivated(true)
                binding.tdsBtnBizConnectCouponAction.run {
                    text = string(R.string.tds_discover_biz_connect_coupon_redeem)
                    setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                }
            }
            BizConnectCouponAcquireStatus.Status.LIMIT_EXCEEDED -> {
                setItemActivated(false)
                binding.tdsBtnBizConnectCouponAction.run {
                    text = string(R.string.tds_discover_biz_connect_coupon_limit_exceeded)
                    setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                }
            }
            else -> {
                setItemActivated(true)
                binding.tdsBtnBizConnectCouponAction.run {
                    // With no status yet, the label depends on friendship: friends see the acquire
                    // label, and others see the add-friend label.
                    text = if (isFriend) {
                        string(R.string.tds_discover_biz_connect_coupon_acquire)
                    } else {
                        string(R.string.tds_discover_biz_connect_coupon_add_friend)
                    }
                    setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                }
            }
        }
    }
}
