/*
 * Renders a Compose empty view from a spec inside an existing ComposeView and wraps it in the
 * module theme.
 */
package com.yahoo.mobile.client.android.monocle.view.presenter

import android.view.View
import androidx.compose.ui.platform.ComposeView
import com.yahoo.mobile.client.android.monocle.compose.theme.MNCTheme
import com.yahoo.mobile.client.android.monocle.compose.ui.EmptyView

internal class EmptyViewPresenter {
    fun showEmptyView(composeView: ComposeView, spec: MNCEmptyViewPresentSpec) {
        composeView.setContent {
            MNCTheme {
                EmptyView(spec)
            }
        }
        // The view is made visible only after its content is set, and nothing here hides it again.
        composeView.visibility = View.VISIBLE
    }
}
