/*
 * Lays out popular categories in a diffed list adapter and resizes each cell by how many
 * categories there are. The click listener and the shared configuration reach a holder when it is
 * created. On every bind the item is bound, and then the cell width is set again from the current
 * list size, so the layout follows the list length.
 */
package com.yahoo.mobile.client.android.tripledots.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.tripledots.holder.DiscoverPopularCategoryViewHolder
import com.yahoo.mobile.client.android.tripledots.uimodel.DiscoverPopularCategory
import com.yahoo.mobile.client.android.tripledots.utils.ViewUtils
import kotlin.math.ceil

class DiscoverPopularCategoryAdapter : ListAdapter<DiscoverPopularCategory, DiscoverPopularCategoryViewHolder>(diffCallBack),
    ConfigurableAdapter by DefaultConfigurableAdapter() {
    companion object {
        /**
         * Threshold up to which cells keep their own layout width.
         */
        private const val POPULAR_CATEGORY_ITEM_SIZE = 5

        private val diffCallBack =
            object : DiffUtil.ItemCallback<DiscoverPopularCategory>() {
                override fun areItemsTheSame(
                    oldItem: DiscoverPopularCategory,
                    newItem: DiscoverPopularCategory
                ): Boolean {
                    // Rows match by category id; contents are the same when hash codes match.
                    return oldItem.id == newItem.id
                }

                override fun areContentsTheSame(
                    oldItem: DiscoverPopularCategory,
                    newItem: DiscoverPopularCategory
                ): Boolean {
                    return oldItem.hashCode() == newItem.hashCode()
                }
            }
    }

    /**
     * Read only in onCreateViewHolder, so it must be set before holders are created to reach them.
     */
    var popularCategoryClickListener: DiscoverPopularCategoryViewHolder.OnPopularCategoryClickListener? = null

    fun setOnPopularCategoryClickListener(listener: DiscoverPopularCategoryViewHolder.OnPopularCategoryClickListener?) {
        popularCategoryClickListener = listener
    }

    // Widens items to fill two rows, or wraps them when there are more than ten
    private fun RecyclerView.ViewHolder.reCalculateLayoutIfNeeded(itemSize: Int) {
        when {
            itemSize <= POPULAR_CATEGORY_ITEM_SIZE -> Unit
            itemSize > POPULAR_CATEGORY_ITEM_SIZE && itemSize <= 10 -> {
                // Splits the items over two rows: 7 items give ceil(3.5) = 4 columns, so each cell
                // is a quarter of the screen width; 10 items give 5.
                val g = ceil(itemSize / 2.0).toInt()
                val w = ViewUtils.screenWidth / g
                itemView.layoutParams.width = w
            }
            else -> (itemView.layoutParams as? GridLayoutManager.LayoutParams)?.run {
                width = ViewGroup.LayoutParams.WRAP_CONTENT
                marginStart = getDpInt(20)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        DiscoverPopularCategoryViewHolder(parent).apply{
            listener = popularCategoryClickListener
            configuration.applyTo(this)
        }

    override fun onBindViewHolder(holder: DiscoverPopularCategoryViewHolder, position: Int) {
        val item = getItem(position)
        setData(holder, position, item)

        holder.bindTo(item)
        // Passes the size of the whole list, not the position, so every cell in one list gets the
        // same sizing rule.
        holder.reCalculateLayoutIfNeeded(getItemCount())
    }

    /**
     * Counts the submitted list that the diffing has applied.
     */
    override fun getItemCount() = currentList.size
}
