/*
 * Keeps a merchant row's like button in step with LikeStateManager, with the view itself as the
 * listener. A registration under the merchant's id exists only while the view is attached.
 * Attaching registers the view and loads the like state. Detaching unregisters it, and setData
 * moves the registration if it is called while attached. Incoming changes set the button, and a
 * click sends the button's state back to the manager.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.manager.LikeStateManager
import com.yahoo.mobile.client.android.monocle.model.MNCSeller

class MerchantConstraintLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), LikeStateManager.OnLikeStateChangedListener {

    /**
     * Set only through setData and null until then; while null, attaching, detaching and clicks do
     * nothing.
     */
    private var merchant: MNCSeller? = null

    /**
     * Stores the merchant; while attached, moves the registration from the previous merchant to
     * this one.
     */
    fun setData(merchant: MNCSeller) {
        if (isAttachedToWindow) {
            // Unregisters under the old id before the field is overwritten, because after that the
            // old id is no longer known.
            this.merchant?.let { LikeStateManager.unregisterListener(it.id, this) }
        }
        this.merchant = merchant
        if (isAttachedToWindow) {
            LikeStateManager.registerListener(merchant.id, this)
            LikeStateManager.loadLikeState(merchant.id, merchant)
        }
    }

    /**
     * The lookup and the click wiring both run on first access, so a child with this id must exist
     * by then.
     */
    private val likeButton: MNCLikeButton by lazy {
        findViewById<MNCLikeButton>(R.id.ymnc_frp_item_like).also {
            it.setOnClickListener { v -> onLikeButtonClick(this, it, v) }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        merchant?.let { merchant ->
            LikeStateManager.registerListener(merchant.id, this)
            LikeStateManager.loadLikeState(merchant.id, merchant)
        }
    }

    override fun onDetachedFromWindow() {
        merchant?.let { merchant ->
            LikeStateManager.unregisterListener(merchant.id, this)
        }
        super.onDetachedFromWindow()
    }

    override fun onLikeStateChanged(stateId: String, isLiked: Boolean) {
        // With no merchant the id is null, which never equals the non-null stateId, so the update
        // is dropped; updates for other merchants are dropped too.
        if (stateId != merchant?.id) return
        likeButton.isLiked = isLiked
    }

    companion object {
        private fun onLikeButtonClick(layout: MerchantConstraintLayout, button: MNCLikeButton, v: View) {
            // If there is no associated merchant, it is invalid
            val merchant = layout.merchant ?: return
            LikeStateManager.updateLikeState(merchant.id, merchant, button.isLiked)
        }
    }
}
