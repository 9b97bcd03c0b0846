/*
 * Shows a list of stream items as story rows, widget headers and member panels, with a loading
 * view for any other view type. Each item's own view type picks the holder to create, and binding
 * matches the item's class to that holder. A list diff matches items by their own comparison rule
 * when they have one and by view type otherwise, then compares contents with equals. One listener
 * and one theme lambda are shared by every holder that takes them.
 */
package com.yahoo.mobile.client.android.oldpilot.quizcampaign

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.abu.common.app.StreamStyleManager
import com.yahoo.mobile.client.android.abu.common.viewholder.LoadingItemViewHolder
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.viewholder.MemberPanelViewHolder
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.viewholder.StoryItemViewHolder
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.viewholder.WidgetHeaderViewHolder

/**
 * The listener reaches story and member panel holders only; the default theme lambda returns null.
 */
class QuizCampaignResultStreamAdapter(
    val listener: EventListener,
    private val forceThemeMode: () -> StreamAdapterItem.ThemeMode? = { null },
) : ListAdapter<StreamAdapterItem, RecyclerView.ViewHolder>(diffCallback) {

    // Joins both holder listener contracts so one object can be handed to either holder type.
    interface EventListener : StoryItemViewHolder.EventListener, MemberPanelViewHolder.EventListener

    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<StreamAdapterItem>() {
            override fun areItemsTheSame(oldItem: StreamAdapterItem, newItem: StreamAdapterItem): Boolean {
                // Identity follows the new item's comparator when it has one; otherwise any two
                // items with the same view type count as the same item, so only their contents are
                // compared.
                return if (newItem is StreamAdapterItem.ItemComparator) {
                    newItem.areItemsTheSame(oldItem)
                } else {
                    newItem.viewType == oldItem.viewType
                }
            }

            override fun areContentsTheSame(oldItem: StreamAdapterItem, newItem: StreamAdapterItem): Boolean {
                // Content equality rests on the item's equals, so a changed field triggers a
                // rebind only if equals sees it.
                return oldItem == newItem
            }
        }
    }

    // This value is mapped back to an item class in onCreateViewHolder.
    override fun getItemViewType(position: Int) = getItem(position).viewType

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // Safe casts mean a holder of another type, or an item of any other class, is simply left
        // unbound rather than throwing.
        when {
            item is StreamAdapterItem.StoryItem -> {
                (holder as? StoryItemViewHolder)?.bind(item)
            }
            item is StreamAdapterItem.WidgetHeader -> {
                (holder as? WidgetHeaderViewHolder)?.bindView(item)
            }
            item is StreamAdapterItem.MemberPanel -> {
                (holder as? MemberPanelViewHolder)?.bindView(item)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (StreamAdapterItem.getClazzFromViewType(viewType)) {
            StreamAdapterItem.StoryItem::class.java -> {
                // Story rows always use the NORMAL stream style.
                StoryItemViewHolder.create(parent, listener, forceThemeMode, StreamStyleManager.StreamStyle.NORMAL)
            }
            StreamAdapterItem.WidgetHeader::class.java -> {
                // Headers get no listener.
                WidgetHeaderViewHolder.create(parent, null, forceThemeMode)
            }
            StreamAdapterItem.MemberPanel::class.java -> {
                MemberPanelViewHolder.create(parent = parent, listener = listener, forceThemeMode = forceThemeMode)
            }
            else -> {
                // Any view type that maps to none of the three classes falls back to a loading
                // row.
                LoadingItemViewHolder.newInstance(parent.context, parent)
            }
        }
    }
}
