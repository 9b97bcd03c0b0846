/*
 * Bounds transform that ignores both rectangles and always returns the same shared spec,
 * SharedTransitionScopeKt.a.
 */
package androidx.compose.animation;

import androidx.compose.animation.core.FiniteAnimationSpec;
import androidx.compose.ui.geometry.Rect;

public final class l implements BoundsTransform {
    @Override
    public final FiniteAnimationSpec transform(Rect initialBounds, Rect targetBounds) {
        return SharedTransitionScopeKt.a;
    }
}
