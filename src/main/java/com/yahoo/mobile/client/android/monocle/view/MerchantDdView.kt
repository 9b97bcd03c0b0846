/*
 * Builds a merchant card from its own layout and keeps its like button bound to LikeStateManager,
 * with the card itself as the listener. The child views are looked up once during construction and
 * exposed for callers to fill. setData stores the merchant, and the registration under its id
 * exists only while the card is attached. setData moves that registration while attached, and
 * detaching cancels it. State changes set the like button, and a click sends the button's liked
 * state for the current merchant.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Group
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.manager.LikeStateManager
import com.yahoo.mobile.client.android.monocle.model.MNCSeller

class MerchantDdView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr), LikeStateManager.OnLikeStateChangedListener {

    /**
     * Provides a merchant associated with this view.
     */
    var merchant: MNCSeller? = null
        /**
         * Only setData changes it, which keeps the stored merchant and the registration matching.
         */
        private set

    init {
        // Must stay above the view properties: Kotlin runs initializers in declaration order, and
        // each findViewById below needs the inflated children, or a non-null property would
        // receive null.
        inflate(context, R.layout.ymnc_dd_merchant_view, this)
    }

    val logoView: MNCUriImageView = findViewById(R.id.ymnc_merchant_logo)
    val badgeView: ImageView = findViewById(R.id.ymnc_merchant_logo_badge)
    val nameView: TextView = findViewById(R.id.ymnc_merchant_dd_name)
    val ratingView: TextView = findViewById(R.id.ymnc_merchant_dd_rating)
    val counterView: TextView = findViewById(R.id.ymnc_merchant_dd_counter)
    val flagshipBadgeView: View = findViewById(R.id.ymnc_merchant_dd_flagship_badge)
    /**
     * The click lambda runs only on a click, after construction, so reading likeButton inside it
     * sees the assigned property; this@MerchantDdView selects the card's merchant, because inside
     * apply, this is the button.
     */
    val likeButton: MNCLikeButton = findViewById<MNCLikeButton>(R.id.ymnc_merchant_dd_like_button).apply {
        setOnClickListener {
            this@MerchantDdView.merchant?.let {
                LikeStateManager.updateLikeState(it.id, it, likeButton.isLiked)
            }
        }
    }
    val moreButtonGroup: Group = findViewById(R.id.ymnc_merchant_dd_more_button_group)
    val moreView: TextView = findViewById(R.id.ymnc_merchant_dd_more)
    val moreButton: View = findViewById<View>(R.id.ymnc_merchant_dd_more_button).apply {
        // Stores the see-more URL on the button under R.id.ymnc_srp_tag_item_data, for whatever
        // code reads that tag.
        setTag(R.id.ymnc_srp_tag_item_data, URL_MERCHANT_DD_SEE_MORE)
    }

    /**
     * Looked up on every read rather than stored, and null when no child has that id.
     */
    val promotionView: PromotionView?
        get() = findViewById(R.id.ymnc_promotion_view)

    /**
     * Stores the merchant whose like state this view follows.
     */
    fun setData(
        merchant: MNCSeller
    ) {
        // While attached, moves the registration from the previous merchant to this one.
        if (isAttachedToWindow) {
            this.merchant?.let { LikeStateManager.unregisterListener(it.id, this) }
        }
        this.merchant = merchant
        if (isAttachedToWindow) {
            LikeStateManager.registerListener(merchant.id, this)
            LikeStateManager.loadLikeState(merchant.id, merchant)
        }
    }

    /**
     * A merchant stored while detached is registered here; setData skipped registering it, so it
     * is not registered twice.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        merchant?.let { merchant ->
            LikeStateManager.registerListener(merchant.id, this)
            LikeStateManager.loadLikeState(merchant.id, merchant)
        }
    }

    override fun onDetachedFromWindow() {
        // Unregisters under the same id it registered under, before super.onDetachedFromWindow
        // runs.
        merchant?.let { merchant ->
            LikeStateManager.unregisterListener(merchant.id, this)
        }
        super.onDetachedFromWindow()
    }

    override fun onLikeStateChanged(stateId: String, isLiked: Boolean) {
        // Drops a late update for a previous merchant, and every update while no merchant is set.
        if (stateId != merchant?.id) return
        likeButton.isLiked = isLiked
    }

    companion object {
        private const val URL_MERCHANT_DD_SEE_MORE = "ymnc://flagship_dd_seemore"
    }
}
