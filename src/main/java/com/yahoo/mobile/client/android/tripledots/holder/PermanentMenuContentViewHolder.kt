/*
 * Binds one permanent-menu entry into a row: a text label plus an optional icon inside a container
 * whose visibility, corner radius and tint follow the item's style. The constructor sizes or hides
 * the icon container and registers the row as clickable. bindData then picks the icon source again
 * on every bind, so it can show the container even when the constructor hid it.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.view.ViewGroup
import androidx.annotation.Dimension
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDp
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.styledAttrs
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.config.TDSPermanentMenuItem
import com.yahoo.mobile.client.android.tripledots.databinding.TdsListitemPermanentMenuContentBinding
import com.yahoo.mobile.client.android.tripledots.utils.loadImage
import com.yahoo.mobile.client.android.tripledots.utils.setTint

class PermanentMenuContentViewHolder(
    parent: ViewGroup,
    @Dimension(unit = Dimension.DP) iconSize: Int = 0
) : RecyclerView.ViewHolder(inflateItemView(parent, R.layout.tds_listitem_permanent_menu_content)) {

    private val binding = TdsListitemPermanentMenuContentBinding.bind(itemView)
    /**
     * Read once from the theme and reused as the fallback for both the icon tint and the label
     * color when the item's style leaves them null.
     */
    private val defaultTintColor = itemView.context.styledAttrs.getColor(R.attr.tdsColorOnSurface)

    init {
        // A zero or negative size hides the container. A positive size makes it square, e.g. 40
        // sets both width and height on its layout params to 40.
        if (iconSize > 0) {
            binding.tdsVgPermanentMenuIconContainer.apply {
                val params = layoutParams
                params.width = iconSize
                params.height = iconSize
                layoutParams = params
                isVisible = true
            }
        } else {
            binding.tdsVgPermanentMenuIconContainer.isVisible = false
        }

        eventHub {
            // The whole item view, not just the icon or label, is registered as the clickable
            // view.
            setClickableViews(itemView)
        }
    }

    fun bindData(menuItem: TDSPermanentMenuItem) {
        binding.tdsTvPermanentMenuAction.text = menuItem.text

        val imageResId = menuItem.imageResId
        val imageUrl = menuItem.imageUrl
        val style = menuItem.style
        // A drawable resource wins over a URL. The icon is hidden only when there is no resource
        // and the URL is null or blank. Resource icons are tinted and square-cornered, while URL
        // images use the style's radius converted with getDp.
        if (imageResId != null) {
            style.imageTintColor.let {
                binding.tdsIvPermanentMenuIcon.apply {
                    setImageResource(imageResId)
                    setTint(it ?: defaultTintColor)
                }
            }
            binding.tdsVgPermanentMenuIconContainer.apply {
                radius = 0f
                isVisible = true
            }
        } else if (imageUrl.isNullOrBlank()) {
            binding.tdsVgPermanentMenuIconContainer.isVisible = false
        } else {
            binding.tdsIvPermanentMenuIcon.loadImage(imageUrl)
            binding.tdsVgPermanentMenuIconContainer.apply {
                radius = style.imageRadius.getDp()
                isVisible = true
            }
        }

        binding.tdsTvPermanentMenuAction.setTextColor(style.textColor ?: defaultTintColor)
    }
}
