package androidx.compose.animation.core;

/**
 * Easing built by mirroring easing F: the first half runs it reversed, the second half forward.
 */
public final class BounceEaseInOutEasing implements Easing {
    @Override
    public final float transform(float fraction) {
        Easing easing = EasingFunctionsKt.getEaseOutBounce();
        // Worked example, fraction = 0.25 gives (1 - F(0.5)) / 2, and fraction = 0.75 gives (F(0.5) + 1) / 2, so
        // the two halves meet at 0.5.
        if (fraction < 0.5f) {
            return (1 - easing.transform(1.0f - (fraction * 2.0f))) / 2.0f;
        }
        return (easing.transform((fraction * 2.0f) - 1.0f) + 1) / 2.0f;
    }
}
