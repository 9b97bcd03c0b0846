/*
 * Declares the hook that supplies the empty-state view for the SDK's screens.
 */
package com.valsatec.android.podcast.core

import android.content.Context
import com.valsatec.android.podcast.core.utils.view.PCTEmptyView

interface PCTViewFactory {
    fun createEmptyView(context: Context): PCTEmptyView
}
