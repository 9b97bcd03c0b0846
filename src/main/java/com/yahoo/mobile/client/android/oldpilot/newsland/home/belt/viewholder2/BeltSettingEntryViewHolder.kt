/*
 * Shows a fixed settings-entry card in the v2 belt. Its icon and title come from resources and are
 * set once when the holder is built, so binding a card changes nothing on screen.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.viewholder2

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.BeltCard

class BeltSettingEntryViewHolder(val itemView: View) : BeltV2ContentViewHolder<BeltCard.Entry> {

    companion object {
        fun createIn(parent: ViewGroup, addViewOperation: (view: View) -> Unit = { parent.addView(it) }): BeltSettingEntryViewHolder {
            val view = parent.inflate(R.layout.item_newsland_belt_setting_entry_v2, addViewOperation)
            return BeltSettingEntryViewHolder(view)
        }
    }

    /**
     * Content does not depend on the card, so it is set here rather than in bindView.
     */
    init {
        itemView.findViewById<ImageView>(R.id.newsland_belt_small_card_icon).setImageResource(R.drawable.ic_newsland_belt_entry)
        itemView.findViewById<TextView>(R.id.newsland_belt_small_card_title).text = string(R.string.newsland_belt_setting_entry_v2)
    }

    /**
     * Intentionally empty: the entry card carries no data this view uses.
     */
    override fun bindView(item: BeltCard.Entry) {
    }
}
