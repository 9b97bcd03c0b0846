/*
 * Shows a set of app promotions as a three-column grid nested inside one row of the popup list.
 * The outer holder inflates a layout holding only a RecyclerView and sets it up once in init with
 * a grid layout, spacing decoration and side padding. Each bind builds a fresh InnerAdapter, but
 * only when the promotion list has changed. InnerAdapter wraps each config in an AppDownloadItem
 * for InnerItemViewHolder, which loads the icon, sets the title and forwards taps with the item's
 * click URL to the listener passed down from bind.
 */
package com.yahoo.mobile.client.android.oldpilot.ymenu.viewholder

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.drawable
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.abu.common.utils.loadRemoteImage
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.databinding.ItemYmenuPopupAppDownloadItemBinding
import com.yahoo.mobile.client.android.oldpilot.ymenu.YMenuPopupAdapter
import com.yahoo.mobile.client.android.oldpilot.ymenu.adapterModel.AppDownloadItem
import com.yahoo.mobile.client.android.oldpilot.ymenu.adapterModel.YMenuItem
import com.yahoo.mobile.client.android.oldpilot.ymenu.model.AppPromotionConfig

class AppDownloadModuleViewHolder(itemView: View) : BaseItemViewHolder<YMenuItem.AppDownloadModule>(itemView) {

    companion object {
        fun create(parent: ViewGroup): AppDownloadModuleViewHolder {
            return AppDownloadModuleViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.common_view_only_recyclerview, parent, false)
            )
        }
    }

    private val recyclerView = itemView.findViewById<RecyclerView>(R.id.recyclerView)
    private var dataList: List<AppPromotionConfig>? = null

    init {
        recyclerView.apply {
            // Replaces the inflated layout params so the grid fills the row width and grows to
            // show all of its rows.
            layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            layoutManager = GridLayoutManager(context, 3)
            // Keeps the inner grid out of nested scrolling with the outer popup list.
            isNestedScrollingEnabled = false
            // 20dp between rows and 4dp on the inner sides of columns; the 3 must match the span
            // count above, or rows and columns are worked out against the wrong width.
            addItemDecoration(GridItemDecoration(getDpInt(20), getDpInt(4), 3))
            updatePadding(left = getDpInt(12), right = getDpInt(12))
            // Apply gradient background
            setBackgroundResource(R.color.common_background_gradient_top_secondary_color)
        }
    }

    override fun bind(item: YMenuItem.AppDownloadModule, listener: YMenuPopupAdapter.ClickListener) {
        val newList = item.appPromotionList
        // Uses list equality, so an equal list keeps the current adapter and the listener it
        // captured; a new listener arriving with unchanged data is not picked up.
        if (dataList != newList) {
            dataList = newList
            // Builds a new adapter instead of notifying the old one, because InnerAdapter holds a
            // fixed list.
            this.recyclerView.adapter = InnerAdapter(newList, listener)
        }
    }

    /**
     * Spacing for a grid of itemInRow columns, where a negative padding turns off that axis.
     * Offsets are assigned rather than added, so the last-row bottom overrides the vertical
     * branch.
     */
    class GridItemDecoration(
        private val verticalPadding: Int,
        private val horizontalPadding: Int,
        private val itemInRow: Int
    ) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val position = parent.getChildAdapterPosition(view)

            // Views without an adapter position, such as ones being removed, keep zero offsets.
            if (position == RecyclerView.NO_POSITION) {
                return
            }

            val count = parent.adapter?.itemCount ?: 0

            if (count <= 0) {
                return
            }

            if (verticalPadding >= 0) {
                // The first row gets no top gap; with 3 columns, position 4 is in row 4/3 = 1 and
                // gets verticalPadding above it.
                if (position / itemInRow != 0) {
                    outRect.top = verticalPadding
                    outRect.bottom = 0
                }
            }
            // Every item in the last row gets extra bottom space. With 7 items and 3 per row, only
            // position 6 qualifies.
            if (position / itemInRow == (count - 1) / itemInRow) {
                outRect.bottom = getDpInt(20)
            }
            if (horizontalPadding >= 0) {
                // With 3 columns and 4dp, the left column pads only its right and the right column
                // only its left, so each pair of neighbours is 4 + 4 = 8dp apart. With itemInRow
                // of 1, the 0 branch matches first, so the single column gets only a right offset.
                when (position % itemInRow) {
                    0 -> {
                        outRect.left = 0
                        outRect.right = horizontalPadding
                    }
                    itemInRow - 1 -> {
                        outRect.left = horizontalPadding
                        outRect.right = 0
                    }
                    else -> {
                        outRect.left = horizontalPadding
                        outRect.right = horizontalPadding
                    }
                }
            }
        }
    }

    /**
     * Each bind wraps the config at that position in a new AppDownloadItem before handing it to
     * the holder.
     */
    class InnerAdapter(
        private val itemList: List<AppPromotionConfig>,
        private val listener: YMenuItemClickListener
    ) :
        RecyclerView.Adapter<InnerItemViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InnerItemViewHolder {
            return InnerItemViewHolder.create(parent)
        }

        override fun getItemCount(): Int {
            return itemList.size
        }

        override fun onBindViewHolder(holder: InnerItemViewHolder, position: Int) {
            holder.bind(AppDownloadItem(itemList[position]), listener)
        }
    }

    class InnerItemViewHolder(
        private val binding: ItemYmenuPopupAppDownloadItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        companion object {
            fun create(parent: ViewGroup): InnerItemViewHolder {
                val binding = ItemYmenuPopupAppDownloadItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return InnerItemViewHolder(binding)
            }
        }

        /**
         * Every bind resets the icon, title and click handler, so a recycled holder always reports
         * the item it currently shows.
         */
        fun bind(item: AppDownloadItem, listener: YMenuItemClickListener) {
            binding.ymenuPopupAppDownloadItemIcon.loadRemoteImage(
                item.metaData.iconUrl,
                4,
                null,
                null,
                null,
                R.drawable.ic_ymenu_popup_app_download_fallback.drawable(),
            )
            binding.ymenuPopupAppDownloadItemTitle.text = item.metaData.title
            binding.root.setOnClickListener {
                listener.onItemClicked(item.metaData.clickUrl, item)
            }
        }
    }
}
