/*
 * Shows a horizontally scrolling row of icon tiles inside one item of an outer RecyclerView, along
 * with a tappable disclaimer. On bind, the module holder stores the swipe listener and item list
 * and installs a new nested adapter. That adapter creates one inner holder per icon, which loads
 * the remote image and title and forwards taps to the click listener. A scroll listener,
 * registered once at construction, reports the start of each drag to whichever swipe listener the
 * latest bind stored.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.discount.presentation.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.abu.common.utils.loadRemoteImage
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.databinding.ItemNewslandDiscountIconWallVendorBinding
import com.yahoo.mobile.client.android.oldpilot.newsland.discount.presentation.adapter.DiscountItemViewClickListener
import com.yahoo.mobile.client.android.oldpilot.newsland.discount.presentation.adapter.IconWallAdapterData
import com.yahoo.mobile.client.android.oldpilot.newsland.discount.presentation.adapter.IconWallSwipeListener
import com.yahoo.mobile.client.android.oldpilot.newsland.discount.yi13n.IndexedItem

class IconWallModuleViewHolder(
    itemView: View,
) : RecyclerView.ViewHolder(itemView) {

    private val recyclerView: RecyclerView = itemView.findViewById(R.id.newsland_discount_icon_wall_recyclerview)
    private val disclaimerView: View = itemView.findViewById(R.id.newsland_discount_icon_wall_disclaimer)

    /**
     * Stays null until the first bind. It is compared with each incoming list so that a repeated
     * bind with an equal list can be skipped.
     */
    private var dataList: List<IndexedItem.IndexedIconWallItem>? = null
    /**
     * Read by the scroll listener through a safe call, so drags that happen before any bind are
     * not reported.
     */
    private var swipeListener: IconWallSwipeListener? = null

    private val onScrollListener = object : RecyclerView.OnScrollListener() {
        private var prevState: Int? = RecyclerView.SCROLL_STATE_IDLE
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // Fires once per gesture: only the change from idle to dragging counts, so settling or
            // a second drag during a fling does not log again. The list starts idle, so the first
            // drag after creation also counts.
            if (
                newState == RecyclerView.SCROLL_STATE_DRAGGING &&
                prevState == RecyclerView.SCROLL_STATE_IDLE
            ) {
                swipeListener?.onIconWallSwipe()
            }
            // Updated after the check, so each callback compares against the state just before it.
            // For example, dragging, then settling, then dragging again does not report the second
            // drag.
            prevState = newState
            super.onScrollStateChanged(recyclerView, newState)
        }
    }

    init {
        // Set once here because the holder is reused across binds. The layout is horizontal and
        // not reversed.
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, RecyclerView.HORIZONTAL, false)
        // Added in init rather than in bind, so a recycled holder never accumulates duplicate
        // scroll listeners.
        recyclerView.addOnScrollListener(onScrollListener)
    }

    fun bind(
        data: IconWallAdapterData,
        listener: DiscountItemViewClickListener,
        swipeListener: IconWallSwipeListener,
        disclaimerClickListener: View.OnClickListener,
    ) {
        // We don't need to bind data if the item list is same.
        if (dataList == data.getItemList()) {
            // The early return also keeps the earlier swipe, item-click and disclaimer listeners,
            // even if new ones were passed.
            return
        }
        this.swipeListener = swipeListener
        dataList = data.getItemList()
        // A fresh adapter is built for every list that passes the check, so the inner row is
        // rebuilt from scratch instead of diffed.
        recyclerView.adapter = IconWallAdapter(data.getItemList(), listener)
        disclaimerView.setOnClickListener(disclaimerClickListener)
    }

    /**
     * Adapter over a fixed list with a single view type. Positions index straight into itemList,
     * and the count is the list size.
     */
    class IconWallAdapter(
        private val itemList: List<IndexedItem.IndexedIconWallItem>,
        private val listener: DiscountItemViewClickListener,
    ) : RecyclerView.Adapter<IconWallItemViewHolder>() {
        override fun onBindViewHolder(holder: IconWallItemViewHolder, position: Int) {
            holder.bind(itemList[position], listener)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IconWallItemViewHolder {
            return IconWallItemViewHolder.create(parent)
        }

        override fun getItemCount(): Int {
            return itemList.size
        }
    }

    class IconWallItemViewHolder(
        private val binding: ItemNewslandDiscountIconWallVendorBinding,
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: IndexedItem.IndexedIconWallItem, listener: DiscountItemViewClickListener) {
            // Reattached on every bind so that a recycled inner holder reports the item it
            // currently shows, not one it showed earlier.
            binding.root.setOnClickListener { listener.onItemUrlClicked(item) }
            // The cover image comes from item.data.icon. A color resolved from the app resources
            // against this view's context is passed along with the other positional arguments.
            binding.newslandDiscountIconwallItemCover.loadRemoteImage(
                item.data.icon,
                8,
                binding.root.context.getColor(R.color.common_single_line_primary_color),
                1f,
                null,
                null,
                true,
            )
            binding.newslandDiscountIconwallItemTitle.text = item.data.title
        }

        companion object {
            fun create(parent: ViewGroup): IconWallItemViewHolder {
                // attachToRoot is false because the RecyclerView attaches the inflated view
                // itself.
                val binding = ItemNewslandDiscountIconWallVendorBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false,
                )
                return IconWallItemViewHolder(binding)
            }
        }
    }

    companion object {
        private const val TAG = "IconWallModuleViewHolder"

        /**
         * The inflated layout must contain both ids looked up in the constructor, or findViewById
         * fails at construction.
         */
        fun create(parent: ViewGroup): IconWallModuleViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.item_newsland_discount_icon_wall,
                parent,
                false,
            )
            return IconWallModuleViewHolder(view)
        }
    }
}
