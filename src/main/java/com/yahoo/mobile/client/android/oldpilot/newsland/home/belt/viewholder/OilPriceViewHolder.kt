package com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.viewholder

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.BeltCard

/**
 * Shows the oil price card's change (its description and value) as a small belt card.
 */
internal class OilPriceViewHolder(val itemView: View) : BeltContentViewHolder<BeltCard.OilPrice> {

    companion object {
        fun createIn(parent: ViewGroup, addViewOperation: (View) -> Unit = { parent.addView(it) }): OilPriceViewHolder {
            val view = parent.inflate(R.layout.item_newsland_belt_oil_price, addViewOperation)
            return OilPriceViewHolder(view)
        }
    }

    private val title: TextView = itemView.findViewById(R.id.newsland_belt_small_card_title)

    override fun bindView(item: BeltCard.OilPrice) {
        title.text = listOfNotNull(item.changeInfo, item.changeValue).joinToString(" ")
            .ifEmpty { string(R.string.newsland_belt_empty_string) }
    }
}
