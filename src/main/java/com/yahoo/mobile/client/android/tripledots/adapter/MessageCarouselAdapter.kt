/*
 * Shows carousel blocks as cards in a RecyclerView, with an optional trailing footer row marked by
 * a sentinel block. Every card gets its indicator visibility from its position, the card count
 * (which leaves out the footer) and the current mode. All cards share one height. A measuring
 * holder, inflated when the adapter is attached, computes that height again after each list
 * change. The adapter must be attached before the list changes, because the observer reads that
 * holder.
 */
package com.yahoo.mobile.client.android.tripledots.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.AdapterConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.adapter.payload.NotifyIndicatorUpdatedPayload
import com.yahoo.mobile.client.android.tripledots.holder.MessageCarouselFooterViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.MessageCarouselViewHolder
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCarousel
import com.yahoo.mobile.client.android.tripledots.ui.MessageCarouselView
import com.yahoo.mobile.client.android.tripledots.utils.ListAdapterCompat

class MessageCarouselAdapter(private var mode: MessageCarouselView.Mode) : ListAdapterCompat<TDSMessageContentCarousel.Block>(diffCallBack), ConfigurableAdapter {
    companion object {
        private const val VIEW_TYPE_CARD = 1
        private const val VIEW_TYPE_FOOTER = 2
        private const val FOOTER_IDENTIFIER = "footer"

        /**
         * Both checks use full equality. A block whose fields change is therefore treated as a
         * removed item plus an inserted one, not as an in-place change.
         */
        private val diffCallBack = object : DiffUtil.ItemCallback<TDSMessageContentCarousel.Block>() {
            override fun areItemsTheSame(oldItem: TDSMessageContentCarousel.Block, newItem: TDSMessageContentCarousel.Block): Boolean =
                oldItem == newItem

            override fun areContentsTheSame(oldItem: TDSMessageContentCarousel.Block, newItem: TDSMessageContentCarousel.Block): Boolean =
                oldItem == newItem
        }

        /**
         * Rows are classed by equality with this sentinel. Any block equal to it is drawn as the
         * footer, and the card count leaves it out.
         */
        val FooterObject = TDSMessageContentCarousel.Block(pixelframeId = FOOTER_IDENTIFIER)
    }

    private val configurableAdapter = DefaultConfigurableAdapter()

    /**
     * This holder is only used to measure and is never shown in the list. It is assigned in
     * onAttachedToRecyclerView.
     */
    private lateinit var carouselHolder: MessageCarouselViewHolder

    /**
     * Every card is given this height. It stays 0 until the first data-change notification after
     * attaching.
     */
    private var holderHeight: Int = 0

    /**
     * Only the field is updated. Rows that are already bound keep their old indicators until they
     * are bound again, for example through NotifyIndicatorUpdatedPayload.
     */
    fun setMode(mode: MessageCarouselView.Mode) {
        this.mode = mode
    }

    /**
     * Every kind of change ignores its range and measures the whole currentList again, so the
     * shared height matches the tallest needs of the full list.
     */
    private val dataChangedObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            holderHeight = carouselHolder.getHolderAlignHeight(currentList)
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            holderHeight = carouselHolder.getHolderAlignHeight(currentList)
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            holderHeight = carouselHolder.getHolderAlignHeight(currentList)
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            holderHeight = carouselHolder.getHolderAlignHeight(currentList)
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
            holderHeight = carouselHolder.getHolderAlignHeight(currentList)
        }
    }

    override fun getItemViewType(position: Int) =
        if (getItem(position) == FooterObject) {
            VIEW_TYPE_FOOTER
        } else {
            VIEW_TYPE_CARD
        }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // The view is inflated against the RecyclerView so it gets layout params, but it is not
        // attached to it.
        val view: View = LayoutInflater.from(recyclerView.context).inflate(R.layout.tds_message_carousel_element, recyclerView, false)
        carouselHolder = MessageCarouselViewHolder(view)
        // The observer is only registered here, so changes made before attachment do not update
        // holderHeight.
        registerAdapterDataObserver(dataChangedObserver)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        setData(holder, position, item)
        if (holder is MessageCarouselViewHolder) {
            // The footer is left out of the count. For example, four blocks plus the footer give a
            // size of 5 and an itemCount of 4. Four blocks with no footer give 4.
            val itemCount = if (getItemViewType(currentList.size - 1) == VIEW_TYPE_FOOTER) {
                currentList.size - 1
            } else {
                currentList.size
            }
            val indicatorVisibility = holder.createIndicatorVisibility(position, itemCount, mode)
            holder.bindData(item, indicatorVisibility)
            holder.setCardHeight(holderHeight)
        }
    }

    /**
     * A NotifyIndicatorUpdatedPayload refreshes only the indicators and the height, without
     * binding the card content again. Any other payload type leaves the row unchanged.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        when {
            payloads.isEmpty() -> {
                this.onBindViewHolder(holder, position)
                return
            }
            payloads.first() is NotifyIndicatorUpdatedPayload -> {
                if (holder is MessageCarouselViewHolder) {
                    val itemCount = if (getItemViewType(currentList.size - 1) == VIEW_TYPE_FOOTER) {
                        currentList.size - 1
                    } else {
                        currentList.size
                    }
                    val indicatorVisibility = holder.createIndicatorVisibility(position, itemCount, mode)
                    holder.updateIndicatorVisibility(indicatorVisibility)
                    holder.setCardHeight(holderHeight)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType) {
            VIEW_TYPE_FOOTER -> {
                val view: View = LayoutInflater.from(parent.context).inflate(R.layout.tds_message_carousel_element_footer, parent, false)
                MessageCarouselFooterViewHolder(view)
            }
            else -> {
                val view: View = LayoutInflater.from(parent.context).inflate(R.layout.tds_message_carousel_element, parent, false)
                MessageCarouselViewHolder(view)
            }
        }.apply {
            // Each new holder gets the shared adapter configuration, whatever its view type.
            configuration.applyTo(this)
        }
    }

    override val configuration: AdapterConfiguration get() = configurableAdapter.configuration

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Detaching removes the observer. Attaching again inflates a new measuring holder and
        // registers the observer again.
        unregisterAdapterDataObserver(dataChangedObserver)
    }
}
