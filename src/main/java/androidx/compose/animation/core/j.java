package androidx.compose.animation.core;

// Bounce ease-out curve.
public final class j implements Easing {
    @Override
    public float transform(float fractionTotalDurationMax) {
        Easing easing = EasingFunctionsKt.getEase();
        // Four parabolic arcs split at 4/11, 8/11 and 10/11. 7.5625 is 121/16, so the first arc
        // reaches 1 at 4/11 and the later arcs dip to 0.75, 0.9375 and 0.984375. At 1 the last arc
        // gives 0.015625 + 0.984375 = 1. Nothing is clamped.
        if (fractionTotalDurationMax < 0.36363637f) {
            return 7.5625f * fractionTotalDurationMax * fractionTotalDurationMax;
        }
        if (fractionTotalDurationMax < 0.72727275f) {
            float offset = fractionTotalDurationMax - 0.54545456f;
            return 7.5625f * offset * offset + 0.75f;
        }
        if (fractionTotalDurationMax < 0.90909094f) {
            float offset = fractionTotalDurationMax - 0.8181818f;
            return 7.5625f * offset * offset + 0.9375f;
        }
        float offset = fractionTotalDurationMax - 0.95454544f;
        return 7.5625f * offset * offset + 0.984375f;
    }
}
