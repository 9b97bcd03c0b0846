/*
 * Shows a list of products in a RecyclerView, where products with a dynamic coupon get a coupon
 * card and every other product gets a plain item card. The product list itself lives in the
 * delegated DefaultDataSet, so the adapter's own size, get and clear calls go straight to that
 * list. setData must run first, because it stores the condition data that every bind reads and
 * then refills the list. After that, RecyclerView drives the flow: getItemViewType picks the card
 * kind, onCreateViewHolder builds and configures the holder, and onBindViewHolder fills it.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultDataSet
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.pricecomparison.adapter.holder.HotProductViewHolder
import com.yahoo.mobile.client.android.monocle.pricecomparison.adapter.holder.MNCYahooCouponDdViewHolder
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.MNCPartnerSearchConditionData
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams

/**
 * List storage is delegated to DefaultDataSet and holder configuration to
 * DefaultConfigurableAdapter, so callers can also edit the product list through the MutableList
 * methods.
 */
class HotProductAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    ConfigurableAdapter by DefaultConfigurableAdapter(), MutableList<MNCProduct> by DefaultDataSet() {

    companion object {
        const val VIEW_TYPE_COUPON_DD = 1
        const val VIEW_TYPE_ITEM = 0
    }

    /**
     * Only setData assigns this. Binding a row before setData has run, for example after adding
     * products through the list methods alone, throws on access.
     */
    private lateinit var conditionData: MNCPartnerSearchConditionData
    private var trackingParams: MNCTrackingParams? = null

    private val viewHolderFactory = ViewHolderFactory(context)

    override fun getItemCount(): Int {
        return size
    }

    override fun getItemViewType(position: Int): Int {
        // A position outside the list yields NO_POSITION (-1). onCreateViewHolder sends that to
        // its else branch, so it falls back to the plain item holder.
        val product = getOrNull(position) ?: return RecyclerView.NO_POSITION
        return if (product.hasDynamicCoupon()) VIEW_TYPE_COUPON_DD else VIEW_TYPE_ITEM
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = this[position]
        // Runs for both holder kinds before the type-specific bind, so every holder gets its
        // position and product whatever branch follows.
        holder.setData(position, item)

        if (holder is HotProductViewHolder) {
            holder.bindTo(conditionData, item)
        } else if (holder is MNCYahooCouponDdViewHolder) {
            holder.bindTo(conditionData, item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder = when (viewType) {
            VIEW_TYPE_COUPON_DD -> {
                viewHolderFactory.createYahooCouponDdViewHolder(
                    parent,
                    MNCDisplayMode.Grid,
                    true
                )
            }
            else -> {
                HotProductViewHolder(parent)
            }
        }
        // The shared configuration is applied once, when the holder is created, rather than on
        // each bind.
        configuration.applyTo(viewHolder)
        return viewHolder
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(
        hotProducts: List<MNCProduct>,
        conditionData: MNCPartnerSearchConditionData,
        trackingParams: MNCTrackingParams
    ) {
        this.conditionData = conditionData
        this.trackingParams = trackingParams
        // Clearing and then adding replaces the old list instead of merging with it, so a product
        // passed twice shows twice.
        clear()
        addAll(hotProducts)
        // Redraws every row, since no per-item diff is worked out; the lint warning for this is
        // suppressed above.
        notifyDataSetChanged()
    }
}
