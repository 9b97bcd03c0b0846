/*
 * Defines a search-result item view holder that finds all of the item's child views once, when it
 * is constructed, and shows a feature hint anchored to one of them on request. Views that every
 * item layout must contain are held as non-null fields. Views that only some layouts contain are
 * nullable and hold null when the id is absent. showFeatureHint waits until the chosen anchor view
 * has been laid out before it hands the anchor, the activity window and a configuration to
 * MNCFeatureHintManager. The hint's click listener removes the hint type from that manager.
 */
package com.yahoo.mobile.client.android.monocle.adapter.holder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.constraintlayout.widget.Placeholder
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayout
import com.yahoo.mobile.client.android.libs.mango.FeatureHint
import com.yahoo.mobile.client.android.libs.mango.Tag
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.featurecue.AddToCartFeatureHintConfiguration
import com.yahoo.mobile.client.android.monocle.featurecue.DefaultFeatureHintConfiguration
import com.yahoo.mobile.client.android.monocle.featurecue.MNCFeatureHintManager
import com.yahoo.mobile.client.android.monocle.featurecue.MNCFeatureHintType
import com.yahoo.mobile.client.android.monocle.featurecue.SrpItemLongClickFeatureHintConfiguration
import com.yahoo.mobile.client.android.monocle.util.getActivity
import com.yahoo.mobile.client.android.monocle.view.MNCAddToCartButton
import com.yahoo.mobile.client.android.monocle.view.MNCLikeButton
import com.yahoo.mobile.client.android.monocle.view.MNCMoreButton
import com.yahoo.mobile.client.android.monocle.view.MNCProductTimeLeftView
import com.yahoo.mobile.client.android.monocle.view.MNCUriImageView
import com.yahoo.mobile.client.android.monocle.view.ProductConstraintLayout
import com.yahoo.mobile.client.android.monocle.view.ProductRatingsAndSalesView

/**
 * Every lookup runs once, in the property initializers, so binding code can read these fields
 * without calling findViewById again. The class is open and showFeatureHint is open, so a subclass
 * can change which hint types are handled.
 */
