package androidx.compose.foundation.gestures

import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import kotlin.jvm.internal.Ref

/**
 * Scrolls the nested scroll scope by the change since the last reported value
 * and accumulates the consumed amount into [lastValue].
 */
internal class NestedScrollDeltaLambda(
    @JvmField val lastValue: Ref.FloatRef,
    @JvmField val scrollingLogic: ScrollingLogic,
    @JvmField val nestedScrollScope: NestedScrollScope
) : Function2<Float, Float, Unit> {
    override fun invoke(total: Float, dragAmount: Float) {
        with(scrollingLogic) {
            // Only the part of the drag not yet consumed is sent, so a drag whose earlier deltas
            // were all consumed is never applied twice.
            val delta = total - lastValue.element
            val offset = delta.reverseIfNeeded().toOffset()
            val consumedOffset = nestedScrollScope.scrollBy(offset, NestedScrollSource.UserInput)
            val consumedValue = consumedOffset.toFloat().reverseIfNeeded()
            // Advancing by the consumed amount rather than by delta means any unconsumed remainder
            // is offered again on the next call.
            lastValue.element += consumedValue
        }
    }
}
