/*
 * Binds a merchant row to LikeStateManager and drives two controls, a track button and a like
 * button, through one held listener object rather than the view itself. The registration under the
 * merchant's id follows attachment. Attaching registers the listener and loads the state,
 * detaching unregisters it, and setData moves it between merchants while attached. Both buttons
 * are found once after inflation, and a click on either sends that button's liked state to the
 * manager.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.manager.LikeStateManager
import com.yahoo.mobile.client.android.monocle.model.MNCSeller

class MerchantConstraintLayoutV2 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var merchant: MNCSeller? = null

    /**
     * Both are nullable: if no child has the id after inflation, the field stays null and its
     * updates and click handling are skipped.
     */
    private var trackButton: MNCTrackButton? = null
    private var likeButton: MNCLikeButton? = null

    /**
     * Kept as one instance so that unregisterListener receives the same object that
     * registerListener got.
     */
    private val onLikeStateChanged = object : LikeStateManager.OnLikeStateChangedListener {
        override fun onLikeStateChanged(stateId: String, isLiked: Boolean) {
            if (stateId != merchant?.id) return
            // Both buttons get the same value; for example, a change to liked for this merchant's
            // id marks both as liked.
            trackButton?.setIsLiked(isLiked)
            likeButton?.isLiked = isLiked
        }

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        merchant?.let { merchant ->
            LikeStateManager.registerListener(merchant.id, onLikeStateChanged)
            LikeStateManager.loadLikeState(merchant.id, merchant)
        }
    }

    override fun onDetachedFromWindow() {
        // Uses the current merchant, under whose id setData or attach registered the listener.
        merchant?.let { merchant ->
            LikeStateManager.unregisterListener(merchant.id, onLikeStateChanged)
        }
        super.onDetachedFromWindow()
    }

    fun setData(merchant: MNCSeller) {
        if (isAttachedToWindow) {
            this.merchant?.let { LikeStateManager.unregisterListener(it.id, onLikeStateChanged) }
        }
        this.merchant = merchant
        if (isAttachedToWindow) {
            // Registration comes before the load, so the listener is already in place when the
            // state is loaded.
            LikeStateManager.registerListener(merchant.id, onLikeStateChanged)
            LikeStateManager.loadLikeState(merchant.id, merchant)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The track button is looked up by R.id.ymnc_frp_item_like and the like button by
        // R.id.ymnc_srp_item_like_button; the ?. call skips click wiring when findViewById returns
        // null.
        findViewById<MNCTrackButton>(R.id.ymnc_frp_item_like).also {
            trackButton = it
        }?.setOnClickListener { v -> onTrackButtonClick(this, v) }
        findViewById<MNCLikeButton>(R.id.ymnc_srp_item_like_button).also {
            likeButton = it
        }?.setOnClickListener {
            // The click is ignored if no merchant is set; otherwise the like button's current
            // isLiked is sent.
            val merchant = merchant ?: return@setOnClickListener
            likeButton?.isLiked?.let { isLiked ->
                LikeStateManager.updateLikeState(merchant.id, merchant, isLiked)
            }
        }
    }

    companion object {
        private fun onTrackButtonClick(v: MerchantConstraintLayoutV2, button: View) {
            // If there is no associated merchant, it is invalid
            val merchant = v.merchant ?: return
            // Reads the state from the layout's trackButton field rather than from the clicked
            // view passed in.
            v.trackButton?.isLiked()?.let {
                LikeStateManager.updateLikeState(merchant.id, merchant, it)
            }
        }
    }
}
