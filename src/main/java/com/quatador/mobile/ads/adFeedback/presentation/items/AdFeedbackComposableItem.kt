/*
 * Base for feedback menu items, each giving a composable that runs a click handler, plus a
 * selection callback.
 */
package com.quatador.mobile.ads.adFeedback.presentation.items

import android.content.Context
import androidx.compose.runtime.Composable
import com.quatador.mobile.ads.adFeedback.utils.FeedbackType

abstract class AdFeedbackComposableItem {
    /**
     * No-op unless a subclass overrides it.
     */
    open var onItemSelected: (Context, FeedbackType) -> Unit = { _, _ -> }
    /**
     * Overrides inherit this no-op onClick default.
     */
    abstract fun getComposable(onClick: () -> Unit = {}): @Composable () -> Unit
}
