/*
 * Provides a main-thread coroutine scope, cached by viewScope in a view tag, that cancels its jobs
 * when the view detaches.
 */
package com.valsatec.android.podcast.core.utils.view

import android.view.View
import com.valsatec.android.podcast.core.R
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

class AttachedCoroutineScope : CoroutineScope, View.OnAttachStateChangeListener {
    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.Main

    override fun onViewAttachedToWindow(v: View) {}

    override fun onViewDetachedFromWindow(v: View) {
        coroutineContext.cancel()
        // Clearing the tag lets viewScope build a fresh scope rather than return this cancelled
        // one.
        v.setTag(R.id.pct_core_view_coroutine_scope, null)
    }
}
