/*
 * Default view factory that builds the empty-state view by wrapping the caller's context twice,
 * first in a night-mode context and then in the empty-view theme style.
 */
package com.valsatec.android.podcast.core

import android.content.Context
import android.view.ContextThemeWrapper
import com.valsatec.android.podcast.core.utils.view.PCTDefaultEmptyView
import com.valsatec.android.podcast.core.utils.view.PCTEmptyView
import unnamed.createNightModeContext

class PCTDefaultViewFactory: PCTViewFactory {
    /**
     * Each call creates a new themed context and a new view; nothing is cached.
     */
    override fun createEmptyView(context: Context): PCTEmptyView {
        // The empty view is themed on top of a night-mode context.
        val emptyViewContext = ContextThemeWrapper(createNightModeContext(context, true),
                R.style.PCTTheme_Core_EmptyView)
        return PCTDefaultEmptyView(emptyViewContext)
    }
}
