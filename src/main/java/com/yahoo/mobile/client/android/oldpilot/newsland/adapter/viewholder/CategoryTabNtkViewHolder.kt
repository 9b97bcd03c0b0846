/*
 * Shows a swipeable, circular pager of NTK items inside one recycler row and reports clicks,
 * swipes and page selections to an optional listener. The constructor wires the pager adapter and
 * pager callbacks once, and each callback reads the bound item's expId (and rid on selection).
 * Because that item is lateinit, bind must run before any click or selection reaches a callback.
 * partialBind reads a Bundle payload to start or stop auto-swiping and to block user swiping while
 * a pull refresh is under way.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.adapter.viewholder

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.abu.common.view.CircularSwipeViewPager
import com.yahoo.mobile.client.android.abu.common.viewholder.BaseViewHolderAction
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem.CategoryTabNtk
import com.yahoo.mobile.client.android.oldpilot.newsland.common.updateSwipeSlop
import com.yahoo.mobile.client.android.oldpilot.view.ntk.NtkItem
import com.yahoo.mobile.client.android.oldpilot.view.ntk.NtkPagerAdapter
import java.lang.ref.WeakReference

class CategoryTabNtkViewHolder(itemView: View, listener: EventListener?) : RecyclerView.ViewHolder(itemView),
    BaseViewHolderAction<CategoryTabNtk> {

    companion object {
        /**
         * Bundle keys that partialBind reads from the first payload.
         */
        const val KEY_CATEGORY_NTK_SHOULD_AUTO_SWIPE = "should_cat_auto_swipe"
        const val KEY_NTK_IS_PULL_REFRESHING = "key_ntk_is_pull_refreshing"
        /**
         * Inflates with attachToRoot false, because the RecyclerView attaches the row itself.
         */
        fun create(parent: ViewGroup, listener: EventListener): CategoryTabNtkViewHolder {
            return CategoryTabNtkViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_newsland_category_ntk, parent, false),
                listener
            )
        }
    }

    interface EventListener {
        fun onCategoryTabNtkClicked(ntkItem: NtkItem, index: Int, expId: String?)
        fun onCategoryTabNtkSwiped()
        fun onCategoryTabNtkSelected(ntkItem: NtkItem, index: Int, expId: String?, rid: String?)
    }

    private val viewPager = itemView.findViewById<CircularSwipeViewPager>(R.id.newsland_stream_category_ntk_view_pager)
    private val pagerAdapter: NtkPagerAdapter = NtkPagerAdapter().apply {
        // The adapter reaches the pager only through a WeakReference, so the adapter does not keep
        // the pager alive.
        viewPagerRef = WeakReference(viewPager)
    }

    /**
     * The init callbacks read this, so a click or page selection before the first bind throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var item: CategoryTabNtk

    init {
        pagerAdapter.onNtkClicked = { ntkItem, position ->
            listener?.onCategoryTabNtkClicked(ntkItem, position, item.expId)
        }
        viewPager.updateSwipeSlop()
        // A swipe is reported only when the callback's flag is false.
        viewPager.onPagerSwiped = { isPressed ->
            if (!isPressed) {
                listener?.onCategoryTabNtkSwiped()
            }
        }
        viewPager.onPageSelected = { position ->
            pagerAdapter.ntkItemList.getOrNull(position)?.let {
                listener?.onCategoryTabNtkSelected(it, position, item.expId, item.rid)
            }
        }
        viewPager.adapter = pagerAdapter
    }

    override fun bind(data: CategoryTabNtk) {
        item = data
        // The adapter reads the list itself, so a rebind swaps the whole page set.
        pagerAdapter.ntkItemList = item.items
    }

    override fun partialBind(payloads: List<Any>) {
        (payloads.getOrNull(0) as? Bundle)?.apply {
            // The default is true, so a Bundle without this key starts auto-swipe; a missing or
            // non-Bundle first payload leaves the pager unchanged.
            if (getBoolean(KEY_CATEGORY_NTK_SHOULD_AUTO_SWIPE, true)) {
                viewPager.startAutoSwipe()
            } else {
                viewPager.stopAutoSwipe()
            }
            // Swiping is disabled only when the refreshing flag is explicitly true.
            viewPager.isUserInputEnabled = (!getBoolean(KEY_NTK_IS_PULL_REFRESHING, false))
        } ?: return
    }
}
