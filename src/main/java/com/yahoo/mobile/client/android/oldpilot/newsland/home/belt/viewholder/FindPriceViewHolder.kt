/*
 * Inflates the find-price belt card and exposes its icon. bindView does nothing, so the card shows
 * only what its layout defines, whatever FindPrice item is passed.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.BeltCard

class FindPriceViewHolder(val itemView: View) : BeltContentViewHolder<BeltCard.FindPrice> {

    override fun bindView(item: BeltCard.FindPrice){}

    /**
     * The return type is nullable, so callers must handle a missing icon view; it is looked up by
     * id on every call.
     */
    override fun getIconView(): View? = itemView.findViewById(R.id.newsland_belt_find_price_icon)

    companion object {
        fun createIn(parent: ViewGroup, addViewOperation: (View) -> Unit = { parent.addView(it) }): FindPriceViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_newsland_belt_find_price, parent, false)
                .also(addViewOperation)

            return FindPriceViewHolder(view)
        }
    }
}
