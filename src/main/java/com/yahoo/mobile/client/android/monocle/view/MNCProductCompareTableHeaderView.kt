/*
 * Shows one product in a comparison table header: its image, title, price and mask text, plus a
 * close button and a like button. Like state is kept in sync through LikeStateManager, keyed by
 * product id. The view registers as a listener and loads the state while attached, and unregisters
 * on detach. setData moves the registration to the new id when the product changes while attached.
 * Like-button clicks are pushed to the manager, and state changes for the shown product are
 * written back to the button.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.material.button.MaterialButton
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.fragment.ProductCompareHeader
import com.yahoo.mobile.client.android.monocle.manager.LikeStateManager
import com.yahoo.mobile.client.android.monocle.model.MNCProduct

class MNCProductCompareTableHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr),
    LikeStateManager.OnLikeStateChangedListener {

    /**
     * Built on each access; setting a click listener on the like button through this array
     * replaces the one set in init.
     */
    val clickableViews: Array<View>
        get() = arrayOf(closeButton, likeButton)
    val isLiked: Boolean
        get() = likeButton.isLiked
    private var product: MNCProduct? = null
    private val imageView: MNCUriImageView
    private val maskView: TextView
    private val titleView: TextView
    private val priceView: TextView
    private val closeButton: MaterialButton
    private val likeButton: MNCLikeButton

    init {
        inflate(context, R.layout.ymnc_view_product_compare_table_header, this)
        imageView = findViewById(R.id.ymnc_table_header_product_image)
        maskView = findViewById(R.id.ymnc_table_header_product_mask)
        titleView = findViewById(R.id.ymnc_table_header_product_title)
        priceView = findViewById(R.id.ymnc_table_header_product_price)
        closeButton = findViewById(R.id.ymnc_table_header_close_button)
        likeButton = findViewById(R.id.ymnc_table_header_like_button)
        // Each click forwards the button's current isLiked value and the product to
        // LikeStateManager; before setData it does nothing.
        likeButton.setOnClickListener { v -> handleLikeButtonClick(likeButton, v) }
    }

    private fun handleLikeButtonClick(likeButton: MNCLikeButton, v: View?) {
        product?.let { LikeStateManager.updateLikeState(it.id, it, likeButton.isLiked) }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registration and loading happen only while attached, so a product set before attachment
        // is hooked up here.
        product?.apply {
            LikeStateManager.registerListener(id, this@MNCProductCompareTableHeaderView)
            LikeStateManager.loadLikeState(id, this)
        }
    }

    override fun onDetachedFromWindow() {
        // Pairs with the registration made on attach or in setData, and runs before super.
        product?.apply { LikeStateManager.unregisterListener(id, this@MNCProductCompareTableHeaderView) }
        super.onDetachedFromWindow()
    }

    override fun onLikeStateChanged(stateId: String, isLiked: Boolean) {
        // Also returns when no product is set, since a null id never equals stateId.
        if (product?.id != stateId) {
            return
        }
        likeButton.isLiked = isLiked
    }

    /**
     * Setting data while attached moves the listener registration to the new product id and
     * loads its like state.
     */
    fun setData(data: ProductCompareHeader) {
        // Runs before the product is replaced so the old id, not the new one, is unregistered.
        if (isAttachedToWindow) {
            this.product?.let { LikeStateManager.unregisterListener(it.id, this) }
        }
        product = data.product
        // Local non-null copy of data.product, used for the rest of the binding.
        val product = data.product
        if (isAttachedToWindow) {
            LikeStateManager.registerListener(product.id, this)
            LikeStateManager.loadLikeState(product.id, product)
        }
        val imageUri = product.defaultImageUrl
        imageView.loadImage(imageUri)
        titleView.text = product.title
        data.pricePresenter.bindTo(priceView)
        data.maskPresenter.bindTo(maskView)
    }
}
