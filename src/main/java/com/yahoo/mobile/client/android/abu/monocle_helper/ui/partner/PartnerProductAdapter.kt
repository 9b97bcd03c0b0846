/*
 * Renders price-compare products as plain product, chart or coupon rows, picking the kind per item
 * through the top-level itemType, which both the adapter and its differ call. The differ matches
 * rows by a key that depends on the kind. For a coupon row that stays a coupon row it passes the
 * new coupon status as a payload, and the payload bind re-binds and updates that row in place.
 * Click listeners are attached once per holder; each handler reads the item at the holder's
 * current binding position and forwards it to one of the constructor callbacks. One inflater and
 * one conditionData instance serve every bind.
 */
package com.yahoo.mobile.client.android.abu.monocle_helper.ui.partner

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.abu.common.account.AccountHelper
import com.yahoo.mobile.client.android.abu.monocle_helper.domain.pricecompare.ecDynamicCouponId
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode
import com.yahoo.mobile.client.android.monocle.model.MNCDynamicCoupon
import com.yahoo.mobile.client.android.monocle.pricecomparison.adapter.MNCPartnerItemInflater
import com.yahoo.mobile.client.android.monocle.pricecomparison.adapter.holder.MNCChartDdViewHolder
import com.yahoo.mobile.client.android.monocle.pricecomparison.adapter.holder.MNCPartnerItemViewHolder
import com.yahoo.mobile.client.android.monocle.pricecomparison.adapter.holder.MNCYahooCouponDdViewHolder
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.MNCPriceCompareProduct
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.MNCPartnerSearchConditionData

