/*
 * Renders a no-content placeholder with a restart-search action as a RecyclerView row, using
 * Compose. The content is set once in init, not in a bind method, so the messages, actions and
 * callbacks are fixed when the holder is built. The secondary constructor only supplies a
 * ComposeView created from the parent's context and forwards the other arguments unchanged.
 */
package com.yahoo.mobile.client.android.monocle.adapter.holder

import android.view.ViewGroup
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.compose.theme.MNCTheme
import com.yahoo.mobile.client.android.monocle.compose.ui.EmptyViewContent
import com.yahoo.mobile.client.android.monocle.view.presenter.MNCEmptyViewPresentSpec

internal class CpHeaderViewHolder(
    composeView: ComposeView,
    property: MNCAppProperty,
    onEmptyViewActionClick: ((Int) -> Unit)? = null,
    onEmptyViewAltActionClickListener: ((Int) -> Unit)? = null
) : RecyclerView.ViewHolder(composeView) {

    init {
        composeView.setContent {
            MNCTheme {
                // For the Sas property, the spec adds an alternative message and action with its
                // own callback, and sets actionCode to -11. Every other property gets only the
                // main message, the restart action and its callback, leaving the remaining spec
                // fields at their defaults. The callbacks take an Int.
                val spec = when (property) {
                    MNCAppProperty.Sas -> MNCEmptyViewPresentSpec(
                        message = string(R.string.ymnc_search_no_content),
                        actionText = string(R.string.ymnc_empty_action_restart_search),
                        altMessage = string(R.string.ymnc_search_no_content_alternative_msg),
                        altActionText = string(R.string.ymnc_search_no_content_alternative_action),
                        actionCode = -11,
                        onActionClicked = onEmptyViewActionClick,
                        onAltActionClicked = onEmptyViewAltActionClickListener
                    )
                    else -> MNCEmptyViewPresentSpec(
                        message = string(R.string.ymnc_search_no_content),
                        actionText = string(R.string.ymnc_empty_action_restart_search),
                        onActionClicked = onEmptyViewActionClick
                    )
                }
                // The padding puts 40dp above and 20dp below the empty view inside the row. The
                // same modifier applies whichever spec was chosen above.
                EmptyViewContent(
                    spec = spec,
                    modifier = Modifier
                        .padding(top = 40.dp, bottom = 20.dp)
                )
            }
        }
    }

    constructor(
        parent: ViewGroup,
        property: MNCAppProperty,
        onEmptyViewActionClick: ((Int) -> Unit)? = null,
        onEmptyViewAltActionClickListener: ((Int) -> Unit)? = null
    ) : this(
        composeView = ComposeView(parent.context),
        property = property,
        onEmptyViewActionClick = onEmptyViewActionClick,
        onEmptyViewAltActionClickListener = onEmptyViewAltActionClickListener
    )
}
