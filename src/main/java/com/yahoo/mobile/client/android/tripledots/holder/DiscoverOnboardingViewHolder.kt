/*
 * Builds the onboarding item on the discover screen. Its background is a top-to-bottom gradient
 * that starts at a themed color and fades to the same color made fully transparent, and its arrow
 * is registered as a clickable view through eventHub. Nothing is bound per item, because all setup
 * happens once in init.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.styledAttrs
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.databinding.TdsDiscoverOnboardingBinding

/**
 * ViewHolder for the onboarding item on the discover screen.
 */
class DiscoverOnboardingViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(
        inflateItemView(
            parent,
            R.layout.tds_discover_onboarding
        )
    ) {

    private val binding = TdsDiscoverOnboardingBinding.bind(itemView)

    init {
        val startColor = itemView.context.styledAttrs.getColor(R.attr.tdsBackGradientTop)
        // Keeps the start color's red, green and blue and sets alpha to 0. For example, opaque
        // (255, r, g, b) becomes (0, r, g, b), so the fade changes only transparency.
        val endColor = Color.argb(
            0, Color.red(startColor), Color.green(startColor), Color.blue(startColor)
        )
        val gradient = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(startColor, endColor)
        )
        itemView.background = gradient

        // Only the arrow is registered, not the whole item.
        eventHub {
            setClickableViews(
                binding.tdsFragmentDiscoverOnboardingArrow
            )
        }
    }
}
