package androidx.compose.animation.core;

/**
 * Easing built by mirroring easing F: the first half runs it reversed, the second half forward.
 */
public final class l implements Easing {
    @Override
    public final float transform(float f) {
        Easing easing = EasingFunctionsKt.getEaseOutBounce();
        // Worked example, f = 0.25 gives (1 - F(0.5)) / 2, and f = 0.75 gives (F(0.5) + 1) / 2, so
        // the two halves meet at 0.5.
        if (f < 0.5f) {
            return (1 - easing.transform(1.0f - (f * 2.0f))) / 2.0f;
        }
        return (easing.transform((f * 2.0f) - 1.0f) + 1) / 2.0f;
    }
}
