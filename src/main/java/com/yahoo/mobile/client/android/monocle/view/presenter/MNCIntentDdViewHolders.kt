/*
 * Gives the intent ad item's views to its presenter. Default finds a card and two image views by
 * id inside its item view. Each lookup is lazy, so it runs once on first use and its result is
 * kept, and both the list and grid layouts can use this holder.
 */
package com.yahoo.mobile.client.android.monocle.view.presenter

import android.view.View
import androidx.cardview.widget.CardView
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCIntentDdViewHolder
import com.yahoo.mobile.client.android.monocle.view.MNCUriImageView

internal sealed class MNCIntentDdViewHolders(itemView: View):MNCIntentDdViewHolder(itemView){
    open class Default(itemView: View):MNCIntentDdViewHolders(itemView){
        val cardView by lazy{
            itemView.findViewById<CardView>(R.id.ymnc_intent_dd_card)
        }
        val productImageView by lazy{
            itemView.findViewById<MNCUriImageView>(R.id.ymnc_intent_dd_product_image)
        }

        val descImageView by lazy {
            itemView.findViewById<MNCUriImageView>(R.id.ymnc_intent_dd_desc_image)
        }
    }
}
