/*
 * Fallback holder for any BeltCard: it shows the card key's fieldValue as text when the inflated
 * root view is a TextView.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.BeltCard
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.LifeToolsCardSize

class EmptyViewHolder(override val itemView: View) :
    LifeToolsContentViewHolder<BeltCard> {

    override val cardSize: LifeToolsCardSize = BeltCard.CardKey.Empty.lifeToolsCardSize

    override fun bindView(item: BeltCard) {
        (itemView as? TextView)?.let { it.text = item.cardKey.fieldValue }
    }

    companion object {
        fun createIn(parent: ViewGroup): EmptyViewHolder =
            EmptyViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_life_tools_empty,
                    parent,
                    false
                )
            )
    }
}
