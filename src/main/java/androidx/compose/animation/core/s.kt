/*
 * Runs one of four single-argument actions chosen by a, casting the captured b and c and the
 * argument p1 to the types that branch expects. Branch 0 ties an animation's registration on an
 * infinite transition to a disposable effect. Branches 1 and 2 set accessibility semantics on the
 * receiver. Every other value of a records a typeface result in a cache under a lock. A mismatched
 * a, b, c or p1 fails with ClassCastException only when invoked.
 */
package androidx.compose.animation.core

import androidx.compose.material.BackdropScaffoldState
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.collapse
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.expand
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.traversalIndex
import androidx.compose.ui.text.font.TypefaceRequest
import androidx.compose.ui.text.font.TypefaceRequestCache
import androidx.compose.ui.text.font.TypefaceResult

import kotlin.Unit

import kotlinx.coroutines.CoroutineScope

/**
 * Single-argument action selected by [a], working on the captured values [b] and [c].
 */
class s(
    @JvmField val a: Int,
    @JvmField val b: Any?,
    @JvmField val c: Any?
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? = when (a) {
        0 -> {
            val transition = b as InfiniteTransition
            val animationState = c as InfiniteTransition.TransitionAnimationState<*, *>
            val scope = p1 as DisposableEffectScope
            transition.addAnimation(animationState)
            // Removal in onDispose mirrors the add above, so the animation stays registered only
            // while the effect is active.
            scope.onDispose { transition.removeAnimation(animationState) }
        }
        1 -> {
            val state = b as BackdropScaffoldState
            val scope = c as CoroutineScope
            val receiver = p1 as SemanticsPropertyReceiver
            // Only one of collapse or expand is offered, chosen by the state at the moment this
            // runs.
            if (state.isConcealed) {
                receiver.collapse(action = androidx.compose.material.q0(state, scope))
            } else {
                receiver.expand(action = androidx.compose.material.r0(state, scope))
            }
            Unit
        }
        2 -> {
            val description = b as String
            val action = c as Function0<*>
            val receiver = p1 as SemanticsPropertyReceiver
            // Index 1 orders this node after siblings left at the default index 0 during
            // accessibility traversal.
            receiver.traversalIndex = 1f
            receiver.contentDescription = description
            receiver.onClick(action = androidx.compose.foundation.text.contextmenu.internal.u(action, 3))
            Unit
        }
        else -> {
            val cache = b as TypefaceRequestCache
            val request = c as TypefaceRequest
            val result = p1 as TypefaceResult
            // Only cacheable results are kept; others evict any previous entry.
            synchronized(cache.a) {
                if (result.cacheable) {
                    cache.b.put(request, result)
                } else {
                    cache.b.remove(request)
                }
            }
            Unit
        }
    }
}
