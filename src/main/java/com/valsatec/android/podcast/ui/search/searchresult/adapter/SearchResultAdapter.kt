/*
 * Shows search results in a RecyclerView as a header row plus podcast rows, picking the row kind
 * from each PCTUIModel's runtime class. getItemViewType maps the class to a view-type constant,
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder casts the item
 * back to bind it. The list is replaced only through submitList, which diffs it against the
 * previous one via ItemDiffCallback.
 */
package com.valsatec.android.podcast.ui.search.searchresult.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.valsatec.android.podcast.core.error.DeveloperError
import com.valsatec.android.podcast.ui.R
import com.valsatec.android.podcast.ui.common.uimodel.PCTUIModel
import com.valsatec.android.podcast.ui.search.searchresult.uimodel.SearchHeaderUIModel
import com.valsatec.android.podcast.ui.search.searchresult.uimodel.SearchPodcastUIModel
import com.valsatec.android.podcast.ui.search.searchresult.viewholder.SearchHeaderViewHolder
import com.valsatec.android.podcast.ui.search.searchresult.viewholder.SearchPodcastViewHolder

class SearchResultAdapter(
    private val onPodcastItemClicked: (SearchPodcastUIModel) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val VIEW_TYPE_HEADER = 0
        const val VIEW_TYPE_PODCAST = 1
    }

    /**
     * Null until the first submitList call, and getItemCount returns 0 while it is null.
     */
    private var items: List<PCTUIModel>? = null

    /**
     * Throws IllegalArgumentException before any submitList call, and IndexOutOfBoundsException
     * for a position outside the list.
     */
    fun getItem(position: Int): PCTUIModel {
        return requireNotNull(items)[position]
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    /**
     * Any other model class throws DeveloperError, so a new item type needs a branch here and in
     * onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return when (val item = getItem(position)) {
            is SearchHeaderUIModel -> VIEW_TYPE_HEADER
            is SearchPodcastUIModel -> VIEW_TYPE_PODCAST
            else -> throw DeveloperError("adapter view type: not implement, pos $position")
        }
    }

    /**
     * The casts hold because each holder was built for the view type derived from this position's
     * item; holders of other classes stay unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is SearchHeaderViewHolder -> holder.bind(getItem(position) as SearchHeaderUIModel)
            is SearchPodcastViewHolder -> holder.bind(getItem(position) as SearchPodcastUIModel)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_HEADER -> {
                val itemView = LayoutInflater.from(parent.context).inflate(
                    R.layout.pct_ui_search_result_item_header,
                    parent,
                    false
                )
                SearchHeaderViewHolder(itemView)
            }
            VIEW_TYPE_PODCAST -> {
                val itemView = LayoutInflater.from(parent.context).inflate(
                    R.layout.pct_ui_search_result_item_podcast,
                    parent,
                    false
                )
                SearchPodcastViewHolder(itemView, onPodcastItemClicked)
            }
            else -> throw DeveloperError("onCreateViewHolder: not implement, type $viewType")
        }
    }

    /**
     * The first call has no old list to diff, so it reports the whole range 0 until list.size;
     * later calls compute the diff on the calling thread and dispatch the resulting updates.
     */
    fun submitList(list: List<PCTUIModel>) {
        val oldList = items
        items = list
        if (oldList == null) {
            notifyItemRangeChanged(0, list.size)
        } else {
            val result: DiffUtil.DiffResult =
                DiffUtil.calculateDiff(ItemDiffCallback(list, oldList))
            result.dispatchUpdatesTo(this)
        }
    }

    // Define the DIFF rule
    class ItemDiffCallback constructor(
        private val newList: List<PCTUIModel>,
        private val oldList: List<PCTUIModel>
    ) : DiffUtil.Callback() {

        /**
         * Items match only when they are the same instance, so an equal but rebuilt model counts
         * as removed and then inserted.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList[oldItemPosition] === newList[newItemPosition]
        }

        override fun getOldListSize() = oldList.size

        override fun getNewListSize() = newList.size

        /**
         * For matched pairs, compares by data-class equality when both sides share a model class;
         * mixed or unknown classes count as unequal.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return when (val old = oldList[oldItemPosition]) {
                is SearchPodcastUIModel -> when (val new = newList[newItemPosition]) {
                    is SearchPodcastUIModel -> return old == new
                    else -> false
                }
                is SearchHeaderUIModel -> when (val new = newList[newItemPosition]) {
                    is SearchHeaderUIModel -> return old == new
                    else -> false
                }
                else -> false
            }
        }
    }
}
