package com.valsatec.android.podcast.core.utils.view

import android.view.View
import com.valsatec.android.podcast.core.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

// Returns the lifecycle scope for the view
val View.viewScope: CoroutineScope
    get() = (getTag(R.id.pct_core_view_coroutine_scope) as? CoroutineScope)
            ?: AttachedCoroutineScope().apply {
                // if view is attached, add a listener to cancel when view is detached
                // else cancel now
                if (this@viewScope.isAttachedToWindow) {
                    // The scope only gets cached on attached views, so each read on a detached
                    // view builds a new, already cancelled scope.
                    this@viewScope.addOnAttachStateChangeListener(this)
                    // set the tag to the scope
                    this@viewScope.setTag(R.id.pct_core_view_coroutine_scope, this)
                } else {
                    // Coroutines launched in a cancelled scope never start, so work on a detached
                    // view is a no-op.
                    this.cancel()
                }
            }
