/*
 * Backs a product image carousel: setData copies up to imageLimit images of a product into the
 * adapter's own list, and each bind pushes the adapter's scaleType and shouldBlurImage onto the
 * cell's MNCUriImageView before loading the image URL for that position. The list is delegated to
 * DefaultDataSet, so clear, addAll, size and getOrNull act on the images themselves. The listener
 * from setOnImageClickListener is attached only when a holder is created, so it must be set before
 * holders are made for it to reach every cell.
 */
package com.yahoo.mobile.client.android.monocle.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.AdapterConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultDataSet
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.monocle.model.MNCImageDimensions
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.view.MNCUriImageView

class MNCProductImageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ConfigurableAdapter by DefaultConfigurableAdapter(), MutableList<MNCImageDimensions> by DefaultDataSet() {

    companion object {
        const val MAX_MULTI_IMAGE_FOR_PRE_CACHE = 6
    }

    var product: MNCProduct? = null
        private set
    var shouldBlurImage = false
    var currentPosition = -1
    var scaleType: ImageView.ScaleType = ImageView.ScaleType.CENTER_INSIDE

    /**
     * Read only inside setData, so a change takes effect on the next setData call.
     */
    var imageLimit = MAX_MULTI_IMAGE_FOR_PRE_CACHE
    private var delegateListener : View.OnClickListener? = null

    override fun getItemCount(): Int {
        // Reports at least one cell, so an empty image list still shows a single cell, which binds
        // with no data and loads a null URL.
        return Math.max(1, size)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        getOrNull(position)?.run { holder.setData(position, this) }

        if (holder is MNCProductImageViewHolder) {
            val imageView = holder. imageView
            imageView.scaleType = this.scaleType
            imageView.shouldBlurImage = this.shouldBlurImage
            loadImageForPosition(imageView, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MNCProductImageViewHolder(parent).also {
            configuration.applyTo(it)
            delegateListener?.let { listener -> it.itemView.setOnClickListener(listener) }
        }
    }

    fun setData(product: MNCProduct) {
        this.product = product
        clear()
        addAll(product.getImages(imageLimit))
        notifyDataSetChanged()
    }

    fun setOnImageClickListener(listener : View.OnClickListener?){
        this@MNCProductImageAdapter.delegateListener = listener
    }

    private fun loadImageForPosition(imageView: MNCUriImageView, position: Int) {
        // Falls back to a null String when the position has no entry or that entry has no
        // maxWidthImage.
        getOrNull(position)?.maxWidthImage?.let {
            imageView.loadImage(it.url)
        } ?: imageView.loadImage(null as? String)
    }

}
