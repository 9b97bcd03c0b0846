/*
 * Shows one store coupon card with the store avatar, title, description, a discount line and up to
 * three product thumbnails. The styling changes when the item is marked as a friend. The three
 * image views and one loader listener per view are created once in init and reused on every bind,
 * paired by index. getHolderAlignHeight reuses this holder to bind and measure every coupon in a
 * list. Its result can be passed to setHeight so that cards share the tallest height.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.databinding.TdsStoreCouponItemBinding
import com.yahoo.mobile.client.android.tripledots.listener.BizConnectAvatarLoaderListener
import com.yahoo.mobile.client.android.tripledots.uimodel.DiscoverStoreCoupon
import com.yahoo.mobile.client.android.tripledots.utils.loadAdultImage
import com.yahoo.mobile.client.android.tripledots.utils.loadImage

open class StoreCouponItemViewHolder(
    parent: ViewGroup
) : RecyclerView.ViewHolder(parent.inflateItemView(R.layout.tds_store_coupon_item)) {
    private val binding = TdsStoreCouponItemBinding.bind(itemView)
    private val productImageViews = mutableListOf<ImageView>()
    /**
     * Kept in step with productImageViews, so the listener at index i serves the image view at
     * index i.
     */
    private val productImageViewLoaderListeners = mutableListOf<BizConnectAvatarLoaderListener>()
    private val avatarLoaderListener = BizConnectAvatarLoaderListener(binding.tdsStoreCouponAvatar)

    init {
        eventHub {
            setClickableViews(itemView)
        }

        productImageViews.add(binding.tdsStoreCouponProduct1)
        productImageViews.add(binding.tdsStoreCouponProduct2)
        productImageViews.add(binding.tdsStoreCouponProduct3)

        for (productImageView in productImageViews) {
            productImageViewLoaderListeners.add(BizConnectAvatarLoaderListener(productImageView))
        }
    }

    fun bindTo(item: DiscoverStoreCoupon.DiscoverStoreCouponItem) {
        binding.tdsStoreCouponFriendAdded.isVisible = item.isFriend

        // The selected state marks friend cards, so state-dependent drawables in the layout can
        // switch.
        binding.tdsBgStoreCoupon.isSelected = item.isFriend
        binding.tdsStoreCouponDiscountAmount.isSelected = item.isFriend

        val layoutParams = binding.tdsStoreCouponDiscountAmount.layoutParams
        if (layoutParams is ViewGroup.MarginLayoutParams) {
            // Friend cards use a 10 dp top margin for the discount line and other cards use 20 dp.
            layoutParams.topMargin = if (item.isFriend) {
                getDpInt(value = 10)
            } else {
                getDpInt(value = 20)
            }
        }
        // Reassigning the params makes the view apply the new margin.
        binding.tdsStoreCouponDiscountAmount.layoutParams = layoutParams

        binding.tdsStoreCouponDiscountAmount.text = string(
            R.string.tds_discover_store_coupon_discount_amount,
            item.discountAmount
        )
        binding.tdsStoreCouponAvatar.loadImage(item.iconUrl, listener = avatarLoaderListener)
        binding.tdsStoreCouponTitle.text = item.title
        binding.tdsStoreCouponDescription.text = item.description

        // All thumbnails are hidden first, so a recycled holder keeps no products from an earlier
        // coupon.
        for (productImageView in productImageViews) {
            productImageView.isVisible = false
        }
        // At most three products are shown, one per image view. With two products, indexes 0 and 1
        // are shown and the third view stays hidden. A null product list leaves all three hidden.
        item.products?.products?.take(3)?.forEachIndexed { index, couponProductInfo ->
            val url = couponProductInfo.productImages?.getOrNull(0)?.small?.url
            // The url is taken from the first product image's small size and may be null.
            val productImageView = productImageViews[index]
            productImageView.isVisible = true
            // Adult products go through the separate adult image loader but share the same
            // per-index listener.
            if (couponProductInfo.isAdult) {
                productImageView.loadAdultImage(url = url, statusListener = productImageViewLoaderListeners[index])
            } else {
                productImageView.loadImage(url = url, listener = productImageViewLoaderListeners[index])
            }
        }
    }

    // Binds each coupon item in turn and returns the tallest measured height
    fun getHolderAlignHeight(list: List<DiscoverStoreCoupon>): Int {
        var maxHeight = 0
        // The item is measured at its own width, so text wraps as it does in the list.
        val itemWidth = itemView.layoutParams?.width?.takeIf { it > 0 } ?: itemView.width
        // When no width is known yet, the item is measured unconstrained, so its text may wrap
        // differently than in the list.
        val wSpec = if (itemWidth > 0) {
            View.MeasureSpec.makeMeasureSpec(itemWidth, View.MeasureSpec.EXACTLY)
        } else {
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        }
        // An unconstrained height lets measuredHeight report the content's natural height.
        val hSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        // Cells that are not coupon items are skipped, and a list without any returns 0.
        // Afterwards the holder stays bound to the last coupon item it measured.
        for (cell in list) {
            if (cell is DiscoverStoreCoupon.DiscoverStoreCouponItem) {
                this.bindTo(cell)
                this.itemView.measure(wSpec, hSpec)
                if (this.itemView.measuredHeight > maxHeight) {
                    maxHeight = this.itemView.measuredHeight
                }
            }
        }
        return maxHeight
    }

    fun setHeight(height: Int) {
        // Expects itemView to already have layout params, which are changed in place and
        // reassigned so the fixed height takes effect.
        val layoutParams = itemView.layoutParams
        layoutParams.height = height
        itemView.layoutParams = layoutParams
    }
}
