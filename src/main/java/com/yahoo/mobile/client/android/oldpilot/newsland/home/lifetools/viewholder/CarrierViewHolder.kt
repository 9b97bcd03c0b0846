/*
 * Binds a carrier card that switches between a bound layout, which shows the card number and
 * barcode, and a default layout. View lookups and click listeners are set once at construction.
 * bindView stores the current item and toggles the two groups. The copy listener reads that stored
 * item, so bindView must run before a copy click or the lateinit access throws. Clear and copy
 * clicks go to the optional EventListener and are dropped when it is null.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.yahoo.mobile.client.android.abu.common.account.AccountHelper
import com.yahoo.mobile.client.android.abu.common.utils.increaseClickArea
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.BeltCard

class CarrierViewHolder(
    override val itemView: View,
    private val eventListener: EventListener? = null
) : LifeToolsContentViewHolder<BeltCard.Carrier> {

    override val cardSize = BeltCard.CardKey.Carrier.lifeToolsCardSize

    private val carrierBoundGroup = itemView.findViewById<View>(R.id.carrier_login_group)
    private val defaultGroup = itemView.findViewById<View>(R.id.carrier_no_login_group)

    private lateinit var item: BeltCard.Carrier

    private val carrierNumberImg = itemView.findViewById<ImageView>(R.id.carrier_number_image)
    private val carrierNumberText = itemView.findViewById<TextView>(R.id.carrier_number)
    private val paddingPlaceholderBottom =
        itemView.findViewById<View>(R.id.carrier_padding_placeholder_bottom)

    init {
        itemView.findViewById<ImageView>(R.id.carrier_clear).run {
            increaseClickArea()
            setOnClickListener { eventListener?.onCarrierClearClicked() }
        }

        itemView.findViewById<TextView>(R.id.carrier_number_copy).run {
            setOnClickListener { eventListener?.onCarrierCopyClicked(item) }
        }
    }

    override fun bindView(item: BeltCard.Carrier) {
        this.item = item
        // A carrier counts as bound only for a logged-in user with a card number
        val isBound = AccountHelper.getInstance().isUserLoggedIn() &&
            !item.cardNumber.isNullOrEmpty()

        val boundGroupVisibility = if (isBound) View.VISIBLE else View.GONE
        carrierBoundGroup.visibility = boundGroupVisibility
        defaultGroup.visibility = if (isBound) View.GONE else View.VISIBLE

        // The bottom placeholder gets the level-3 background color when bound and a transparent
        // one otherwise, so its color follows the bound state.
        paddingPlaceholderBottom.apply {
            setBackgroundColor(
                ContextCompat.getColor(
                    itemView.context,
                    if (isBound) {
                        R.color.common_background_level_3_color_light
                    } else {
                        R.color.transparent_background
                    }
                )
            )
        }

        // When not bound, the number and barcode views keep whatever an earlier bind set, hidden
        // inside the gone group.
        if (!isBound) return
        item.cardNumber?.let { carrierNumberText.text = it }

        // cardNumber is already known non-empty here, but a null barcode leaves the image view's
        // previous bitmap in place.
        item.carrierBarcode?.let {
            carrierNumberImg.setImageBitmap(it)
        }
    }

    interface EventListener {
        fun onCarrierClearClicked()
        fun onCarrierCopyClicked(item: BeltCard.Carrier)
    }

    companion object {
        fun createIn(parent: ViewGroup, eventListener: EventListener? = null): CarrierViewHolder {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_life_tools_carrier, parent, false)
            return CarrierViewHolder(itemView, eventListener)
        }
    }
}
