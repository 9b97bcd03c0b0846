/*
 * Runs a transition's lifecycle-driven animation in a coroutine when a disposable effect starts,
 * and calls onTransitionEnd once that coroutine returns, fails or is cancelled.
 */
package androidx.compose.animation.core

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

class j0(val scope: CoroutineScope, val transition: Transition<*>) :
    (DisposableEffectScope) -> DisposableEffectResult {

    override fun invoke(p1: DisposableEffectScope): DisposableEffectResult {
        // UNDISPATCHED runs the body on the current thread up to its first suspension, so the
        // animation starts within this call.
        scope.launch(start = CoroutineStart.UNDISPATCHED) {
            try {
                transition.animateToBasedOnLifecycle()
            } finally {
                transition.onTransitionEnd()
            }
        }
        // Disposal does nothing itself; the coroutine ends only when the animation returns or the
        // scope is cancelled.
        return p1.onDispose {
        }
    }
}
