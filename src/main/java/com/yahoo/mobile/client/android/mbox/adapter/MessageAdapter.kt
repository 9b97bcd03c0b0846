/*
 * Shows MboxMessage rows in a RecyclerView and updates them through ListAdapter's list diffing.
 * Rows match by id and are equal when MboxMessage's equals says so. A full bind goes through
 * MessageViewHolder.bindTo. A bind that carries UpdateMessageStatusPayload only refreshes the
 * row's activated background. The two property-icon fields are read on each full bind, so changing
 * them only affects rows that are bound later.
 */
package com.yahoo.mobile.client.android.mbox.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.mbox.adapter.payload.UpdateMessageStatusPayload
import com.yahoo.mobile.client.android.mbox.adapter.viewholder.MessageViewHolder
import com.yahoo.mobile.client.android.mbox.model.MboxMessage

/**
 * ConfigurableAdapter is delegated to a fresh DefaultConfigurableAdapter, whose configuration is
 * applied to every holder created in onCreateViewHolder.
 */
class MessageAdapter : ListAdapter<MboxMessage, RecyclerView.ViewHolder>(diff),
    ConfigurableAdapter by DefaultConfigurableAdapter() {

    var showPropertyIcon: Boolean = false
    /**
     * The same set instance is handed to each holder on bind, so adding or removing app ids
     * changes only rows that are bound afterwards.
     */
    val showPropertyIconAppIds: MutableSet<String> = mutableSetOf()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {
        val message = getItem(pos)
        setData(holder, pos, message)
        if (holder is MessageViewHolder) {
            holder.bindTo(message, showPropertyIcon, showPropertyIconAppIds)
        }
    }

    /**
     * An empty payload list means a full rebind. Otherwise only UpdateMessageStatusPayload is
     * acted on and any other payload is ignored. A repeated payload just reapplies the same
     * background.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int, payloads: List<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, pos)
        } else {
            val message = getItem(pos)
            payloads.forEach { payload ->
                if (payload is UpdateMessageStatusPayload && holder is MessageViewHolder) {
                    holder.bindBackgroundColor(message)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType is ignored, so every row is a MessageViewHolder.
        return MessageViewHolder(parent).apply { configuration.applyTo(this) }
    }

    companion object {
        private val diff: DiffUtil.ItemCallback<MboxMessage> =
            object : DiffUtil.ItemCallback<MboxMessage>() {
                override fun areItemsTheSame(
                    oldItem: MboxMessage,
                    newItem: MboxMessage
                ): Boolean {
                    // Example: a message whose status changes but whose id stays the same counts
                    // as the same item here and as changed content below, so its row is updated in
                    // place.
                    return oldItem.id == newItem.id
                }

                override fun areContentsTheSame(
                    oldItem: MboxMessage,
                    newItem: MboxMessage
                ): Boolean {
                    return oldItem == newItem
                }
            }
    }
}
