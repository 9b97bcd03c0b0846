/*
 * Binds one event banner chip: the holder inflates a fixed layout, looks up the card, title and
 * check icon lazily, and registers the card as clickable through eventHub when it is built. bindTo
 * sets the title, chooses full or content width, gives the card a minimum width of half the usable
 * screen, and shows selection through the icon and the background colour. i13nFilterText reads the
 * shown title back, so it reflects only the most recent bindTo.
 */
package com.yahoo.mobile.client.android.monocle.adapter.holder

import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.StyledAttrs
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCEvent
import com.yahoo.mobile.client.android.monocle.model.eventBannerTitle
import com.yahoo.mobile.client.android.monocle.util.getScreenWidth

class EventViewHolder(
    parent: ViewGroup,
) : RecyclerView.ViewHolder(parent.inflateItemView(R.layout.ymnc_item_event_banner_event)) {

    private val cardView by lazy { itemView.findViewById<MaterialCardView>(R.id.ymnc_event_banner_card) }
    private val titleView by lazy { itemView.findViewById<TextView>(R.id.ymnc_event_banner_title) }
    private val checkedIcon by lazy { itemView.findViewById<ImageView>(R.id.ymnc_event_banner_checked_icon) }

    /**
     * Theme attributes are resolved once from the parent's context, and the two colours below are
     * read from them on the first bind.
     */
    private val styledAttrs: StyledAttrs = getStyledAttrs(parent.context)

    private val defaultBgColor by lazy { styledAttrs.getColor(R.attr.ymncBackgroundLevel2) }

    private val selectedBgColor by lazy { styledAttrs.getColor(R.attr.ymncTagWithRuleBg) }

    init {
        eventHub {
            setClickableViews(cardView)
        }
    }

    fun bindTo(event: MNCEvent, fillMaxWidth: Boolean) {
        titleView.setText(event.eventBannerTitle())
        // This is 16dp of padding on each side, converted to an integer.
        val horizontalPadding = getDpInt(16) * 2
        itemView.layoutParams.width = if (fillMaxWidth) MATCH_PARENT else WRAP_CONTENT
        // If getDpInt(16) gives 48 and getDpInt(8) gives 24 on a 1080px-wide screen, the minimum
        // width is (1080 - 96 - 24) / 2 = 480, so two cards fit across with an 8dp gap.
        cardView.minimumWidth = (getScreenWidth() - horizontalPadding - getDpInt(8)) / 2

        checkedIcon.isVisible = event.isSelected
        // Both branches set a colour, so a recycled holder never keeps the background of an
        // earlier event.
        cardView.setCardBackgroundColor(if (event.isSelected) selectedBgColor else defaultBgColor)
    }

    /**
     * Returns the title as it is currently shown, not a value taken from the event.
     */
    val i13nFilterText: String
        get() = titleView.text.toString()
}
