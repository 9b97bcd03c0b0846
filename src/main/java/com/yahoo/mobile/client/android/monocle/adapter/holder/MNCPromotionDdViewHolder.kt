/*
 * Shows a promotion row drawn with Jetpack Compose inside a RecyclerView item. The secondary
 * constructor builds the ComposeView from the parent's context. Each call to bindTo replaces that
 * view's content with a themed PromotionDd for the given spec.
 */
package com.yahoo.mobile.client.android.monocle.adapter.holder

import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.monocle.adapter.presenter.PromotionDdPresentSpec
import com.yahoo.mobile.client.android.monocle.compose.theme.MNCTheme
import com.yahoo.mobile.client.android.monocle.compose.ui.dd.PromotionDd
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode

class MNCPromotionDdViewHolder(
    private val composeView: ComposeView,
    private val displayMode: MNCDisplayMode
) : RecyclerView.ViewHolder(composeView) {

    constructor(parent: ViewGroup, displayMode: MNCDisplayMode) :
            this(ComposeView(parent.context), displayMode)

    init {
        // Registers the whole item view as clickable, which is what the performClick forwarded
        // from bindTo depends on.
        eventHub {
            setClickableViews(itemView)
        }
    }

    internal fun bindTo(spec: PromotionDdPresentSpec) {
        // Each bind calls setContent again, so the previous spec's content is replaced rather than
        // merged.
        composeView.setContent {
            MNCTheme {
                PromotionDd(spec, displayMode) {
                    // Forward clicks to the item view so the event hub receives them
                    itemView.performClick()
                }
            }
        }
    }
}
