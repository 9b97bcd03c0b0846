/*
 * Shows the discover feed as a RecyclerView list, diffing items by runtime class plus each item's
 * own isSameItem and isSameContent checks. The view type of a row is the ordinal of its item's
 * Type, and onCreateViewHolder maps that ordinal back to one of four holder kinds. The optional
 * listener goes to footer and article holders. Binding always runs a full bind of the item at that
 * position, and recycling lets article holders release their own state.
 */
package com.yahoo.mobile.client.android.oldpilot.cozyland.discoverpage

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

import com.yahoo.mobile.client.android.abu.common.viewholder.BaseViewHolder
import com.yahoo.mobile.client.android.abu.common.viewholder.BaseViewHolderAction
import com.yahoo.mobile.client.android.abu.video.playerview.AbuVideoStreamPlayerController
import com.yahoo.mobile.client.android.oldpilot.cozyland.discoverpage.model.CozyDiscoverItem
import com.yahoo.mobile.client.android.oldpilot.cozyland.discoverpage.viewholder.ArticleViewHolder
import com.yahoo.mobile.client.android.oldpilot.cozyland.discoverpage.viewholder.EmptyArticleViewHolder
import com.yahoo.mobile.client.android.oldpilot.cozyland.discoverpage.viewholder.FooterViewHolder
import com.yahoo.mobile.client.android.oldpilot.cozyland.discoverpage.viewholder.LoadingItemViewHolder
import com.yahoo.mobile.client.android.oldpilot.cozyland.model.CozyType
import com.yahoo.mobile.client.android.oldpilot.databinding.ItemCozyDiscoverArticleBinding

class CozyDiscoverAdapter(
    private val cozyDiscoverAdapterListener: CozyDiscoverAdapterListener? = null,
    private val cozyType: CozyType,
    private val videoStreamPlayerController: AbuVideoStreamPlayerController
) : ListAdapter<CozyDiscoverItem, BaseViewHolder<CozyDiscoverItem>>(object : DiffUtil.ItemCallback<CozyDiscoverItem>() {
    override fun areItemsTheSame(oldItem: CozyDiscoverItem, newItem: CozyDiscoverItem): Boolean {
        // Items of different runtime classes are never the same item, so isSameItem only ever
        // compares items of one class.
        return oldItem::class == newItem::class && oldItem.isSameItem(newItem)
    }

    override fun areContentsTheSame(oldItem: CozyDiscoverItem, newItem: CozyDiscoverItem): Boolean {
        return oldItem.isSameContent(newItem)
    }
}) {
    interface CozyDiscoverAdapterListener : ArticleViewHolder.ArticleEventListener, FooterViewHolder.FooterEventListener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<CozyDiscoverItem> {
        // viewType comes from getItemViewType as a Type ordinal, so indexing values() turns it
        // back into the same Type; a number outside the enum's range would throw here.
        return when (CozyDiscoverItem.Type.values()[viewType]) {
            CozyDiscoverItem.Type.LOAD -> LoadingItemViewHolder.create(parent)
            CozyDiscoverItem.Type.FOOTER -> FooterViewHolder.create(parent, cozyDiscoverAdapterListener)
            CozyDiscoverItem.Type.ARTICLE -> {
                val binding = ItemCozyDiscoverArticleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                // Article rows are the only holders that receive cozyType and the shared video
                // player controller.
                ArticleViewHolder.create(binding, cozyType, cozyDiscoverAdapterListener, videoStreamPlayerController)
            }
            CozyDiscoverItem.Type.EMPTY_ARTICLE -> EmptyArticleViewHolder.create(parent)
        }
    }

    override fun onViewRecycled(holder: BaseViewHolder<CozyDiscoverItem>) {
        super.onViewRecycled(holder)
        (holder as? ArticleViewHolder)?.onViewRecycled()
    }

    override fun onBindViewHolder(holder: BaseViewHolder<CozyDiscoverItem>, position: Int) {
        // Delegates with an empty payload list, so both bind paths do the same full bind.
        onBindViewHolder(holder, position, mutableListOf())
    }

    override fun onBindViewHolder(holder: BaseViewHolder<CozyDiscoverItem>, position: Int, payloads: MutableList<Any>) {
        // Payloads are never read, so partial updates still rebind the whole item; the cast below
        // assumes every holder made above implements BaseViewHolderAction, and any other holder
        // would throw ClassCastException.
        val item = currentList[position]
        (holder as BaseViewHolderAction<CozyDiscoverItem>).bind(item)
    }

    override fun getItemViewType(position: Int): Int {
        return getItem(position).type().ordinal
    }
}
