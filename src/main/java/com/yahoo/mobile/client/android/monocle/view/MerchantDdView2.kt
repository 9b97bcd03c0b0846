/*
 * Builds the second merchant card layout, whose like control is a track button, and binds it to
 * LikeStateManager through a held listener object. The child views are looked up once, right after
 * the inflate in init. The registration under the merchant's id follows attachment. Attaching
 * registers the listener and loads the state, detaching unregisters it, and setData moves it to
 * the new merchant while attached. State changes go to the track button, and clicks send its
 * isLiked() back through a companion helper.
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

class MerchantDdView2 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr) {

    /**
     * Provides a merchant associated with this view.
     */
    var merchant: MNCSeller? = null
        private set

    init {
        // Must run before the view properties below, which Kotlin initializes in declaration order
        // and which look up the inflated children.
        inflate(context, R.layout.ymnc_dd_merchant_view_v2, this)
    }

    val logoView: MNCUriImageView = findViewById(R.id.ymnc_merchant_logo)
    val badgeView: ImageView = findViewById(R.id.ymnc_merchant_logo_badge)
    val nameView: TextView = findViewById(R.id.ymnc_merchant_dd_name)
    val ratingView: TextView = findViewById(R.id.ymnc_merchant_dd_rating)
    val flagshipBadgeView: View = findViewById(R.id.ymnc_merchant_dd_flagship_badge)
    /**
     * The click passes this card to the companion helper, which reads both the merchant and the
     * button state from it.
     */
    val likeButton: MNCTrackButton = findViewById<MNCTrackButton>(R.id.ymnc_merchant_dd_like_button)
        .apply {
            setOnClickListener { v -> onLikeButtonClick(this@MerchantDdView2, v) }
        }
    val moreButtonGroup: Group = findViewById(R.id.ymnc_merchant_dd_more_button_group)
    val moreView: TextView = findViewById(R.id.ymnc_merchant_dd_more)
    val moreButton: View = findViewById<View>(R.id.ymnc_merchant_dd_more_button).apply {
        // Puts the see-more URL on the button under R.id.ymnc_srp_tag_item_data for whatever code
        // reads that tag.
        setTag(R.id.ymnc_srp_tag_item_data, URL_MERCHANT_DD_SEE_MORE)
    }

    /**
     * Stores the merchant whose like state this view follows.
     */
    fun setData(
        merchant: MNCSeller
    ) {
        if (isAttachedToWindow) {
            // Unregisters under the old merchant's id before the field is replaced.
            this.merchant?.let { LikeStateManager.unregisterListener(it.id, onLikeStateChanged) }
        }
        this.merchant = merchant
        if (isAttachedToWindow) {
            LikeStateManager.registerListener(merchant.id, onLikeStateChanged)
            LikeStateManager.loadLikeState(merchant.id, merchant)
        }
    }

    /**
     * Stored as one instance so unregisterListener gets the object that was registered; it ignores
     * ids other than the current merchant's, and every update while no merchant is set.
     */
    private val onLikeStateChanged = object : LikeStateManager.OnLikeStateChangedListener {
        override fun onLikeStateChanged(stateId: String, isLiked: Boolean) {
            if (stateId != merchant?.id) return
            likeButton.setIsLiked(isLiked)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A merchant stored by setData while detached gets its registration and state load here.
        merchant?.let { merchant ->
            LikeStateManager.registerListener(merchant.id, onLikeStateChanged)
            LikeStateManager.loadLikeState(merchant.id, merchant)
        }
    }

    override fun onDetachedFromWindow() {
        // Runs before super.onDetachedFromWindow, so the card stops receiving updates as it leaves
        // the window.
        merchant?.let { merchant ->
            LikeStateManager.unregisterListener(merchant.id, onLikeStateChanged)
        }
        super.onDetachedFromWindow()
    }

    companion object {
        private const val URL_MERCHANT_DD_SEE_MORE = "ymnc://flagship_dd_seemore"

        private fun onLikeButtonClick(view: MerchantDdView2, v: View) {
            // The click does nothing when no merchant is set; otherwise the track button's current
            // isLiked() is sent for that merchant.
            view.merchant?.let { merchant ->
                LikeStateManager.updateLikeState(merchant.id, merchant, view.likeButton.isLiked())
            }
        }
    }
}
