/*
 * Bundles three unrelated callbacks into one Function1, reusing the captured fields with a
 * different meaning in each branch picked by caseIndex. Case 0 keeps an Animatable in step with
 * each animation frame and stops it at its bounds, case 1 turns wheel-animation values into nested
 * scroll deltas, and any other index reacts to a SwipeableState value change inside a
 * DisposableEffect. The secondary constructor fixes caseIndex to 1 and swaps its last two
 * arguments, so the cancel predicate lands in `$block` and the nested scroll scope lands in
 * `$targetValuesChanged`, which is where case 1 reads them.
 */
package androidx.compose.animation.core

import androidx.compose.foundation.gestures.MouseWheelScrollingLogic
import androidx.compose.foundation.gestures.NestedScrollScope
import androidx.compose.foundation.gestures.isLowScrollingDelta
import androidx.compose.material.SwipeableState
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import kotlin.jvm.internal.Ref

// caseIndex selects which captured body runs; the captured values are interpreted per case.
class AnimationUpdateLambda(
    val `$this_animateTo`: Any?,
    val `$startState`: Any?,
    val `$block`: Function1<Any?, Any?>?,
    val `$targetValuesChanged`: Any?,
    val caseIndex: Int
) : Function1<Any?, Any?> {

    constructor(
        startValue: Ref.FloatRef,
        scrollingLogic: MouseWheelScrollingLogic,
        nestedScrollScope: NestedScrollScope,
        shouldCancelAnimation: Function1<Any?, Any?>
    ) : this(startValue, scrollingLogic, shouldCancelAnimation, nestedScrollScope, 1)

    public override fun invoke(p1: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val animatable = `$this_animateTo` as Animatable<Any?, AnimationVector>
                val startState = `$startState` as AnimationState<Any?, AnimationVector>
                val targetValuesChanged = `$targetValuesChanged` as Ref.BooleanRef
                val scope = p1 as AnimationScope<Any?, AnimationVector>
                // The frame is copied into the Animatable first, so the clamp and the block both
                // see this frame's values.
                scope.updateState(animatable.internalState)
                val target = animatable.clampToBounds(scope.value)
                // Out of bounds, e.g. bounds 0..100 and a value of 120 give a target of 100. The
                // state and startState are pinned at 100, the block runs once, the animation stops
                // and the shared flag becomes true.
                if (target != scope.value) {
                    animatable.internalState.value = target
                    startState.value = target
                    `$block`?.invoke(animatable)
                    scope.cancelAnimation()
                    targetValuesChanged.element = true
                } else {
                    `$block`?.invoke(animatable)
                }
                return Unit
            }
            1 -> {
                val lastValue = `$this_animateTo` as Ref.FloatRef
                val wheelScrollingLogic = `$startState` as MouseWheelScrollingLogic
                val nestedScrollScope = `$targetValuesChanged` as NestedScrollScope
                val scope = p1 as AnimationScope<*, *>
                // Delta is measured from the last consumed position, e.g. lastValue 10 and a scope
                // value of 25 give 15.
                val delta = (scope.value as Number).toFloat() - lastValue.element
                if (!isLowScrollingDelta(delta)) {
                    val scrollingLogic = wheelScrollingLogic.scrollingLogic
                    val consumed = with(scrollingLogic) {
                        nestedScrollScope.scrollBy(
                            delta.reverseIfNeeded().toOffset(),
                            NestedScrollSource.UserInput
                        ).reverseIfNeeded().toFloat()
                    }
                    // If a non-negligible part is left over, e.g. 15 sent and 9 consumed, the
                    // nested scroll could not take the whole delta, so the animation stops and
                    // lastValue is not advanced.
                    if (!isLowScrollingDelta(delta - consumed)) {
                        scope.cancelAnimation()
                        return Unit
                    }
                    lastValue.element += delta
                }
                if (`$block`!!.invoke(lastValue.element) as Boolean) {
                    scope.cancelAnimation()
                }
                return Unit
            }
            else -> {
                val swipeableState = `$startState` as SwipeableState<Any?>
                val forceAnimationCheck = `$targetValuesChanged` as MutableState<Boolean>
                val effectScope = p1 as DisposableEffectScope
                // The MutableState is flipped rather than set, so every detected change writes a
                // new value that its readers can observe.
                if (`$this_animateTo` != swipeableState.currentValue) {
                    `$block`!!.invoke(swipeableState.currentValue)
                    forceAnimationCheck.value = !forceAnimationCheck.value
                }
                return effectScope.onDispose { }
            }
        }
    }
}
