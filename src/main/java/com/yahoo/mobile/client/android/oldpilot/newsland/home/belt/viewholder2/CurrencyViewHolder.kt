/*
 * Shows the currency belt card, which is only a fixed icon and title. No field of the bound item
 * is read, so every bind gives the same result. createIn inflates the currency layout under a
 * parent and wraps it, as the other belt holders do.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.viewholder2

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.BeltCard

class CurrencyViewHolder(val itemView: View) : BeltV2ContentViewHolder<BeltCard.Currency> {
    private val icon: ImageView = itemView.findViewById<ImageView>(R.id.newsland_belt_small_card_icon)
    private val title: TextView = itemView.findViewById<TextView>(R.id.newsland_belt_small_card_title)

    override fun bindView(item: BeltCard.Currency) {
        // The icon and title are set on each bind rather than at construction, though the values
        // never change.
        icon.setImageResource(R.drawable.ic_newsland_belt_currency_v2)
        title.text = string(R.string.newsland_belt_currency_title)
    }

    companion object {
        fun createIn(parent: ViewGroup, addViewOperation: (View) -> Unit = { parent.addView(it)  }): CurrencyViewHolder {
            val itemView = parent.inflate(
                R.layout.item_newsland_belt_currency_v2,
                false,
                addViewOperation
            )
            return CurrencyViewHolder(itemView)
        }
    }
}
