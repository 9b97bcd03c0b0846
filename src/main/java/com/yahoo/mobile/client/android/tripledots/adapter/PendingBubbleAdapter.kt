/*
 * Each row's bind runs as a coroutine launched in the caller's scope; its Job is kept per holder
 * in bindJobs and is removed and cancelled on rebind and on recycle, so one holder never has two
 * binds in flight. Only one holder type exists, and it receives the campaign data source when
 * created, so no view types are defined.
 */
package com.yahoo.mobile.client.android.tripledots.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.AdapterConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.tripledots.datasource.PendingBubble
import com.yahoo.mobile.client.android.tripledots.datasource.TDSCampaignDataSource
import com.yahoo.mobile.client.android.tripledots.holder.PendingBubbleViewHolder
import com.yahoo.mobile.client.android.tripledots.uimodel.ScheduledBubble
import com.yahoo.mobile.client.android.tripledots.utils.ListAdapterCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Lists pending (scheduled) bubbles. A row binds in the given scope, since its preview is built
 * from the campaign data source; a holder's earlier bind is cancelled when it is bound again or
 * recycled. Diffing uses the bubbles' own identity and content checks.
 */
internal class PendingBubbleAdapter(
    private val coroutineScope: CoroutineScope,
    private val campaignDataSource: TDSCampaignDataSource?
) : ListAdapterCompat<PendingBubble>(diffCallBack), ConfigurableAdapter {

    companion object {
        private val diffCallBack = object : DiffUtil.ItemCallback<PendingBubble>() {
            // Identity and content checks are delegated to PendingBubble itself, so changing how
            // bubbles are matched means changing those methods.
            override fun areItemsTheSame(oldItem: PendingBubble, newItem: PendingBubble): Boolean =
                oldItem.areItemsTheSame(newItem)

            override fun areContentsTheSame(oldItem: PendingBubble, newItem: PendingBubble): Boolean =
                oldItem.areContentsTheSame(newItem)
        }
    }

    private val configurableAdapter = DefaultConfigurableAdapter()

    private val bindJobs = mutableMapOf<RecyclerView.ViewHolder, Job>()

    override val configuration: AdapterConfiguration get() = configurableAdapter.configuration

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The data source is handed to the holder once, at creation, not at each bind.
        return PendingBubbleViewHolder(parent, campaignDataSource).apply {
            configuration.applyTo(this)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        setData(holder, position, item)
        bindJobs.remove(holder)?.cancel()
        // Only ScheduledBubble items get a bind job; any other PendingBubble gets setData alone.
        if (holder is PendingBubbleViewHolder && item is ScheduledBubble) {
            bindJobs[holder] = coroutineScope.launch {
                holder.bindTo(item)
            }
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        // Removing the entry here also keeps the map from holding on to recycled holders.
        bindJobs.remove(holder)?.cancel()
        super.onViewRecycled(holder)
    }
}
