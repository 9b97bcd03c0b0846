/*
 * Renders one popular-category tile. bindTo picks a light or dark icon from the themed context and
 * sets the title. A click listener installed at construction forwards the item to an external
 * listener. That click path reads the item from the holder's configuration, not from the value
 * passed to bindTo.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.configuration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.databinding.TdsDiscoverPopularCategoryBinding
import com.yahoo.mobile.client.android.tripledots.uimodel.DiscoverPopularCategory
import com.yahoo.mobile.client.android.tripledots.utils.ThemeUtils
import com.yahoo.mobile.client.android.tripledots.utils.loadImage
import com.yahoo.mobile.client.android.tripledots.utils.requireThemedContext

class DiscoverPopularCategoryViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    inflateItemView(parent, R.layout.tds_discover_popular_category)
) {
    private val binding = TdsDiscoverPopularCategoryBinding.bind(itemView)
    var listener: OnPopularCategoryClickListener? = null

    interface OnPopularCategoryClickListener {
        fun onItemClicked(category: DiscoverPopularCategory)
    }

    /**
     * With null data the id check fails, so the else branch passes a null URL to loadImage and the
     * title is set to null.
     */
    fun bindTo(data: DiscoverPopularCategory?) {
        val isDarkMode = ThemeUtils.isDarkTheme(requireThemedContext())
        // The "all" entry uses bundled drawables instead of remote icons
        if (data?.id == "discover_popular_category_all") {
            val iconId = if (isDarkMode) data.darkIconResId else data.lightIconResId
            // When the chosen resource id is null the icon is not touched, so the image from an
            // earlier bind stays in place.
            if (iconId != null) {
                binding.tdsDiscoverPopularCategoryIcon.setImageResource(iconId)
            }
        } else {
            val iconUrl = if (isDarkMode) data?.darkIconUrl else data?.lightIconUrl
            binding.tdsDiscoverPopularCategoryIcon.loadImage(iconUrl)
        }

        binding.tdsDiscoverPopularCategoryTitle.text = data?.name
    }

    init {
        itemView.setOnClickListener {
            // Null configuration data, data of another type, or a null listener makes the click do
            // nothing.
            this.configuration.data?.also { data ->
                if (data is DiscoverPopularCategory) {
                    listener?.onItemClicked(data)
                }
            }
        }
    }
}
