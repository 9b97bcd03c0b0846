/*
 * Shows a module of big-sign items in a circular swiping pager. bind turns the adapter data into
 * pager items, routes a tapped page index back to its indexed item through the click listener, and
 * forwards swipe events to the swipe listener. The last bound list is kept so that an equal list
 * is not rebound. toggleSwipe starts or stops automatic swiping separately from bind.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.discount.presentation.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.abu.common.view.CircularSwipeViewPager
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.newsland.discount.presentation.adapter.BigSignAdapterData
import com.yahoo.mobile.client.android.oldpilot.newsland.discount.presentation.adapter.BigSignSwipeListener
import com.yahoo.mobile.client.android.oldpilot.newsland.discount.presentation.adapter.DiscountItemViewClickListener
import com.yahoo.mobile.client.android.oldpilot.newsland.discount.presentation.adapter.toNTKItemList
import com.yahoo.mobile.client.android.oldpilot.newsland.discount.yi13n.IndexedItem
import com.yahoo.mobile.client.android.oldpilot.view.ntk.NtkPagerAdapter

internal class BigSignModuleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val viewPager: CircularSwipeViewPager = itemView.findViewById(R.id.newsland_discount_bigsign_pager)

    /**
     * Null until the first bind; it then holds the list the pager adapter was built from, which
     * page clicks index into.
     */
    private var dataList: List<IndexedItem.IndexedBigSignItem>? = null

    fun bind(
        data: BigSignAdapterData,
        listener: DiscountItemViewClickListener,
        swipeListener: BigSignSwipeListener
    ) {
        // Lists compare by content, so an equal list returns early and keeps the current adapter
        // and callbacks, including the listeners passed in the earlier bind.
        if (this.dataList == data.itemList) {
            return
        }
        this.dataList = data.itemList

        // The !! throws if the drawable cannot be loaded; the icon is handed to toNTKItemList for
        // building the pager items.
        val defaultIcon = ContextCompat.getDrawable(itemView.context, R.drawable.ic_disneyland_booth)!!
        viewPager.adapter = NtkPagerAdapter().apply { ntkItemList = data.toNTKItemList(defaultIcon) }
        (viewPager.adapter as? NtkPagerAdapter)?.onNtkClicked = { _, index ->
            dataList?.getOrNull(index)?.let {
                listener.onItemUrlClicked(it)
            }
        }
        viewPager.onPagerSwiped = { swipeListener.onBigSignSwipe(it) }
    }

    /**
     * Callers choose when auto swiping runs; bind never starts or stops it.
     */
    fun toggleSwipe(autoSwipe: Boolean) {
        if (autoSwipe) {
            viewPager.startAutoSwipe()
        } else {
            viewPager.stopAutoSwipe()
        }
    }

    companion object {
        private const val TAG = "BigSignModuleViewHolder"
        fun create(parent: ViewGroup): BigSignModuleViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_newsland_discount_bigsign_viewpager, parent, false)
            return BigSignModuleViewHolder(view)
        }
    }
}
