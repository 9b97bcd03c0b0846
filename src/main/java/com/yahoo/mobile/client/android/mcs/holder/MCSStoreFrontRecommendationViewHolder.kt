/*
 * Shows a titled two-column grid of recommended items nested inside the store-front list. The
 * constructor wires an inner RecyclerView to its own MCSGridItemAdapter, and bind pushes the
 * model's items into that adapter. A position helper built over the same view and adapter supplies
 * a scroll listener for the outer list. It is reset on every bind so tracking restarts for each
 * new model.
 */
package com.yahoo.mobile.client.android.mcs.holder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.config
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.mcs.adapter.MCSGridItemAdapter
import com.yahoo.mobile.client.android.mcs.adapter.MCSViewHolderBindListener
import com.yahoo.mobile.client.android.mcs.core.R
import com.yahoo.mobile.client.android.mcs.decorator.MCSGridSpacingItemDecoration
import com.yahoo.mobile.client.android.mcs.logger.MCSInnerGridItemPositionHelper
import com.yahoo.mobile.client.android.mcs.ui.MCSShapeType
import com.yahoo.mobile.client.android.mcs.ui.MCSShapeView
import com.yahoo.mobile.client.android.mcs.uimodel.MCSStoreFrontUiModel

internal class MCSStoreFrontRecommendationViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context)
        .inflate(R.layout.mcs_item_store_front_recommendation, parent, false)
) {

    private val adapter = MCSGridItemAdapter(false)
    private val shapeView: MCSShapeView = itemView.findViewById(R.id.mcs_shape_view)
    private val recyclerView: RecyclerView = itemView.findViewById(R.id.mcs_recyclerview)
    private val titleView: TextView = itemView.findViewById(R.id.mcs_recommendation)

    /**
     * Lazy, so it is created on first use in bind or getStoreFrontScrollListener, after
     * recyclerView and adapter already exist.
     */
    private val innerGridItemPositionHelper by lazy {
        MCSInnerGridItemPositionHelper(recyclerView, adapter)
    }

    init {
        // The span count of 2 here must match the GridLayoutManager span count on the next line;
        // if they differ, the spacing is computed for the wrong number of columns.
        recyclerView.addItemDecoration(MCSGridSpacingItemDecoration(2, 20.getDpInt(), false))
        recyclerView.layoutManager = GridLayoutManager(itemView.context, 2)
        recyclerView.adapter = adapter
        // Declares the inner grid as a nested list of this holder.
        config {
            nestedRecyclerViews = listOf(recyclerView)
        }
    }

    /**
     * Listeners are forwarded to the inner adapter, so they fire for the grid's own item holders,
     * not for this holder.
     */
    fun addOnBindListener(holderClass: Class<out RecyclerView.ViewHolder>, listener: MCSViewHolderBindListener) {
        adapter.addOnBindListener(holderClass, listener)
    }

    fun bind(uiModel: MCSStoreFrontUiModel.Recommendation) {
        titleView.text = uiModel.title
        adapter.submitList(uiModel.items)
        shapeView.setType(MCSShapeType.Recommendation, uiModel.themeColor)
        innerGridItemPositionHelper.reset()
    }

    /**
     * Calling this creates the helper if bind has not run yet; the caller attaches the returned
     * listener to the outer list.
     */
    internal fun getStoreFrontScrollListener(): RecyclerView.OnScrollListener {
        return innerGridItemPositionHelper.innerGridViewHolderScrollListener
    }
}
