/*
 * Shows the air-quality belt card. The companion factory inflates the layout and passes the view
 * to an add operation. The constructor caches the icon, location and title views, and bindView
 * fills them from a BeltCard.AirQuality, falling back to a resource string when a field is null.
 * getIconView returns the same icon view that bindView loads into.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.yahoo.mobile.client.android.abu.imageloader.ImageLoader
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.BeltCard

class AirQualityViewHolder(val itemView: View) : BeltContentViewHolder<BeltCard.AirQuality> {

    companion object {
        /**
         * The view is inflated against parent so it gets parent's layout params, but it is not
         * attached; addViewOperation decides how it is added and by default appends it to parent.
         */
        fun createIn(parent: ViewGroup, addViewOperation: (View) -> Unit = { parent.addView(it) }): AirQualityViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_newsland_belt_air_quality, parent, false)
                .also(addViewOperation)

            return AirQualityViewHolder(view)
        }
    }

    private val qualityIcon = itemView.findViewById<ImageView>(R.id.newsland_belt_air_quality_icon)
    private val location = itemView.findViewById<TextView>(R.id.newsland_belt_air_location)
    private val qualityTitle = itemView.findViewById<TextView>(R.id.newsland_belt_air_quality_title)

    override fun bindView(item: BeltCard.AirQuality) {
        // A non-null description is formatted into the custom title resource; a null description
        // picks the default title instead.
        qualityTitle.text = item.description?.let {
            string(R.string.newsland_belt_air_quality_custom_title, it)
        } ?: string(R.string.newsland_belt_air_quality_default_title)

        ImageLoader.load(item.iconUrl)
            .placeholder(R.drawable.ic_air_icon_default)
            .into(qualityIcon)
        location.text = item.location ?: string(R.string.newsland_belt_empty_string)
    }

    override fun getIconView(): View = qualityIcon
}
