/*
 * Holds a spacer row at the end of the list. It inflates ymnc_item_srp_bottom_space and, only when
 * uiSpec gives a bottomSpaceResId, inflates that resource into the container once during
 * construction. There is no bind method, so each holder keeps this content.
 */
package com.yahoo.mobile.client.android.monocle.adapter.holder

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.inflateTo
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchUiSpec

class BottomSpaceViewHolder(
    parent: ViewGroup,
    uiSpec: MNCSearchUiSpec?
) : RecyclerView.ViewHolder(parent.inflateItemView(R.layout.ymnc_item_srp_bottom_space)) {

    init {
        val containerView = itemView.findViewById<FrameLayout>(R.id.ymnc_custom_bottom_space_container)

        // If uiSpec or bottomSpaceResId is null, nothing is inflated into the container.
        uiSpec?.bottomSpaceResId?.let {
            it.inflateTo(containerView)
        }
    }
}
