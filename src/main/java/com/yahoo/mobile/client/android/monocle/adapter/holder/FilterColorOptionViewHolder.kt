/*
 * Shows one color choice of a filter as a RecyclerView row. At construction the holder inflates
 * the color-option layout and registers the whole row as clickable with the event hub. Its card,
 * swatch, tick and name views are looked up lazily on first use. Each bindTo call sets the name
 * and its selected state, picks the swatch drawable and card outline from the config map keyed by
 * the filter's name, and shows the tick only when the option is checked.
 */
package com.yahoo.mobile.client.android.monocle.adapter.holder

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.dpInt
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.drawable
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.filters.FilterColorConfig
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter

class FilterColorOptionViewHolder(
    parent: ViewGroup
) : RecyclerView.ViewHolder(parent.inflateItemView(R.layout.ymnc_item_filter_color_option)) {

    private val colorContainer: MaterialCardView by lazy {
        itemView.findViewById(R.id.ymnc_filter_color_container)
    }

    private val colorView: ImageView by lazy {
        itemView.findViewById(R.id.ymnc_filter_color)
    }

    private val tickBorderView: ImageView by lazy {
        itemView.findViewById(R.id.ymnc_filter_color_tick_border)
    }

    private val tickView: ImageView by lazy {
        itemView.findViewById(R.id.ymnc_filter_color_tick)
    }

    private val nameView: TextView by lazy {
        itemView.findViewById(R.id.ymnc_filter_color_name)
    }

    init {
        eventHub {
            setClickableViews(itemView)
        }
    }

    fun bindTo(filter: MNCUiFilter, isChecked: Boolean, colorConfigs: Map<String, FilterColorConfig>) {
        val name = filter.name
        nameView.text = name
        // Setting isSelected lets any selected-state styling on the name follow isChecked.
        nameView.isSelected = isChecked

        // The lookup uses the display name, so a name with no entry falls through to the cleared
        // swatch and the zero outline below.
        val config = colorConfigs[name]
        // With no config for this name the image is cleared, since a recycled view keeps
        // whatever drawable it was last given.
        config?.let {
            colorView.setImageDrawable(drawable(it.bgResId))
        } ?: colorView.setImageDrawable(null)
        // A config with a stroke color gets a 1dp outline in that color. Otherwise width and color
        // are reset to 0, so a reused row drops an earlier outline.
        config?.strokeColor?.let {
            colorContainer.strokeWidth = 1.dpInt
            colorContainer.strokeColor = it
        } ?: run {
            colorContainer.strokeWidth = 0
            colorContainer.strokeColor = 0
        }
        // The tick and its border are always shown or hidden together.
        tickView.isVisible = isChecked
        tickBorderView.isVisible = isChecked
    }
}
