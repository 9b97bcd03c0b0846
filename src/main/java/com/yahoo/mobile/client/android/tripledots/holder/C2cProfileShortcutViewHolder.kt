/*
 * Shows a profile shortcut entry with its title, its image and a lock marker that is visible only
 * for private shortcuts. The item view is registered as clickable once, when the holder is
 * created, independent of bindTo.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.config.TDSC2cProfileShortcut
import com.yahoo.mobile.client.android.tripledots.databinding.TdsListitemC2cProfileShortcutBinding
import com.yahoo.mobile.client.android.tripledots.utils.loadImage

class C2cProfileShortcutViewHolder(
    parent: ViewGroup
) : RecyclerView.ViewHolder(
    parent.inflateItemView(R.layout.tds_listitem_c2c_profile_shortcut)
) {

    private val binding = TdsListitemC2cProfileShortcutBinding.bind(itemView)

    fun bindTo(data: TDSC2cProfileShortcut) {
        binding.tdsTitle.text = data.title
        binding.tdsImage.loadImage(data.image)
        // The lock's visibility is set both ways on each bind, so recycled holders stay
        // consistent.
        binding.tdsLock.isVisible = data.isPrivate
    }

    init {
        // This runs once per holder, so every later bindTo reuses the same click registration.
        eventHub {
            setClickableViews(itemView)
        }
    }
}