open class MNCItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Internal, so only code in the same module can reach the item's root layout.
     */
    internal val container: ProductConstraintLayout =
        itemView.findViewById(R.id.ymnc_srp_item_container)
    @JvmField
    val bottomRightAction: Placeholder =
        itemView.findViewById(R.id.ymnc_srp_item_placeholder_bottom_right_action)
    @JvmField
    val bottomCenterAction: Placeholder =
        itemView.findViewById(R.id.ymnc_srp_item_placeholder_bottom_center_action)
    @JvmField
    val centerRightInfo: Placeholder =
        itemView.findViewById(R.id.ymnc_srp_item_placeholder_center_right_info)
    @JvmField
    val bottomLeftInfo: Placeholder =
        itemView.findViewById(R.id.ymnc_srp_item_placeholder_bottom_left_info)
    @JvmField
    val bottomCenterInfo: Placeholder =
        itemView.findViewById(R.id.ymnc_srp_item_placeholder_bottom_center_info)
    @JvmField
    val bottomRightInfo: Placeholder =
        itemView.findViewById(R.id.ymnc_srp_item_placeholder_bottom_right_info)
    @JvmField
    val subTitle: TextView = itemView.findViewById(R.id.ymnc_srp_item_subtitle)
    @JvmField
    val productName: TextView = itemView.findViewById(R.id.ymnc_srp_item_title)
    @JvmField
    val price1: TextView = itemView.findViewById(R.id.ymnc_srp_item_price1)
    @JvmField
    val priceHint: TextView = itemView.findViewById(R.id.ymnc_srp_item_price_hint)
    @JvmField
    val price2: TextView = itemView.findViewById(R.id.ymnc_srp_item_price2)
    /**
     * Tag is a view type from the mango library. It is required here, unlike the optional tags
     * below.
     */
    @JvmField
    val discountTag: Tag = itemView.findViewById(R.id.ymnc_srp_item_discount_tag)

    // Optional
    @JvmField
    val playButton: ImageView? = view.findViewById(R.id.ymnc_srp_item_playbutton)
    /**
     * Each nullable field from here down stays null when the inflated layout does not declare its
     * id, so callers must null-check before binding.
     */
    @JvmField
    val priorityTag: Tag? = view.findViewById(R.id.ymnc_srp_item_priority)
    @JvmField
    val locationTag: Tag? = view.findViewById(R.id.ymnc_srp_item_location)
    @JvmField
    val promotionTag: Tag? = view.findViewById(R.id.ymnc_srp_item_promo)
    @JvmField
    val storeBadge: ImageView? = view.findViewById(R.id.ymnc_srp_item_store_badge)
    @JvmField
    val storeRating: TextView? = view.findViewById(R.id.ymnc_srp_item_store_rating)
    @JvmField
    val ratingStars: RatingBar? = view.findViewById(R.id.ymnc_srp_item_rating_stars)
    @JvmField
    val ratingCount: TextView? = view.findViewById(R.id.ymnc_srp_item_rating_count)
    @JvmField
    val sourceButton: TextView? = view.findViewById(R.id.ymnc_srp_item_source_button)
    @JvmField
    val productSource: TextView? = view.findViewById(R.id.ymnc_srp_item_product_source)
    @JvmField
    val crossPropertySource: TextView? =
        view.findViewById(R.id.ymnc_srp_item_cross_property_source)
    @JvmField
    val likeCount: TextView? = view.findViewById(R.id.ymnc_srp_item_like_count)
    @JvmField
    val likeButton: MNCLikeButton? = view.findViewById(R.id.ymnc_srp_item_like_button)
    @JvmField
    val bidCount: TextView? = view.findViewById(R.id.ymnc_srp_item_bid_count)
    /**
     * A FlexboxLayout, so any tag views placed in it wrap onto extra lines when they do not fit on
     * one.
     */
    @JvmField
    val tags: FlexboxLayout? = view.findViewById(R.id.ymnc_srp_item_tags)
    @JvmField
    val bidInfoBg: View? = view.findViewById(R.id.ymnc_srp_item_bid_info_bg)
    @JvmField
    val bidTxt: TextView? = view.findViewById(R.id.ymnc_srp_item_bid_txt)
    @JvmField
    val timeLeft: MNCProductTimeLeftView? = view.findViewById(R.id.ymnc_srp_item_time_left)
    @JvmField
    val infoTxt: TextView? = view.findViewById(R.id.ymnc_srp_item_info_txt)
    @JvmField
    val topTag: Tag? = view.findViewById(R.id.ymnc_srp_item_top_img_tag)
    @JvmField
    val topPromoImg: MNCUriImageView? = view.findViewById(R.id.ymnc_srp_item_top_img_promo)
    /**
     * Each mask view is just a lookup here, and nothing in this class changes its visibility.
     */
    @JvmField
    val restrictedMask: View? = view.findViewById(R.id.ymnc_srp_item_restricted_mask)
    @JvmField
    val soldOutMaskText: TextView? = view.findViewById(R.id.ymnc_srp_item_mask_text)
    @JvmField
    val moreButton: MNCMoreButton? = view.findViewById(R.id.ymnc_srp_item_more_button)
    @JvmField
    val bottomRightButton: View? = view.findViewById(R.id.ymnc_srp_tag_bottom_right_button)

    // srp item button
    @JvmField
    val customButtonContainer: ViewGroup? = view.findViewById(R.id.ymnc_srp_item_custom_button_container)
    @JvmField
    val similarButton: View? = view.findViewById(R.id.ymnc_srp_item_similar_button)
    /**
     * Anchor view for the AddToCart feature hint. If it is null, showFeatureHint does nothing for
     * that type.
     */
    @JvmField
    val addToCartButton: MNCAddToCartButton? = view.findViewById(R.id.ymnc_srp_item_add_to_cart_button)
    /**
     * showFeatureHint sets this view VISIBLE just before showing the AddToCart hint, and sets it
     * GONE again when the hint is clicked or removed.
     */
    @JvmField
    val addToCartButtonHint: View? = view.findViewById(R.id.ymnc_srp_item_add_to_card_button_hint)

    @JvmField
    val ratingsAndSalesView: ProductRatingsAndSalesView? = view.findViewById(R.id.ymnc_srp_item_ratings_and_sales)

    /**
     * For AddToCart the anchor is addToCartButton, and for SrpItemLongClick it is the whole
     * itemView. Any other type is ignored. The call returns at once and may leave a one-shot
     * layout listener on the anchor, which then shows the hint after the next layout pass.
     */
    open fun showFeatureHint(type: MNCFeatureHintType) {
        when (type) {
            MNCFeatureHintType.AddToCart -> {
                // A layout without the add-to-cart button ends the call here, so no hint and no
                // listener are set up.
                val anchorView = addToCartButton ?: return
                // The hint is only positioned against a view that has been measured and placed and
                // has no layout pending. Otherwise showing is deferred to the layout listener
                // below.
                if (anchorView.isLaidOut && !anchorView.isLayoutRequested) {
                    addToCartButtonHint?.visibility = View.VISIBLE

                    // getActivity and window may each be null, for example for a view with no
                    // activity context. In that case MNCFeatureHintManager.show is never called.
                    anchorView.getActivity()?.window?.let {
                            MNCFeatureHintManager.show(
                                anchorView, it,
                                DefaultFeatureHintConfiguration(
                                    anchorView.context,
                                    listOf(AddToCartFeatureHintConfiguration()),
                                    object : FeatureHint.FeatureHintClickListener {
                                        // Clicking the hint hides the companion view and also
                                        // calls MNCFeatureHintManager.remove with the same type
                                        // that show was given.
                                        override fun onFeatureHintClick(featureHint: FeatureHint) {
                                            addToCartButtonHint?.visibility = View.GONE
                                            MNCFeatureHintManager.remove(type)
                                        }

                                        // When the hint is removed without a click, only the
                                        // companion view is hidden, and
                                        // MNCFeatureHintManager.remove is not called from here.
                                        override fun onFeatureHintRemoved(featureHint: FeatureHint) {
                                            addToCartButtonHint?.visibility = View.GONE
                                        }
                                    }
                                ),
                                type
                            )
                        }
                } else {
                    // Deferred path: the listener runs at the anchor's next layout change, when
                    // its size and position are known.
                    anchorView.addOnLayoutChangeListener (object : View.OnLayoutChangeListener {
                        override fun onLayoutChange(
                            view: View,
                            left: Int,
                            top: Int,
                            right: Int,
                            bottom: Int,
                            oldLeft: Int,
                            oldTop: Int,
                            oldRight: Int,
                            oldBottom: Int,
                        ) {
                            // Unregistering first makes the listener one-shot, so later layouts of
                            // a recycled item do not show the hint again.
                            view.removeOnLayoutChangeListener(this)

                            addToCartButtonHint?.visibility = View.VISIBLE

                            // Uses the view passed to the callback, which is the same anchor the
                            // listener was added to.
                            view.getActivity()?.window?.let {
                                    MNCFeatureHintManager.show(
                                        view, it,
                                        DefaultFeatureHintConfiguration(
                                            view.context,
                                            listOf(AddToCartFeatureHintConfiguration()),
                                            object : FeatureHint.FeatureHintClickListener {
                                                override fun onFeatureHintClick(featureHint: FeatureHint) {
                                                    addToCartButtonHint?.visibility = View.GONE
                                                    MNCFeatureHintManager.remove(type)
                                                }

                                                override fun onFeatureHintRemoved(featureHint: FeatureHint) {
                                                    addToCartButtonHint?.visibility = View.GONE
                                                }
                                            }
                                        ),
                                        type
                                    )
                                }
                        }
                    })
                }
            }
            // The long-click hint anchors to the whole item and has no companion view to toggle.
            MNCFeatureHintType.SrpItemLongClick -> {
                val anchorView = itemView
                // Same readiness test as the AddToCart branch. A holder that is not yet laid out
                // waits for its next layout pass.
                if (anchorView.isLaidOut && !anchorView.isLayoutRequested) {
                    anchorView.getActivity()?.window?.let {
                            MNCFeatureHintManager.show(
                                anchorView, it,
                                DefaultFeatureHintConfiguration(
                                    anchorView.context,
                                    listOf(SrpItemLongClickFeatureHintConfiguration()),
                                    object : FeatureHint.FeatureHintClickListener {
                                        // Clicking this hint calls MNCFeatureHintManager.remove
                                        // with the type, as the AddToCart branch does.
                                        override fun onFeatureHintClick(featureHint: FeatureHint) {
                                            MNCFeatureHintManager.remove(type)
                                        }

                                        // Removal without a click needs no cleanup here, because
                                        // this branch changes no view's visibility.
                                        override fun onFeatureHintRemoved(featureHint: FeatureHint) {
                                            // do nothing
                                        }
                                    }
                                ),
                                type
                            )
                        }
                } else {
                    // Deferred path for the item view, which behaves the same way as the AddToCart
                    // listener.
                    anchorView.addOnLayoutChangeListener (object : View.OnLayoutChangeListener {
                        override fun onLayoutChange(
                            view: View,
                            left: Int,
                            top: Int,
                            right: Int,
                            bottom: Int,
                            oldLeft: Int,
                            oldTop: Int,
                            oldRight: Int,
                            oldBottom: Int,
                        ) {
                            // Removed before showing, so this listener fires for only one layout
                            // pass.
                            view.removeOnLayoutChangeListener(this)

                            view.getActivity()?.window?.let {
                                    MNCFeatureHintManager.show(
                                        view, it,
                                        DefaultFeatureHintConfiguration(
                                            view.context,
                                            listOf(SrpItemLongClickFeatureHintConfiguration()),
                                            object : FeatureHint.FeatureHintClickListener {
                                                override fun onFeatureHintClick(featureHint: FeatureHint) {
                                                    MNCFeatureHintManager.remove(type)
                                                }

                                                override fun onFeatureHintRemoved(featureHint: FeatureHint) {
                                                    // do nothing
                                                }
                                            }
                                        ),
                                        type
                                    )
                                }
                        }
                    })
                }
            }
            else -> {
                 // do nothing
            }
        }
    }
}
