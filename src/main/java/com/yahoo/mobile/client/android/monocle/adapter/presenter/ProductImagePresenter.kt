package com.yahoo.mobile.client.android.monocle.adapter.presenter

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.yahoo.mobile.client.android.monocle.adapter.MNCProductImageAdapter
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCGridItemViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCItemViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCListItemViewHolder
import com.yahoo.mobile.client.android.monocle.view.MNCUriImageView
import com.yahoo.mobile.client.android.monocle.view.utils.PreCachingLayoutManager

/**
 * Encapsulates the rendering of the item image to the view.
 */
class ProductImagePresenter(private val spec: ProductImagePresentSpec) {

    companion object {
        private val updateImageAdapter: MNCProductImageAdapter.(ProductImagePresenter, MNCGridItemViewHolder) -> Unit = { presenter, holder ->
            setData(presenter.spec.product)

            with (holder) {
                // Under Kotlin precedence this compares the elvis result, so a missing adapter
                // counts as zero items; one image or fewer hides the page indicator but keeps its
                // layout space.
                imageIndicator.visibility = if (imageRecyclerView.adapter?.itemCount ?: 0 <= 1) View.INVISIBLE else View.VISIBLE
            }
        }
    }

    /**
     * Binds product images to the view holder.
     *
     * @param holder    The view holder.
     */
    fun bindTo(holder: MNCItemViewHolder) = with (holder) {
        when (this) {
            is MNCGridItemViewHolder -> this@ProductImagePresenter.bindTo(holder = this)
            is MNCListItemViewHolder -> this@ProductImagePresenter.bindTo(imageView = imageView)
        }

        // Bind the custom button container.
        val imageTopRightViewFactory = spec.topRightViewFactory
        // Only the first child of the container is bound, and nothing is done when the container
        // is missing or empty.
        if (imageTopRightViewFactory != null && customButtonContainer != null && customButtonContainer.childCount > 0) {
            with (customButtonContainer.getChildAt(0)) {
                imageTopRightViewFactory.bindView(this!!, spec.product)
            }
        }
    }

    /**
     * Binds the product image to the list item view holder.
     *
     * @param imageView     The image view in the view holder.
     */
    fun bindTo(imageView: MNCUriImageView) {
        imageView.scaleType = spec.scaleType
        imageView.shouldBlurImage = spec.shouldBlurImage
        imageView.loadImage(spec.product.defaultImageUrl)
    }

    private fun bindTo(holder: MNCGridItemViewHolder): MNCGridItemViewHolder {
        with (holder.imageRecyclerView) {
            // Assumes the grid holder's recycler already has an MNCProductImageAdapter; any other
            // adapter throws here.
            val imageAdapter = adapter as MNCProductImageAdapter
            with(imageAdapter) {
                scaleType = spec.scaleType
                imageLimit = spec.imageLimit
                shouldBlurImage = spec.shouldBlurImage
            }

            // Deferred until the view is next processed, so setData and the indicator check run
            // after the settings above and the layout manager swap below.
            post {
                imageAdapter.updateImageAdapter(this@ProductImagePresenter, holder)
            }

            // Preload images if ads is enabled.
            if (spec.preloadForAds) {
                // Handle positional caching if ad is a dynamic ad.
                setItemViewCacheSize(6)

                layoutManager = PreCachingLayoutManager(holder.itemView.context).apply {
                    orientation = LinearLayoutManager.HORIZONTAL
                    // Lays out six item widths beyond the screen so neighbouring ad images load
                    // ahead of scrolling, matching the view cache size of six.
                    setExtraLayoutSpace(holder.itemView.width * 6)
                }
            } else {
                // Just use the default caching scheme.
                setItemViewCacheSize(2)
                // A new layout manager is assigned on every bind, replacing any pre-caching one
                // left by an earlier ad item in a recycled holder.
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            }
        }

        return holder
    }
}
