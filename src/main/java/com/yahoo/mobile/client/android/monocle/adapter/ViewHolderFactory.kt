/*
 * Builds RecyclerView view holders for search result products, merchants and several "Dd" cards.
 * Product cells are inflated from a shared grid or list layout. Their optional parts, held as
 * ViewStubs, are then inflated according to a MonocleItemStyle made from the display mode, and an
 * optional item decorator can add custom views. Merchant layouts gain a promotion stub only while
 * a config flag is on, and smart collection cards pick one of eight layouts by display mode and
 * tag count. Many methods just pass the parent to a holder's own constructor, and all inflation
 * shares one LayoutInflater built from the constructor's context.
 */
package com.yahoo.mobile.client.android.monocle.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout

import androidx.annotation.IdRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.adapter.holder.AttributeDdViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.CampaignDdViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.EventBannerViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.EventDdViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.GiftWithPurchaseDdViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCCouponDdViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCGridItemViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCItemViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCKeywordDdViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCListItemViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCPromotionDdViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCRelatedStoreDdViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCSmartCollectionDd1xViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCSmartCollectionDd2xViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCSmartCollectionDd3xViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCSmartCollectionDd4xViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MerchantDdViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MerchantDdViewHolderV2
import com.yahoo.mobile.client.android.monocle.adapter.holder.MerchantItemViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MerchantItemViewHolderV2
import com.yahoo.mobile.client.android.monocle.adapter.holder.ProductCompareDdViewHolder
import com.yahoo.mobile.client.android.monocle.fragment.utils.IMNCSearchItemDecorator
import com.yahoo.mobile.client.android.monocle.manager.MNCConfigManager
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode
import com.yahoo.mobile.client.android.monocle.theme.MonocleItemStyle
import com.yahoo.mobile.client.android.monocle.theme.MonoclePlayButtonStyle
import com.yahoo.mobile.client.android.monocle.tracking.IMNCSrpTracker
import com.yahoo.mobile.client.android.monocle.view.MNCRecyclerViewIndicator

/**
 * The context feeds the shared inflater, each MonocleItemStyle and the font scale check that picks
 * the list layout.
 */
class ViewHolderFactory(private val context: Context) {
    private val layoutInflater = LayoutInflater.from(context)

    /**
     * Inflating a ViewStub swaps the stub for the inflated view, so a second call with the same id
     * on the same view finds no ViewStub and the cast throws; each stub can be inflated once per
     * item view. Visibility defaults to VISIBLE, but most callers pass GONE, so the part takes no
     * space until something shows it.
     */
    private fun inflateViewStub(parent: View, @IdRes id: Int, visibility: Int = View.VISIBLE): View {
        val view = (parent.findViewById(id) as ViewStub).inflate()
        view.visibility = visibility
        return view
    }

