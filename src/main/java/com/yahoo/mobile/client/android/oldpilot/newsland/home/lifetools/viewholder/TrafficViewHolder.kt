/*
 * Binds a traffic card by passing its payload to a TrafficLifeToolCard view and picks the display
 * call by payload kind. Bike and metro show the item's description, while TRA and THSR show the
 * payload's nearest station. The inflated layout's root has to be that view type, because the
 * holder casts it directly.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.BeltCard
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.BeltCard.TrafficCard.Payload
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.LifeToolsCardSize
import com.yahoo.mobile.client.android.traffic.ui.lifetool.TrafficLifeToolCard

internal class TrafficViewHolder(
    override val itemView: View
) : LifeToolsContentViewHolder<BeltCard.TrafficCard> {
    /**
     * Size is taken from the TrafficTRA key for every payload kind, including bike, metro and
     * THSR.
     */
    override val cardSize: LifeToolsCardSize = BeltCard.CardKey.TrafficTRA.lifeToolsCardSize

    /**
     * Throws ClassCastException at construction if the layout root is any other view.
     */
    private val trafficCard = itemView as TrafficLifeToolCard

    override fun bindView(item: BeltCard.TrafficCard) {
        // Binding the payload to a val lets the TRA and THSR branches smart-cast and read
        // nearestStation.
        when (val payload = item.payload) {
            Payload.Bike -> trafficCard.displayBike(item.description)
            Payload.Metro -> trafficCard.displayMetro(item.description)
            is Payload.TRA -> trafficCard.displayTRA(payload.nearestStation)
            is Payload.THSR -> trafficCard.displayTHSR(payload.nearestStation)
        }
    }

    companion object {
        fun createIn(parent: ViewGroup): TrafficViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_life_tools_traffic, parent, false)
            return TrafficViewHolder(view)
        }
    }
}
