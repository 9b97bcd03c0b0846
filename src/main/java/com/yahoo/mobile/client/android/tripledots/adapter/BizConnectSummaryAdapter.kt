/*
 * Shows a list mixing two kinds of biz-connect summary rows, a brief row and a last-message row,
 * each with its own view holder. The item's subtype picks the view type, the view type picks the
 * holder, and each holder gets the delegated ConfigurableAdapter configuration when it is created.
 * List updates are diffed by the companion callback, and a partial rebind carrying an
 * UpdateFriendStatusPayload refreshes only the brief row's button.
 */
package com.yahoo.mobile.client.android.tripledots.adapter

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.tripledots.adapter.payload.UpdateFriendStatusPayload
import com.yahoo.mobile.client.android.tripledots.holder.BizConnectSummaryBriefViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.BizConnectSummaryLastMessageViewHolder
import com.yahoo.mobile.client.android.tripledots.utils.ListAdapterCompat

internal class BizConnectSummaryAdapter(
    private val lifecycleScope: LifecycleCoroutineScope
) : ListAdapterCompat<TDSBizConnectSummaryItem>(diffCallBack), ConfigurableAdapter by DefaultConfigurableAdapter() {

    override fun getItemCount(): Int = currentList.size

    /**
     * Brief maps to 1 and LastMessage maps to 2. Any other subtype throws, so every item put in
     * the list must be one of these two.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is TDSBizConnectSummaryItem.Brief -> VIEW_TYPE_BRIEF
            is TDSBizConnectSummaryItem.LastMessage -> VIEW_TYPE_LAST_MESSAGE
            else -> throw IllegalStateException("Unsupported view type at position: $position")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // An empty payload list means a full rebind, which is handed to the two-argument overload
        // below.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            // When payloads are present, no full bind happens. Only an UpdateFriendStatusPayload
            // on a brief holder does anything, by calling updateButtonStatus, and every other
            // holder and payload pairing is skipped.
            payloads.forEach { payload ->
                if (holder is BizConnectSummaryBriefViewHolder && payload is UpdateFriendStatusPayload) {
                    holder.updateButtonStatus(payload.isFriend)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Each holder receives the adapter's configuration once, at creation, and not on each
            // later bind.
            VIEW_TYPE_BRIEF -> BizConnectSummaryBriefViewHolder(parent).also {
                configuration.applyTo(it)
            }
            VIEW_TYPE_LAST_MESSAGE -> BizConnectSummaryLastMessageViewHolder(parent).also {
                configuration.applyTo(it)
            }
            else -> throw IllegalStateException("[BizConnectSummaryAdapter] Unsupported viewType: $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // setData runs before the holder's own bind. The casts below rely on getItemViewType
        // having created the holder that matches this position's item subtype.
        setData(holder, position, item)
        when (holder) {
            is BizConnectSummaryBriefViewHolder -> holder.bind(item as TDSBizConnectSummaryItem.Brief)
            is BizConnectSummaryLastMessageViewHolder -> {
                // The last-message bind is deferred: launchWhenResumed runs the block only once
                // the lifecycle is at least resumed, so until then this row is not bound.
                lifecycleScope.launchWhenResumed {
                    holder.bind(item as TDSBizConnectSummaryItem.LastMessage)
                }
            }
        }
    }

    companion object {
        private const val VIEW_TYPE_BRIEF = 1
        private const val VIEW_TYPE_LAST_MESSAGE = 2

        private val diffCallBack = object :
            DiffUtil.ItemCallback<TDSBizConnectSummaryItem>() {
            // Identity is the entity id for brief rows and the message id for last-message rows.
            // Two brief rows whose entities are both null count as the same item, since null
            // equals null.
            override fun areItemsTheSame(
                oldItem: TDSBizConnectSummaryItem,
                newItem: TDSBizConnectSummaryItem
            ): Boolean {
                return when {
                    oldItem is TDSBizConnectSummaryItem.Brief && newItem is TDSBizConnectSummaryItem.Brief -> {
                        oldItem.entity?.id == newItem.entity?.id
                    }
                    oldItem is TDSBizConnectSummaryItem.LastMessage && newItem is TDSBizConnectSummaryItem.LastMessage -> {
                        oldItem.message?.messageId == newItem.message?.messageId
                    }
                    else -> {
                        oldItem == newItem
                    }
                }
            }

            // Contents are compared by hash code rather than by equals, so matching hashCode
            // values, or both sides null, count as unchanged and cause no rebind. A row whose
            // subtype changed is always reported as changed.
            @SuppressLint("DiffUtilEquals")
            override fun areContentsTheSame(
                oldItem: TDSBizConnectSummaryItem,
                newItem: TDSBizConnectSummaryItem
            ): Boolean {
                return when {
                    oldItem is TDSBizConnectSummaryItem.Brief && newItem is TDSBizConnectSummaryItem.Brief -> {
                        oldItem.entity?.hashCode() == newItem.entity?.hashCode()
                    }
                    oldItem is TDSBizConnectSummaryItem.LastMessage && newItem is TDSBizConnectSummaryItem.LastMessage -> {
                        oldItem.message?.hashCode() == newItem.message?.hashCode()
                    }
                    else -> {
                        false
                    }
                }
            }
        }
    }
}
