/*
 * Binds a product to a like button inside this layout and keeps the button in sync with
 * LikeStateManager. The listener is registered under the current product's id only while the view
 * is attached. onAttachedToWindow and setData register it and load the state, onDetachedFromWindow
 * and setData unregister it, and onLikeStateChanged ignores any other id.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.ConstraintLayout
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.manager.LikeStateManager
import com.yahoo.mobile.client.android.monocle.model.MNCProduct

/**
 * [ConstraintLayout] with [MNCLikeButton] for a [MNCProduct]
 */
@StabilityInferred(parameters = 0)
class ProductConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), LikeStateManager.OnLikeStateChangedListener {
    private var product: MNCProduct? = null

    private var likeButtonId = 0

    /**
     * The lookup and click listener happen on first access, which in this class is
     * onLikeStateChanged. A click reports the button's isLiked for the current product.
     */
    private val likeButton: MNCLikeButton? by lazy {
        findViewById<MNCLikeButton>(likeButtonId)?.apply {
            setOnClickListener {
                this@ProductConstraintLayout.product?.let { product ->
                    LikeStateManager.updateLikeState(product.id, product, isLiked)
                }
            }
        }
    }

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ProductConstraintLayout)
        try {
            likeButtonId = typedArray.getResourceId(R.styleable.ProductConstraintLayout_productLikeButtonId, 0)
            // A missing productLikeButtonId attribute makes construction throw
            // IllegalStateException.
            check(likeButtonId != 0) { "productLikeButtonId is invalid" }
        } finally {
            typedArray.recycle()
        }
    }

    /**
     * Registers and loads the state only if setData ran before attach. If setData is called while
     * attached, setData registers the new product itself.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        product?.let { product ->
            LikeStateManager.registerListener(product.id, this)
            LikeStateManager.loadLikeState(product.id, product)
        }
    }

    override fun onDetachedFromWindow() {
        product?.let { product ->
            LikeStateManager.unregisterListener(product.id, this)
        }
        super.onDetachedFromWindow()
    }

    override fun onLikeStateChanged(stateId: String, isLiked: Boolean) {
        // Drops callbacks for any other id, including late ones for a previous product.
        if (stateId != product?.id) {
            return
        }
        likeButton?.isLiked = isLiked
    }

    /**
     * Sets product data
     * @param product the [MNCProduct] to bind the layout
     */
    fun setData(product: MNCProduct) {
        if (isAttachedToWindow) {
            // Unregisters the old id before the product is replaced, so this view does not keep
            // listening on it. When detached, nothing is registered, so this step is skipped.
            this.product?.let { LikeStateManager.unregisterListener(it.id, this) }
        }
        this.product = product
        if (isAttachedToWindow) {
            LikeStateManager.registerListener(product.id, this)
            LikeStateManager.loadLikeState(product.id, product)
        }
    }
}
