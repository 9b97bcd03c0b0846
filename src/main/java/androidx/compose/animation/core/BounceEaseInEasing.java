/*
 * Bounce ease-in curve, built by reflecting the ease-out bounce through its centre.
 */
package androidx.compose.animation.core;

public final class BounceEaseInEasing implements Easing {
    @Override
    public float transform(float fraction) {
        return 1.0f - EasingFunctionsKt.getEaseOutBounce().transform(1.0f - fraction);
    }
}