class PartnerProductAdapter(
    themedContext: Context,
    private val accountHelper: AccountHelper,
    private val partnerItemClicked: (MNCPriceCompareProduct) -> Unit,
    private val similarProductClicked: (MNCPriceCompareProduct) -> Unit,
    private val onClickAcquiredCoupon: (MNCPriceCompareProduct, String, Int) -> Unit,
    private val onClickProcessingCoupon: (MNCPriceCompareProduct, String, Int) -> Unit,
    private val onClickGivenCoupon: (MNCPriceCompareProduct, String, Int) -> Unit,
    private val couponProductClicked: (MNCPriceCompareProduct, String) -> Unit,
    private val chartItemClicked: (MNCPriceCompareProduct) -> Unit,
    private val onCouponBindListener: OnCouponBindListener? = null,
) : ListAdapter<MNCPriceCompareProduct, RecyclerView.ViewHolder>(diff) {

    companion object {
        const val VIEW_TYPE_NOT_SUPPORT = -1

        const val VIEW_TYPE_ITEM = 0

        const val VIEW_TYPE_CHART_DD = 1

        const val VIEW_TYPE_YAHOO_COUPON_DD = 2

        private val diff = object : DiffUtil.ItemCallback<MNCPriceCompareProduct>() {
            // The differ lives in the companion, apart from any adapter instance, so it reads
            // login state from AccountHelper.getInstance() rather than the constructor's
            // accountHelper. If login state changes between two lists, an item can switch between
            // the plain and coupon kinds, and it then counts as a different item.
            private val accountHelper = AccountHelper.getInstance()

            override fun areItemsTheSame(
                oldItem: MNCPriceCompareProduct,
                newItem: MNCPriceCompareProduct,
            ): Boolean {
                val type1 = itemType(oldItem, accountHelper)
                val type2 = itemType(newItem, accountHelper)
                // Items of different kinds never match. Within a kind, plain rows match by title,
                // chart rows by productGroupId, and coupon rows by coupon productId, so two coupon
                // items that both lack that id also match (null == null). Unsupported items never
                // match, so they are always removed and re-inserted.
                return type1 == type2 && when (type1) {
                    VIEW_TYPE_ITEM -> {
                        oldItem.title == newItem.title
                    }

                    VIEW_TYPE_CHART_DD -> {
                        oldItem.productGroupId == newItem.productGroupId
                    }

                    VIEW_TYPE_YAHOO_COUPON_DD -> {
                        oldItem.ecProduct?.dynamicCoupon?.productId ==
                            newItem.ecProduct?.dynamicCoupon?.productId
                    }

                    else -> {
                        false
                    }
                }
            }

            override fun areContentsTheSame(
                oldItem: MNCPriceCompareProduct,
                newItem: MNCPriceCompareProduct,
            ): Boolean {
                // Any inequality under the product's equals counts as changed, which leads to a
                // full rebind or, for coupon rows, the status payload.
                return oldItem == newItem
            }

            // When a coupon row stays a coupon row, the new coupon status is the payload, letting
            // the partial bind refresh the row in place instead of replacing the holder; a null
            // status falls through with no payload handling.
            override fun getChangePayload(
                oldItem: MNCPriceCompareProduct,
                newItem: MNCPriceCompareProduct,
            ): Any? {
                val type1 = itemType(oldItem, AccountHelper.getInstance())
                val type2 = itemType(newItem, AccountHelper.getInstance())
                return when {
                    type1 == VIEW_TYPE_YAHOO_COUPON_DD && type2 == type1 ->
                        newItem.ecProduct?.dynamicCoupon?.status

                    else -> super.getChangePayload(oldItem, newItem)
                }
            }
        }
    }

    /**
     * Called from a full bind of a coupon row whose coupon id is non-empty, so it fires again each
     * time such a row is fully rebound, for example after recycling.
     */
    interface OnCouponBindListener {
        fun onBind(product: MNCPriceCompareProduct, couponId: String)
    }

    private val itemInflater = MNCPartnerItemInflater(themedContext)

    /**
     * Created once with defaults and passed unchanged to every coupon bind.
     */
    private val conditionData = MNCPartnerSearchConditionData()

    /**
     * Uses the constructor's accountHelper, while the differ uses the shared instance.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return itemType(item, accountHelper)
    }

    /**
     * VIEW_TYPE_NOT_SUPPORT (-1) also falls to the else branch, so unsupported items get a plain
     * product holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_CHART_DD -> {
                itemInflater.createChartDdViewHolder(parent)
                    .apply {
                        // The listener stores no item, only the holder, so a recycled holder
                        // always acts on whatever item it currently shows.
                        itemView.setOnClickListener {
                            handleChartItemClick(this)
                        }
                    }
            }

            VIEW_TYPE_YAHOO_COUPON_DD -> {
                itemInflater.createYahooCouponDdViewHolder(parent, MNCDisplayMode.Grid)
                    .apply {
                        itemView.setOnClickListener {
                            handleCouponProductClick(this)
                        }
                        couponView.setOnClickListener {
                            handleCouponStatusClick(this)
                        }
                    }
            }

            else -> {
                itemInflater.createProductItemViewHolder(parent, MNCDisplayMode.Grid)
                    .apply {
                        itemView.setOnClickListener {
                            handlePartnerItemClick(this)
                        }
                        similarProductCount.setOnClickListener {
                            handleSimilarProductClick(this)
                        }
                    }
            }
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        // An empty payload list means a full bind.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            // getChangePayload yields a payload only for coupon rows kept as coupon rows, so only
            // that holder type reacts. Other holders given a payload are left as they are.
            when (holder) {
                is MNCYahooCouponDdViewHolder -> {
                    payloads.forEach {
                        when (it) {
                            is MNCDynamicCoupon.Status -> {
                                // The product details are re-bound before the status is set. If
                                // ecProduct is null, only the status is updated.
                                getItem(position).ecProduct?.let { product ->
                                    itemInflater.bindYahooCouponDdViewHolder(holder, conditionData, product)
                                }
                                // Payloads are applied in order, so when several merge, the last
                                // status is the one left on screen.
                                holder.updateCouponStatus(it)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        when (holder) {
            is MNCPartnerItemViewHolder -> {
                itemInflater.bindProductItemViewHolder(holder, item)
            }

            is MNCChartDdViewHolder -> {
                itemInflater.bindChartDdViewHolder(holder, item)
            }

            is MNCYahooCouponDdViewHolder -> {
                // A coupon row without ecProduct stops here, with no bind and no listener call.
                val product = item.ecProduct ?: return
                itemInflater.bindYahooCouponDdViewHolder(holder, conditionData, product)
                val status = product.dynamicCoupon?.status
                // A coupon or status that is null skips the status update.
                if (status != null) {
                    holder.updateCouponStatus(status)
                }
                val couponId = item.ecDynamicCouponId()
                // A coupon id that is null or empty never reaches the listener.
                if (!couponId.isNullOrEmpty()) {
                    onCouponBindListener?.onBind(item, couponId)
                }
            }
        }
    }

    private fun handlePartnerItemClick(viewHolder: MNCPartnerItemViewHolder) {
        // bindingAdapterPosition is NO_POSITION while the holder is detached from its item, such
        // as during removal, so clicks in that window are dropped.
        if (viewHolder.bindingAdapterPosition == RecyclerView.NO_POSITION) return
        partnerItemClicked(getItem(viewHolder.bindingAdapterPosition))
    }

    private fun handleSimilarProductClick(viewHolder: MNCPartnerItemViewHolder) {
        if (viewHolder.bindingAdapterPosition == RecyclerView.NO_POSITION) return
        similarProductClicked(getItem(viewHolder.bindingAdapterPosition))
    }

    private fun handleCouponStatusClick(viewHolder: MNCYahooCouponDdViewHolder) {
        if (viewHolder.bindingAdapterPosition == RecyclerView.NO_POSITION) return
        val product = getItem(viewHolder.bindingAdapterPosition)
        // A coupon click without a coupon id is ignored.
        val dynamicCouponId = product.ecDynamicCouponId() ?: return
        val status = product.ecProduct?.dynamicCoupon?.status
        // Available goes to the acquire callback, Processing to the processing callback and Given
        // to the given callback, each with the row position. A null status or any other status
        // does nothing.
        when (status) {
            MNCDynamicCoupon.Status.Available -> {
                onClickAcquiredCoupon(product, dynamicCouponId, viewHolder.bindingAdapterPosition)
            }

            MNCDynamicCoupon.Status.Processing -> {
                onClickProcessingCoupon(product, dynamicCouponId, viewHolder.bindingAdapterPosition)
            }

            MNCDynamicCoupon.Status.Given -> {
                onClickGivenCoupon(product, dynamicCouponId, viewHolder.bindingAdapterPosition)
            }

            else -> {
                // Do nothing for coupon status none
            }
        }
    }

    private fun handleCouponProductClick(viewHolder: MNCYahooCouponDdViewHolder) {
        if (viewHolder.bindingAdapterPosition == RecyclerView.NO_POSITION) return
        // The item is read twice at the same position, once for the id and once for the callback.
        val dynamicCouponId =
            getItem(viewHolder.bindingAdapterPosition).ecDynamicCouponId() ?: return
        couponProductClicked(getItem(viewHolder.bindingAdapterPosition), dynamicCouponId)
    }

    private fun handleChartItemClick(viewHolder: MNCChartDdViewHolder) {
        if (viewHolder.bindingAdapterPosition == RecyclerView.NO_POSITION) return
        chartItemClicked(getItem(viewHolder.bindingAdapterPosition))
    }
}

/**
 * View types by product type: a general product gets the coupon view when the user is logged in and
 * its product has a dynamic coupon, else the plain view; a chart gets the price chart view; a
 * campaign shares the plain product view; any other type is unsupported.
 */
fun itemType(
    item: MNCPriceCompareProduct,
    accountHelper: AccountHelper,
): Int = when (item.type) {
    MNCPriceCompareProduct.Type.General ->
        if (accountHelper.isUserLoggedIn && item.ecProduct?.hasDynamicCoupon() == true) {
            PartnerProductAdapter.VIEW_TYPE_YAHOO_COUPON_DD
        } else {
            PartnerProductAdapter.VIEW_TYPE_ITEM
        }
    MNCPriceCompareProduct.Type.Chart -> PartnerProductAdapter.VIEW_TYPE_CHART_DD
    MNCPriceCompareProduct.Type.Campaign -> PartnerProductAdapter.VIEW_TYPE_ITEM
    else -> PartnerProductAdapter.VIEW_TYPE_NOT_SUPPORT
}
