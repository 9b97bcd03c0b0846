/*
 * Shows the life-tools invoice card with up to three prize rows and a scan entry. createIn
 * inflates the layout, and the constructor wires the scan click to the listener. bindView stores
 * the current item and fills the texts, so a click reports the most recently bound item.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.viewholder

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.BeltCard

internal class InvoiceViewHolder(
    override val itemView: View,
    val listener: EventListener
) : LifeToolsContentViewHolder<BeltCard.Invoice> {

    override val cardSize = BeltCard.CardKey.Invoice.lifeToolsCardSize

    private lateinit var item: BeltCard.Invoice

    private val title: TextView = itemView.findViewById(R.id.life_tools_invoice_title)
    private val scanEntry = itemView.findViewById<View>(R.id.life_tools_invoice_scan)
    private val prize1Number: TextView = itemView.findViewById(R.id.life_tools_invoice_prize1_number)
    private val prize2Number: TextView = itemView.findViewById(R.id.life_tools_invoice_prize2_number)
    private val prize3Number: TextView = itemView.findViewById(R.id.life_tools_invoice_prize3_number)

    init {
        // The item is read when clicked, so bindView must run before any click, since the lateinit
        // item would otherwise throw.
        scanEntry.setOnClickListener { listener.onInvoiceScanEntryClicked(item) }
    }

    override fun bindView(item: BeltCard.Invoice) {
        this.item = item

        title.text = item.title ?: string(R.string.newsland_life_tools_invoice_title)
        // Only the first number of the first and second prizes is shown. A missing prize or number
        // shows "-".
        prize1Number.text = item.prizes.getOrNull(0)?.numbers?.getOrNull(0) ?: "-"
        prize2Number.text = item.prizes.getOrNull(1)?.numbers?.getOrNull(0) ?: "-"
        // Each third-prize number goes on its own line, with its last three characters in the link
        // color. For example, for 12345678 the span covers 678. The trailing newline is removed
        // afterwards, and no third prize leaves the text empty.
        prize3Number.text = SpannableStringBuilder().apply {
            item.prizes.getOrNull(2)?.numbers?.forEach {
                append(it)
                setSpan(
                    ForegroundColorSpan(
                        ResourcesCompat.getColor(itemView.resources, R.color.common_text_link_color, null)
                    ),
                    length - 3,
                    length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                append("\n")
            }
        }.removeSuffix("\n")
    }

    //region EventListener
    internal interface EventListener {
        fun onInvoiceScanEntryClicked(item: BeltCard.Invoice)
    }
    //endregion

    companion object {
        fun createIn(parent: ViewGroup, listener: EventListener): InvoiceViewHolder {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_life_tools_invoice, parent, false)
            return InvoiceViewHolder(itemView, listener)
        }
    }
}
