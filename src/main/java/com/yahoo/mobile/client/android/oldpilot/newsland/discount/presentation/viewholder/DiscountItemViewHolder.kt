/*
 * Binds one discount entry to a custom cell view that shows its icon, title and description, and
 * reports taps on the cell to the shared click listener. create inflates the binding without
 * attaching it, and bind can be called again on reuse, replacing both the displayed content and
 * the click handler.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.discount.presentation.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.oldpilot.databinding.ItemNewslandDiscountModuleItemBinding
import com.yahoo.mobile.client.android.oldpilot.newsland.discount.presentation.adapter.DiscountItemViewClickListener
import com.yahoo.mobile.client.android.oldpilot.newsland.discount.yi13n.IndexedItem.IndexedDiscountItem

@StabilityInferred(parameters = 0)
class DiscountItemViewHolder(private val binding: ItemNewslandDiscountModuleItemBinding) : RecyclerView.ViewHolder(binding.root) {
  fun bind(
      adapterData: IndexedDiscountItem,
      listener: DiscountItemViewClickListener,
  ) {
    with(binding.itemNewslandDiscountCell) {
      with(adapterData.data) {
        update(iconUrl, title, description)
      }
      // The listener receives the whole IndexedDiscountItem, so the tap carries the same item that
      // was bound.
      setOnClickListener { listener.onItemUrlClicked(adapterData) }
    }
  }

  companion object {
    fun create(parent: ViewGroup): DiscountItemViewHolder {
      // Inflated with the parent for layout params but left detached for RecyclerView to attach.
      val binding = ItemNewslandDiscountModuleItemBinding.inflate(
          LayoutInflater.from(parent.context),
          parent,
          false,
      )

      return DiscountItemViewHolder(binding)
    }
  }
}