    /**
     * Each style flag inflates only its own stub; stubs left alone stay as empty ViewStubs and
     * take no layout space. Order matters in one place: the decorator's bottom-right view is
     * resolved before the like button checks, because its presence suppresses those stubs.
     */
    private fun inflateViewStubs(
        itemView: View,
        itemStyle: MonocleItemStyle,
        itemDecorator: IMNCSearchItemDecorator? = null,
    ) {
        if (itemStyle.showPlayButton) {
            // The play button is styled right after inflation, using the inflated view's own
            // context.
            val playButtonView = inflateViewStub(itemView, R.id.ymnc_srp_item_playbutton_stub, View.GONE)
            MonoclePlayButtonStyle(playButtonView.context).applyTo(playButtonView)
        }

        // One priority stub serves both the priority tag and the event tag.
        if (itemStyle.showPriorityTag || itemStyle.showEventTag) {
            inflateViewStub(itemView, R.id.ymnc_srp_item_priority_stub, View.GONE)
        }
        if (itemStyle.showLocationTag) {
            inflateViewStub(itemView, R.id.ymnc_srp_item_location_stub, View.GONE)
        }
        if (itemStyle.showPromoTag) {
            inflateViewStub(itemView, R.id.ymnc_srp_item_promo_stub, View.GONE)
        }
        // The subtitle is a plain view, not a stub: INVISIBLE keeps its height reserved while
        // empty, GONE collapses it when the style has no subtitle.
        itemView.findViewById<View>(R.id.ymnc_srp_item_subtitle).visibility =
            if (itemStyle.showSubTitle) View.INVISIBLE else View.GONE
        if (itemStyle.showStoreBadge) {
            inflateViewStub(itemView, R.id.ymnc_srp_item_store_badge_stub, View.GONE)
        }

        // Store rating, rating stars, rating count and bid count are inflated VISIBLE, unlike most
        // other parts, which start GONE.
        if (itemStyle.showStoreRating) {
            inflateViewStub(itemView, R.id.ymnc_srp_item_store_rating_stub)
        }

        if (itemStyle.showRatingStar) {
            inflateViewStub(itemView, R.id.ymnc_srp_item_rating_stars_stub)
        }

        if (itemStyle.showRatingCount) {
            inflateViewStub(itemView, R.id.ymnc_srp_item_rating_count_stub)
        }

        if (itemStyle.showSimilarButton) {
            inflateViewStub(itemView, R.id.ymnc_srp_item_similar_stub, View.GONE)
        }

        // Add to cart needs two stubs, the button and its hint, both hidden at first.
        if (itemStyle.showAddToCartButton) {
            inflateViewStub(itemView, R.id.ymnc_srp_item_add_to_cart_stub, View.GONE)
            inflateViewStub(itemView, R.id.ymnc_srp_item_add_to_cart_hint_stub, View.GONE)
        }

        val bottomRightViewFactory = itemDecorator?.bottomRightViewFactory
        bottomRightViewFactory?.run {
            // The custom view is created against the item's ConstraintLayout, added to it
            // explicitly and given the fixed bottom-right id so it can be found by that id like
            // the layout's own parts.
            val parent: ConstraintLayout = itemView.findViewById(R.id.ymnc_srp_item_container)
            val view = createView(parent)
            view.id = R.id.ymnc_srp_tag_bottom_right_button
            parent.addView(view)
        }

        // When the decorator supplies a bottom-right view, the like button and like count are
        // never inflated, so the custom view takes their place.
        if (itemStyle.showLikeButton && bottomRightViewFactory == null) {
            inflateViewStub(itemView, R.id.ymnc_srp_item_like_stub)
        }
        if (itemStyle.showLikeCount && bottomRightViewFactory == null) {
            inflateViewStub(itemView, R.id.ymnc_srp_item_like_count_stub, View.GONE)
        }

        if (itemStyle.showBidCount) {
            inflateViewStub(itemView, R.id.ymnc_srp_item_bid_count_stub)
        }

        if (itemStyle.showSoldOutAction) {
            inflateViewStub(itemView, R.id.ymnc_srp_item_more_button_stub, View.GONE)
        }

        if (itemStyle.showSourceButton) {
            inflateViewStub(itemView, R.id.ymnc_srp_item_source_button_stub, View.GONE)
        }

        if (itemStyle.showProductSource) {
            inflateViewStub(itemView, R.id.ymnc_srp_item_product_source_stub, View.GONE)
        }

        if (itemStyle.showCrossPropertySource) {
            inflateViewStub(itemView, R.id.ymnc_srp_item_cross_property_source_stub, View.GONE)
        }

        // Showing time left also brings in the bid text and its background, all three hidden at
        // first.
        if (itemStyle.showTimeLeft) {
            inflateViewStub(itemView, R.id.ymnc_srp_item_time_left_stub, View.GONE)
            inflateViewStub(itemView, R.id.ymnc_srp_item_bid_txt_stub, View.GONE)
            inflateViewStub(itemView, R.id.ymnc_srp_item_bid_info_bg_stub, View.GONE)
        }

        if (itemStyle.showSoldQuantity) {
            inflateViewStub(itemView, R.id.ymnc_srp_item_info_txt_stub, View.GONE)
        }

        // Multiple images use views already in the layout rather than stubs. The image list gets
        // the style's aspect ratio, but only if its params are ConstraintLayout params. Assigning
        // the params back applies the change. A PagerSnapHelper makes each swipe settle on one
        // image, and the indicator is bound to the same RecyclerView.
        if (itemStyle.showMultiImages) {
            val mIndicator = itemView.findViewById<MNCRecyclerViewIndicator>(R.id.ymnc_srp_item_image_indicator)
            val rcv = itemView.findViewById<RecyclerView>(R.id.ymnc_srp_item_images)
            (rcv.layoutParams as? ConstraintLayout.LayoutParams)?.let { layoutParams ->
                layoutParams.dimensionRatio = itemStyle.imageDimensionRatio
                rcv.layoutParams = layoutParams
            }
            val snapHelper = PagerSnapHelper()
            snapHelper.attachToRecyclerView(rcv)
            mIndicator.setupWithRecyclerView(rcv)
        }

        if (itemStyle.showTopTag) {
            inflateViewStub(itemView, R.id.ymnc_srp_item_top_img_tag_stub, View.GONE)
        }

        if (itemStyle.showPromoImage) {
            inflateViewStub(itemView, R.id.ymnc_srp_item_top_img_promo_stub, View.GONE)
        }

        val customImageTopRightViewFactory = itemDecorator?.imageTopRightViewFactory
        customImageTopRightViewFactory?.run {
            // FrameLayout gives a child added without params its own LayoutParams, which extend
            // MarginLayoutParams, so the cast below holds. Margins are then zeroed and the params
            // reassigned so the custom view sits flush in the container.
            val parent: FrameLayout = itemView.findViewById(R.id.ymnc_srp_item_custom_button_container)
            val view = createView(parent)
            parent.addView(view)
            (view.layoutParams as ViewGroup.MarginLayoutParams).apply {
                leftMargin = 0
                rightMargin = 0
                topMargin = 0
                bottomMargin = 0
            }.let { view.layoutParams = it }
        }

        // Ratings and sales is the last optional part and also starts GONE.
        if (itemStyle.showRatingsAndSales) {
            inflateViewStub(itemView, R.id.ymnc_srp_item_ratings_and_sales_stub, View.GONE)
        }
    }

