/*
 * Hosts a Compose-rendered campaign item inside a RecyclerView row. The secondary constructor
 * builds a ComposeView from the parent's context, and init passes the item view to eventHub's
 * setClickableViews. bindTo then draws CampaignDd under MNCTheme for the given spec, using the
 * display mode fixed at construction.
 */
package com.yahoo.mobile.client.android.monocle.adapter.holder

import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.monocle.adapter.presenter.CampaignDdPresentSpec
import com.yahoo.mobile.client.android.monocle.compose.theme.MNCTheme
import com.yahoo.mobile.client.android.monocle.compose.ui.dd.CampaignDd
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode

class CampaignDdViewHolder(
    private val composeView: ComposeView,
    private val displayMode: MNCDisplayMode
) : RecyclerView.ViewHolder(composeView) {

    init {
        eventHub { setClickableViews(itemView) }
    }

    constructor(parent: ViewGroup, displayMode: MNCDisplayMode) : this(
        composeView = ComposeView(parent.context),
        displayMode = displayMode
    )

    /**
     * Each setContent call replaces the previous composition, so binding a recycled holder to a
     * new spec redraws it rather than adding content alongside the old one.
     */
    internal fun bindTo(spec: CampaignDdPresentSpec) {
        composeView.setContent {
            MNCTheme {
                // Clicks are forwarded to the item view so the event hub receives them
                CampaignDd(
                    spec,
                    displayMode,
                    onClick = { itemView.performClick() }
                )
            }
        }
    }
}
