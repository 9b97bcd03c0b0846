/*
 * Hosts a Compose-drawn gift-with-purchase item inside a RecyclerView row whose view is a
 * ComposeView. At construction the row is registered as clickable with the event hub. Each bindTo
 * call replaces the composition with the themed item for the given spec and the display mode fixed
 * at construction.
 */
package com.yahoo.mobile.client.android.monocle.adapter.holder

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.compose.ui.platform.ComposeView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.monocle.adapter.presenter.GiftWithPurchaseDdPresentSpec
import com.yahoo.mobile.client.android.monocle.compose.theme.MNCTheme
import com.yahoo.mobile.client.android.monocle.compose.ui.dd.GiftWithPurchaseDd
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode

class GiftWithPurchaseDdViewHolder(
    private val composeView: ComposeView,
    private val displayMode: MNCDisplayMode,
) :
    RecyclerView.ViewHolder(composeView) {

    /**
     * Creates the ComposeView from the parent's context without adding it to the parent, since
     * RecyclerView attaches the row itself.
     */
    constructor(parent: ViewGroup, displayMode: MNCDisplayMode) : this(ComposeView(parent.context), displayMode)

    init {
        eventHub {
            setClickableViews(itemView)
        }
    }

    fun bindTo(spec: GiftWithPurchaseDdPresentSpec) {
        composeView.setContent {
            MNCTheme {
                // Clicks inside the composable are passed on to performClick on the row, so they
                // reach the same row click handling set up in init.
                GiftWithPurchaseDd(spec, displayMode, onClick = { itemView.performClick() })
            }
        }
    }

}
