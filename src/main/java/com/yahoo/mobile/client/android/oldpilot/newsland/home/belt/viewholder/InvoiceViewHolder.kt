/*
 * Builds the small belt card for an invoice. createIn inflates the item layout without attaching
 * it, hands the view to addViewOperation, then wraps it in the holder. bindView fills the icon and
 * title from fixed resources and ignores the item's contents.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.BeltCard

internal class InvoiceViewHolder(
    val itemView: View
) : BeltContentViewHolder<BeltCard.Invoice> {

    private val icon: ImageView = itemView.findViewById(R.id.newsland_belt_small_card_icon)
    private val title: TextView = itemView.findViewById(R.id.newsland_belt_small_card_title)

    override fun bindView(item: BeltCard.Invoice) {
        icon.setImageResource(R.drawable.ic_newsland_belt_invoice)
        title.text = string(R.string.newsland_belt_setting_invoice_v2)
    }

    companion object {
        /**
         * By default the inflated view is added to parent. Callers can pass another operation to
         * attach it elsewhere or not at all.
         */
        fun createIn(parent: ViewGroup, addViewOperation: (View) -> Unit = { parent.addView(it) }): InvoiceViewHolder {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_newsland_belt_invoice, parent, false)
            addViewOperation(itemView)
            return InvoiceViewHolder(itemView)
        }
    }
}
