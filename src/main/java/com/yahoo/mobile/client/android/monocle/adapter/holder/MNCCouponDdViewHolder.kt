/*
 * Hosts a Compose-rendered coupon as a RecyclerView item. The constructor registers the item view
 * as clickable with the event hub. bindTo draws CouponDd under MNCTheme and routes its click
 * through itemView.performClick, so the tap follows the item's registered click path.
 */
package com.yahoo.mobile.client.android.monocle.adapter.holder

import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.monocle.adapter.presenter.CouponDdPresentSpec
import com.yahoo.mobile.client.android.monocle.compose.theme.MNCTheme
import com.yahoo.mobile.client.android.monocle.compose.ui.dd.CouponDd
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode

class MNCCouponDdViewHolder(
    private val composeView: ComposeView,
    internal val displayMode: MNCDisplayMode
) : RecyclerView.ViewHolder(composeView) {

    /**
     * Builds the root ComposeView from the parent's context.
     */
    constructor(parent: ViewGroup, displayMode: MNCDisplayMode) : this(
        ComposeView(parent.context),
        displayMode
    )

    init {
        // Configure coupon view behavior
        this.eventHub {
            // Mark itemView as clickable
            setClickableViews(itemView)
        }
    }

    internal fun bindTo(spec: CouponDdPresentSpec) {
        // Each call replaces the earlier content, so a recycled holder shows only the latest spec.
        composeView.setContent {
            MNCTheme {
                CouponDd(
                    spec,
                    displayMode,
                    onClick = { itemView.performClick() }
                )
            }
        }
    }
}
