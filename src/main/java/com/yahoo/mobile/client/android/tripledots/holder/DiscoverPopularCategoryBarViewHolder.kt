/*
 * Shows a titled bar of popular category buttons whose grid layout depends on how many categories
 * are bound. The adapter is created once at construction, and the layout manager is replaced on
 * every bind. An empty list hides the title. Up to five categories fit in one row, and more than
 * five switch to a two-row horizontally scrolling square grid. Category clicks are forwarded
 * straight to the adapter's listener.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.adapter.DiscoverPopularCategoryAdapter
import com.yahoo.mobile.client.android.tripledots.databinding.TdsDiscoverPopularCategoryBarBinding
import com.yahoo.mobile.client.android.tripledots.ui.SquareGridLayoutManager
import com.yahoo.mobile.client.android.tripledots.uimodel.DiscoverPopularCategory

internal class DiscoverPopularCategoryBarViewHolder(parent: ViewGroup) :
        RecyclerView.ViewHolder(parent.inflateItemView(R.layout.tds_discover_popular_category_bar)) {

    companion object {
        private const val TAG = "DiscoverPopularCategoryBarViewHolder"
    }

    private val binding = TdsDiscoverPopularCategoryBarBinding.bind(itemView)
    private lateinit var adapter: DiscoverPopularCategoryAdapter
    /**
     * Assigned only in bindTo, so it holds whichever manager the last non-empty bind created.
     */
    private lateinit var gridLayoutManager: GridLayoutManager

    init {
        initCategoryRecyclerButtonList()
    }

    private fun initCategoryRecyclerButtonList() {
        adapter = DiscoverPopularCategoryAdapter()
        binding.tdsDiscoverPopularCategoryRecyclerview.adapter = adapter
    }

    fun bindTo(popularCategories: List<DiscoverPopularCategory>) {
        // With no categories only the title is hidden, and the method returns before any layout
        // manager or list update.
        if (popularCategories.isEmpty()) {
            binding.tdsDiscoverPopularCategoryTitle.visibility = View.GONE
            return
        }
        binding.tdsDiscoverPopularCategoryTitle.visibility = View.VISIBLE
        // For five or fewer, the span count equals the size, so every category gets its own column
        // in one row. For example, 3 categories give 3 equal columns.
        if (popularCategories.size <= 5) {
            gridLayoutManager = GridLayoutManager(itemView.context, 5, GridLayoutManager.VERTICAL, false)
            gridLayoutManager.spanCount = popularCategories.size
            binding.tdsDiscoverPopularCategoryRecyclerview.layoutManager = gridLayoutManager
        } else {
            // With more than five categories the items are laid out in two rows that scroll
            // sideways. For example, 8 categories fill 4 columns of 2.
            gridLayoutManager = SquareGridLayoutManager(itemView.context, 2, GridLayoutManager.HORIZONTAL, false)
            binding.tdsDiscoverPopularCategoryRecyclerview.layoutManager = gridLayoutManager
        }
        adapter.submitList(popularCategories)
    }

    /**
     * The listener is held by the adapter, so passing null clears it there.
     */
    fun setOnPopularCategoryClickListener(listener: DiscoverPopularCategoryViewHolder.OnPopularCategoryClickListener?) {
        adapter.setOnPopularCategoryClickListener(listener)
    }
}
