/*
 * Feeds MNCProduct rows into a RecyclerView through a ListAdapter whose diff callback matches rows
 * by id and compares their contents by equality. One MNCPartnerItemInflater creates and binds
 * every Yahoo coupon holder, using one shared default MNCPartnerSearchConditionData. Click
 * listeners are attached once per holder and resolve the product at click time. Binding also
 * pushes the coupon status to the holder and then reports the product to onBind.
 */
package com.yahoo.mobile.client.android.abu.monocle_helper.ui.personal

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode
import com.yahoo.mobile.client.android.monocle.model.MNCDynamicCoupon
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.pricecomparison.adapter.MNCPartnerItemInflater
import com.yahoo.mobile.client.android.monocle.pricecomparison.adapter.holder.MNCYahooCouponDdViewHolder
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.MNCPartnerSearchConditionData

/**
 * Shows a list of MNCProduct that have coupons
 */
class PersonalCouponAdapter(
  themedContext: Context,
  private val couponClicked: (MNCProduct, Int) -> Unit,
  private val couponProductClicked: (MNCProduct) -> Unit,
  private val onBind: (MNCProduct) -> Unit,
) :
  ListAdapter<MNCProduct, RecyclerView.ViewHolder>(diff) {

  companion object {
    /**
     * A product keeping its id counts as the same row, so a changed product is rebound in place
     * rather than removed and reinserted.
     */
    private val diff = object : DiffUtil.ItemCallback<MNCProduct>() {
      override fun areItemsTheSame(oldItem: MNCProduct, newItem: MNCProduct): Boolean {
        return oldItem.id == newItem.id
      }

      override fun areContentsTheSame(oldItem: MNCProduct, newItem: MNCProduct): Boolean {
        // Relies on MNCProduct equality: any differing field triggers a rebind.
        return oldItem == newItem
      }
    }
  }

  private val itemInflater = MNCPartnerItemInflater(themedContext)
  private val conditionData = MNCPartnerSearchConditionData()

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    // viewType is ignored, so every row uses the list display mode.
    val viewHolder = itemInflater.createYahooCouponDdViewHolder(parent, MNCDisplayMode.List)
    with(viewHolder) {
      itemView.setOnClickListener {
        // The position is read at click time, so clicks stay correct after the list shifts;
        // NO_POSITION means the holder no longer maps to an item, and that click is dropped.
        val position = bindingAdapterPosition
        if (position != RecyclerView.NO_POSITION) couponProductClicked(getItem(position))
      }
      couponView.setOnClickListener {
        val position = bindingAdapterPosition
        if (position != RecyclerView.NO_POSITION) couponClicked(getItem(position), position)
      }
    }
    return viewHolder
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    // Holders of any other type are left unbound.
    when (holder) {
      is MNCYahooCouponDdViewHolder -> {
        val item = getItem(position)
        itemInflater.bindYahooCouponDdViewHolder(holder, conditionData, item)
        val dynamicCoupon = item.dynamicCoupon
        // A product without a dynamic coupon, or a coupon without a status, is shown as Available.
        val status = dynamicCoupon?.status ?: MNCDynamicCoupon.Status.Available
        holder.updateCouponStatus(status)
        onBind(item)
      }
      else -> return
    }
  }
}
