/*
 * Runs for each value of an item's placement animation. It turns the animated offset into a delta
 * from the offset b, stores it on the item animation, then invokes that animation's c callback.
 */
package androidx.compose.foundation.lazy.layout;

import androidx.compose.animation.core.Animatable;
import androidx.compose.ui.unit.IntOffset;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class h implements Function1 {
    public final LazyLayoutItemAnimation a;
    public final long b;

    public h(LazyLayoutItemAnimation lazyLayoutItemAnimation, long offset) {
        this.a = lazyLayoutItemAnimation;
        this.b = offset;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Animatable runAnimation = (Animatable) obj;
        // Subtracts b from the animated value: (30, 50) with b at (0, 40) gives a delta of (30,
        // 10).
        long placementDelta = IntOffset.minus_qkQi6aY(((IntOffset) runAnimation.getValue()).unbox_impl(), this.b);
        LazyLayoutItemAnimation lazyLayoutItemAnimation = this.a;
        LazyLayoutItemAnimation._access$setPlacementDelta__gyyYBs(lazyLayoutItemAnimation, placementDelta);
        // Called after the delta is stored, so the callback runs with the new delta in place.
        lazyLayoutItemAnimation.c.invoke();
        return Unit.INSTANCE;
    }
}
