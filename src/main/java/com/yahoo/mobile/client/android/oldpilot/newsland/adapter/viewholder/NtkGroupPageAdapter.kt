/*
 * Adapts NTK items for a ViewPager2 through InfiniteViewPagerHelper, which it constructs with true
 * and the pager. The helper's fake entries are created here as FakeNtkItem copies, and isFake
 * recognizes them purely by type. Each position is typed NTK or NTK_MORE. onCreateViewHolder
 * builds the matching page holder with both listeners, and onBindViewHolder feeds that holder its
 * item.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.adapter.viewholder

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.InfiniteViewPagerHelper
import com.yahoo.mobile.client.android.oldpilot.view.ntk.NtkItem
import com.yahoo.mobile.client.android.oldpilot.view.ntk.NtkMoreItem

class NtkGroupPageAdapter(
    viewPager: ViewPager2,
    private val listener: HomeTabSuperNtkViewHolder.NtkGroupPageListener? = null,
    private val innerListener: HomeTabSuperNtkViewHolder.InnerListener? = null,
) : InfiniteViewPagerHelper<NtkItem>(true, viewPager) {

    override fun generateFakeItem(item: NtkItem): FakeNtkItem {
        return FakeNtkItem(item)
    }

    override fun isFake(item: NtkItem): Boolean {
        return item is FakeNtkItem
    }

    override fun getItemViewType(position: Int): Int {
        // A NtkMoreItem, or a fake copy of one, gets the "more" layout. All other items use the
        // plain NTK layout.
        return if (items[position] is NtkMoreItem || (items[position] as? FakeNtkItem)?.moreItem != null) {
            TYPE.NTK_MORE
        } else {
            TYPE.NTK
        }.ordinal
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ViewPagerNtkItemViewHolder -> {
                holder.bind(items[position] as NtkItem)
            }
            is ViewPagerNtkMoreItemViewHolder -> {
                // A fake copy of a "more" item binds the original, which holds the "more" content.
                holder.bind((items[position] as? FakeNtkItem)?.moreItem ?: items[position])
            }
            else -> {}
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The view type is the TYPE ordinal returned by getItemViewType, and values() turns it
        // back into an entry. Both sides therefore depend on the same enum order.
        return when (TYPE.values()[viewType]) {
            TYPE.NTK_MORE -> ViewPagerNtkMoreItemViewHolder.create(
                parent = parent,
                listener = listener,
                innerListener = innerListener,
            )
            TYPE.NTK -> ViewPagerNtkItemViewHolder.create(
                parent = parent,
                listener = listener,
                innerListener = innerListener,
            )
        }
    }

    enum class TYPE {
        NTK, NTK_MORE
    }

    /**
     * Copies the source item's id, image, title, url, group label and group id. If the source is
     * an NtkMoreItem, it is kept in moreItem, because the copy itself is a plain NtkItem and would
     * otherwise lose the "more" type and content.
     */
    class FakeNtkItem(
        ntkItem: NtkItem,
    ) : NtkItem(
        ntkItem.id,
        ntkItem.imageUrl,
        ntkItem.title,
        ntkItem.url,
        ntkGroupLabel = ntkItem.ntkGroupLabel,
        ntkGroupId = ntkItem.ntkGroupId,
    ) {
        val moreItem: NtkMoreItem? = ntkItem as? NtkMoreItem
    }
}
