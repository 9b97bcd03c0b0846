/*
 * Binds a traffic belt card by copying a title string resource and an icon drawable resource from
 * the card's payload onto the small-card title and icon views.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.viewholder2

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.BeltCard

internal class TrafficViewHolder(val itemView: View) : BeltV2ContentViewHolder<BeltCard.TrafficCard> {
    private val icon: ImageView =
        itemView.findViewById(R.id.newsland_belt_small_card_icon)
    private val title: TextView =
        itemView.findViewById(R.id.newsland_belt_small_card_title)
    override fun bindView(item: BeltCard.TrafficCard) {
        val payload = item.payload
        // setText with an Int resolves titleRes as a string resource, so the payload must hold
        // resource ids, not literal text.
        title.setText(payload.titleRes)
        icon.setImageResource(payload.iconRes)
    }

    companion object {
        /**
         * Builds the view from the traffic layout and wraps it. The default operation appends that
         * view to parent.
         */
        fun createIn(
            parent: ViewGroup,
            addViewOperation: (View) -> Unit = { parent.addView(it) }
        ): TrafficViewHolder {
            val itemView =
                addViewOperation.createView(parent, R.layout.item_newsland_belt_traffic_v2)
            return TrafficViewHolder(itemView)
        }
    }
}
