/*
 * Shows a carrier belt card as one of two sibling panels in one inflated layout: a fallback
 * reminder with a fixed icon and texts, or a barcode panel with the card number and barcode
 * bitmap. The fallback content is written once in the field initializers, so bindView only has to
 * switch visibility and fill the barcode panel. createIn inflates the carrier layout under a
 * parent and wraps the result in a holder.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.viewholder2

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.isVisible

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.BeltCard

class CarrierViewHolder(val itemView: View) : BeltV2ContentViewHolder<BeltCard.Carrier> {
    private val noBarCodeContainer: View = itemView.findViewById<View>(R.id.newsland_belt_carrier_no_barcode_container)
    /**
     * The fallback icon and texts never depend on the item, so they are set here once and bindView
     * never touches them again.
     */
    private val noBarCodeIcon: ImageView =
        itemView.findViewById<ImageView>(R.id.newsland_belt_reminder_card_icon).apply {
            setImageResource(R.drawable.ic_newsland_belt_carrier)
        }
    private val noBarCodeTitle: TextView =
        itemView.findViewById<TextView>(R.id.newsland_belt_reminder_card_title).apply {
            text = string(R.string.newsland_belt_carrier_no_barcode_title)
        }
    private val noBarCodeDesc: TextView =
        itemView.findViewById<TextView>(R.id.newsland_belt_reminder_card_desc).apply {
            text = string(R.string.newsland_belt_carrier_no_barcode_desc)
        }
    private val hasBarCodeContainer: View = itemView.findViewById<View>(R.id.newsland_belt_carrier_with_barcode_container)
    private val hasBarCodeTitle: TextView = itemView.findViewById<TextView>(R.id.newsland_belt_carrier_barcode_title)
    private val hasBarCodeImg: ImageView = itemView.findViewById<ImageView>(R.id.newsland_belt_carrier_barcode)

    override fun bindView(item: BeltCard.Carrier) {
        // The fallback shows when either value is null, so the barcode panel needs both: a card
        // number with a null barcode still gives the fallback.
        noBarCodeContainer.isVisible = item.cardNumber == null || item.carrierBarcode == null
        // The two panels are kept mutually exclusive, and the barcode branch below keys off this
        // result.
        hasBarCodeContainer.isVisible = noBarCodeContainer.isVisible.not()

        if (hasBarCodeContainer.isVisible) {
            // In this branch the check above saw a non-null card number; orEmpty only satisfies
            // the nullable type.
            hasBarCodeTitle.text = string(R.string.newsland_belt_carrier_barcode_title, item.cardNumber.orEmpty())
            hasBarCodeImg.setImageBitmap(item.carrierBarcode)
        }
    }

    companion object {
        /**
         * By default the inflated view is added straight to parent, but a caller can pass its own
         * add action instead.
         */
        fun createIn(parent: ViewGroup, addViewOperation: (View) -> Unit = { parent.addView(it)  }): CarrierViewHolder {
            val itemView = parent.inflate(
                R.layout.item_newsland_belt_carrier,
                false,
                addViewOperation
            )
            return CarrierViewHolder(itemView)
        }
    }
}
