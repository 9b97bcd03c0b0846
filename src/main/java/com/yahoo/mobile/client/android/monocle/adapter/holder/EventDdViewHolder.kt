/*
 * Renders one event item in a RecyclerView with Compose. The holder wraps a ComposeView and
 * registers the item view as clickable through eventHub when it is built. Each bindTo replaces the
 * composed content with EvenDd inside MNCTheme, and any click inside the composable is forwarded
 * to itemView.performClick, so the click handling registered on itemView also handles it.
 */
package com.yahoo.mobile.client.android.monocle.adapter.holder

import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.monocle.adapter.presenter.EventDdPresentSpec
import com.yahoo.mobile.client.android.monocle.compose.theme.MNCTheme
import com.yahoo.mobile.client.android.monocle.compose.ui.dd.EvenDd
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode

class EventDdViewHolder(
    private val composeView: ComposeView,
    internal val displayMode: MNCDisplayMode,
) : RecyclerView.ViewHolder(composeView) {

    /**
     * Creates the ComposeView from the parent's context but does not add it to the parent;
     * RecyclerView attaches the item view later.
     */
    constructor(parent: ViewGroup, displayMode: MNCDisplayMode) : this(ComposeView(parent.context), displayMode)

    init {
        eventHub {
            setClickableViews(itemView)
        }
    }

    fun bindTo(spec: EventDdPresentSpec) {
        composeView.setContent {
            MNCTheme {
                EvenDd(spec = spec, displayMode = displayMode, onClick = { itemView.performClick() })
            }
        }
    }
}
