/*
 * Forwards each frame time to the child AnimationScope held in the shared Ref, along with the
 * fixed target, animation, start state and block. The Ref must be set before the first frame, or
 * the !! throws.
 */
package androidx.compose.animation.core

import kotlin.jvm.internal.Ref

class SuspendAnimationLambda(
    val `$childAnimationScope`: Ref.ObjectRef<AnimationScope<Any?, AnimationVector>>,
    val `$targetValue`: Float,
    val `$animation`: Animation<Any?, AnimationVector>,
    val `$startState`: AnimationState<Any?, AnimationVector>,
    val `$block`: Function1<AnimationScope<Any?, AnimationVector>, Unit>
) : Function1<Long, Unit> {

    public override fun invoke(p1: Long) {
        val animationScope = `$childAnimationScope`.element
        animationScope!!.doAnimationFrameWithScale(p1, `$targetValue`, `$animation`, `$startState`, `$block`)
    }
}
