/*
 * Shows a list of announcements in a RecyclerView, choosing a text or image holder for each entry
 * from its type. setData pads any list of two or more with a copy of the last entry in front and a
 * copy of the first entry at the end, so item count and adapter positions refer to the padded
 * list, not the caller's list. Holder setup comes from the shared AdapterConfiguration, applied
 * once when each holder is created.
 */
package com.yahoo.mobile.client.android.tripledots.adapter

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.AdapterConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.tripledots.holder.BizConnectAnnouncementImageViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.BizConnectAnnouncementViewHolder
import com.yahoo.mobile.client.android.tripledots.model.BizConnectAnnouncement

class BizConnectAnnouncementPagerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    ConfigurableAdapter {

    /**
     * The two view-type codes only need to differ from each other; onCreateViewHolder treats any
     * code other than VIEW_TYPE_IMAGE as text.
     */
    companion object {
        private const val VIEW_TYPE_TEXT = 1
        private const val VIEW_TYPE_IMAGE = 2
    }

    private val configurableDelegate = DefaultConfigurableAdapter()

    /**
     * Holds the padded copy built by setData, never the caller's list itself.
     */
    private val items = mutableListOf<BizConnectAnnouncement>()

    override fun getItemViewType(position: Int): Int {
        // The when is exhaustive over Type, so adding a new Type value will not compile until it
        // is mapped here.
        return when (items[position].type) {
            BizConnectAnnouncement.Type.TEXT -> VIEW_TYPE_TEXT
            BizConnectAnnouncement.Type.IMAGE -> VIEW_TYPE_IMAGE
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // getOrNull turns an out-of-range position into a no-op bind instead of a crash.
        items.getOrNull(position)?.let {
            holder.setData(position, it)
            // Holders of any other class get setData but no bindTo.
            when (holder) {
                is BizConnectAnnouncementViewHolder -> holder.bindTo(it)
                is BizConnectAnnouncementImageViewHolder -> holder.bindTo(it)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_IMAGE -> {
                BizConnectAnnouncementImageViewHolder(parent)
            }
            else -> {
                BizConnectAnnouncementViewHolder(parent)
            }
        }.also {
            // Every new holder gets the current configuration before it is first bound.
            configuration.applyTo(it)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override val configuration: AdapterConfiguration
        get() = configurableDelegate.configuration

    @SuppressLint("NotifyDataSetChanged")
    fun setData(dataItems: List<BizConnectAnnouncement>) {
        items.clear()
        // For [A, B, C] the items become [C, A, B, C, A], size 5; a single item [A] stays [A] and
        // an empty list stays empty.
        if (dataItems.size > 1) {
            items.add(0, dataItems.last())
            items.addAll(dataItems)
            items.add(dataItems.first())
        } else {
            items.addAll(dataItems)
        }
        // The whole list is replaced, so a full refresh is used instead of item-level
        // notifications.
        notifyDataSetChanged()
    }
}