    /**
     * These holders receive only the parent and inflate their own layouts.
     */
    fun createAttributeDdViewHolder(parent: ViewGroup): AttributeDdViewHolder {
        return AttributeDdViewHolder(parent)
    }

    fun createCampaignDdViewHolder(parent: ViewGroup, displayMode: MNCDisplayMode): CampaignDdViewHolder {
        return CampaignDdViewHolder(parent, displayMode)
    }

    /**
     * The display mode is passed through unchanged for the holder to choose its own look.
     */
    fun createCouponDdViewHolder(parent: ViewGroup, displayMode: MNCDisplayMode): MNCCouponDdViewHolder =
        MNCCouponDdViewHolder(parent, displayMode)

    /**
     * The tracker is handed to the banner holder; this factory makes no tracking calls itself.
     */
    fun createEventBannerViewHolder(parent: ViewGroup, tracker: IMNCSrpTracker): EventBannerViewHolder =
        EventBannerViewHolder(parent, tracker)

    fun createEventDdViewHolder(parent: ViewGroup, displayMode: MNCDisplayMode): EventDdViewHolder =
        EventDdViewHolder(parent, displayMode)

    fun createGiftWithPurchaseDdViewHolder(parent: ViewGroup, displayMode: MNCDisplayMode): GiftWithPurchaseDdViewHolder {
        return GiftWithPurchaseDdViewHolder(parent, displayMode)
    }

    fun createKeywordDdViewHolder(parent: ViewGroup): MNCKeywordDdViewHolder {
        // attachToRoot is false because RecyclerView attaches item views itself; the parent is
        // passed only so the layout's params are resolved.
        val view = layoutInflater.inflate(R.layout.ymnc_dd_keyword, parent, false)
        return MNCKeywordDdViewHolder(view)
    }

    fun createMerchantDdViewHolder(parent: ViewGroup): MerchantDdViewHolder {
        val view = layoutInflater.inflate(R.layout.ymnc_dd_merchant, parent, false)
        // The flag is read when each holder is created, so a change affects only holders created
        // afterwards.
        if (MNCConfigManager.isEnableMerchantPromotionView) {
            inflateViewStub(view, R.id.ymnc_merchant_dd_promotion_stub, View.GONE)
        }
        return MerchantDdViewHolder(view)
    }

    fun createMerchantDdViewHolderV2(parent: ViewGroup): MerchantDdViewHolderV2 {
        return MerchantDdViewHolderV2(parent)
    }

    fun createMerchantViewHolder(parent: ViewGroup): MerchantItemViewHolder {
        val view = layoutInflater.inflate(R.layout.ymnc_item_frp_merchant, parent, false)
        // Same flag-gated promotion stub as the merchant Dd card, but with the FRP item's stub id.
        if (MNCConfigManager.isEnableMerchantPromotionView) {
            inflateViewStub(view, R.id.ymnc_frp_item_promotion_stub, View.GONE)
        }
        return MerchantItemViewHolder(view)
    }

    fun createMerchantViewHolderV2(parent: ViewGroup): MerchantItemViewHolderV2 {
        return MerchantItemViewHolderV2(parent)
    }

