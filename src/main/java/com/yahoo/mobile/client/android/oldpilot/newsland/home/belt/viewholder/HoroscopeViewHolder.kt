package com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.viewholder

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.BeltCard

/**
 * Shows the horoscope card's title as a small belt card.
 */
internal class HoroscopeViewHolder(val itemView: View) : BeltContentViewHolder<BeltCard.Horoscope> {

    companion object {
        fun createIn(parent: ViewGroup, addViewOperation: (View) -> Unit = { parent.addView(it) }): HoroscopeViewHolder {
            val view = parent.inflate(R.layout.item_newsland_belt_horoscope, addViewOperation)
            return HoroscopeViewHolder(view)
        }
    }

    private val title: TextView = itemView.findViewById(R.id.newsland_belt_small_card_title)

    override fun bindView(item: BeltCard.Horoscope) {
        title.text = item.title ?: string(R.string.newsland_belt_empty_string)
    }
}
