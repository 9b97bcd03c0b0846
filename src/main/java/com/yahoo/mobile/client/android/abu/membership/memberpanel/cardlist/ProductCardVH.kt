/*
 * Shows a ProductCard in a product card item. bind stores the card, fills the name, kimochi value,
 * action and redeemable text, and loads the image with rounded corners. The click listeners are
 * registered once in init and read the stored card only when a click happens. A recycled holder
 * therefore reports whichever card it was last bound to.
 */
package com.yahoo.mobile.client.android.abu.membership.memberpanel.cardlist

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.abu.imageloader.ImageLoader
import com.yahoo.mobile.client.android.abu.membership.MembershipResourceHelper
import com.yahoo.mobile.client.android.abu.membership.R

class ProductCardVH(
    view: View,
    onActionClicked: (card: ProductCard) -> Unit,
    onRedeemableTextClicked: (card: ProductCard) -> Unit
) : RecyclerView.ViewHolder(view) {

    /**
     * Last card passed to bind; it stays null until the first bind, so clicks before then do
     * nothing.
     */
    private var card: ProductCard? = null

    private val image: ImageView = view.findViewById(R.id.membership_member_panel_product_card_image)
    private val name: TextView = view.findViewById(R.id.membership_member_panel_product_card_name)
    private val kimochiValue: TextView =
        view.findViewById(R.id.membership_member_panel_product_card_kimochi_value)
    private val kimichIcon: ImageView =
        view.findViewById<ImageView>(R.id.membership_member_panel_product_card_kimochi_icon).apply {
            // The kimochi icon is set once when the holder is built, not in bind, so every card
            // shown by this holder uses the same icon.
            setImageResource(MembershipResourceHelper.getKimochiIconRes())
        }
    private val action: TextView = view.findViewById(R.id.membership_member_panel_product_card_action)
    private val redeemableText: TextView =
        view.findViewById(R.id.membership_member_panel_product_card_redeemable_text)

    init {
        setCardTitleLineHeight(name)
        setProductKimochiValueLineHeight(kimochiValue)
        setCardSecondaryDescriptionTextLineHeight(redeemableText)

        view.setOnClickListener {
            // A whole-item click reports the card only when its action is enabled; when
            // isActionEnabled is false the click is dropped.
            card?.takeIf { it.isActionEnabled }?.run(onActionClicked)
        }
        redeemableText.setOnClickListener {
            // This click is not gated by isActionEnabled, but bind hides the view when the text is
            // blank, so it cannot be tapped then.
            card?.run(onRedeemableTextClicked)
        }
    }

    fun bind(card: ProductCard) {
        this.card = card
        name.text = card.name
        kimochiValue.text = card.kimochi.toString()
        action.text = card.action
        action.isEnabled = card.isActionEnabled
        setActionStyle(action, card.isActionStyleFilled)
        redeemableText.text = card.redeemableText
        // isNotBlank treats whitespace-only text as empty, so " " hides the line just like the
        // default "".
        redeemableText.isVisible = card.redeemableText.isNotBlank()

        // The corner radius is read in whole pixels on each bind, and the placeholder drawable and
        // target view are given to ImageLoader before the image string is loaded.
        ImageLoader.load(card.image)
            .roundCorner(
                image.resources.getDimensionPixelSize(
                    R.dimen.membership_member_panel_card_image_radius
                )
            )
            .placeholder(R.drawable.membership_bg_member_panel_placeholder_rect)
            .into(image)
    }
}