    fun createProductCompareDdViewHolder(parent: ViewGroup, displayMode: MNCDisplayMode): ProductCompareDdViewHolder =
        ProductCompareDdViewHolder(parent, displayMode)

    fun createProductViewHolder(
        parent: ViewGroup,
        displayMode: MNCDisplayMode,
        itemDecorator: IMNCSearchItemDecorator? = null,
    ): MNCItemViewHolder {
        // A fresh style is computed for every holder from the context and mode, so the flags
        // reflect the current configuration.
        val itemStyle = MonocleItemStyle(context, displayMode)

        // Used as an expression, this when must be exhaustive, so Grid and List cover every
        // MNCDisplayMode value.
        return when (displayMode) {
            MNCDisplayMode.Grid -> {
                val view = layoutInflater.inflate(R.layout.ymnc_item_srp_grid_common, parent, false)
                inflateViewStubs(view, itemStyle, itemDecorator)
                MNCGridItemViewHolder(view)
            }
            MNCDisplayMode.List -> {
                // Any font scale above 1 selects the taller list cell: 1.15 picks highcell, 1.0
                // picks the common layout. Grid cells ignore font scale.
                val listItemLayoutId = if (context.resources.configuration.fontScale > 1f) {
                    R.layout.ymnc_item_srp_list_common_highcell
                } else {
                    R.layout.ymnc_item_srp_list_common
                }
                val view = layoutInflater.inflate(listItemLayoutId, parent, false)
                inflateViewStubs(view, itemStyle, itemDecorator)
                MNCListItemViewHolder(view)
            }
        }
    }

    fun createPromotionDdViewHolder(parent: ViewGroup, displayMode: MNCDisplayMode): MNCPromotionDdViewHolder {
        return MNCPromotionDdViewHolder(parent, displayMode)
    }

    /**
     * The social pack flag is set on the new holder before it is returned.
     */
    fun createRelatedStoreDDViewHolder(parent: ViewGroup, displayMode: MNCDisplayMode, isSocialPack: Boolean) =
        MNCRelatedStoreDdViewHolder(parent, displayMode).also { it.setIsSocialPack(isSocialPack) }

    /**
     * Tag counts 1, 2 and 3 map to their own layouts. Every other value, including 0, negatives
     * and anything above 4, falls to the x4 layout. For example, List with tagCount 7 inflates
     * x4_list into an MNCSmartCollectionDd4xViewHolder. Grid and List share the same holder
     * classes and differ only in layout. Each branch returns from the function directly.
     */
    fun createSmartCollectionDDViewHolder(
        parent: ViewGroup,
        displayMode: MNCDisplayMode,
        tagCount: Int,
    ): RecyclerView.ViewHolder {
        return when (displayMode) {
            MNCDisplayMode.Grid -> {
                when (tagCount) {
                    1 -> {
                        val view = layoutInflater.inflate(R.layout.ymnc_dd_smart_collection_x1_grid, parent, false)
                        return MNCSmartCollectionDd1xViewHolder(view)
                    }
                    2 -> {
                        val view = layoutInflater.inflate(R.layout.ymnc_dd_smart_collection_x2_grid, parent, false)
                        return MNCSmartCollectionDd2xViewHolder(view)
                    }
                    3 -> {
                        val view = layoutInflater.inflate(R.layout.ymnc_dd_smart_collection_x3_grid, parent, false)
                        return MNCSmartCollectionDd3xViewHolder(view)
                    }
                    else -> {
                        val view = layoutInflater.inflate(R.layout.ymnc_dd_smart_collection_x4_grid, parent, false)
                        return MNCSmartCollectionDd4xViewHolder(view)
                    }
                }
            }
            MNCDisplayMode.List -> {
                when (tagCount) {
                    1 -> {
                        val view = layoutInflater.inflate(R.layout.ymnc_dd_smart_collection_x1_list, parent, false)
                        return MNCSmartCollectionDd1xViewHolder(view)
                    }
                    2 -> {
                        val view = layoutInflater.inflate(R.layout.ymnc_dd_smart_collection_x2_list, parent, false)
                        return MNCSmartCollectionDd2xViewHolder(view)
                    }
                    3 -> {
                        val view = layoutInflater.inflate(R.layout.ymnc_dd_smart_collection_x3_list, parent, false)
                        return MNCSmartCollectionDd3xViewHolder(view)
                    }
                    else -> {
                        val view = layoutInflater.inflate(R.layout.ymnc_dd_smart_collection_x4_list, parent, false)
                        return MNCSmartCollectionDd4xViewHolder(view)
                    }
                }
            }
        }
    }
}
