/*
 * Maps the fraction through four upward parabolas that share the coefficient 7.5625, each with a
 * higher floor, so the value rises and dips in shrinking bounces.
 */
package androidx.compose.animation.core;

// Bounce ease-out curve.
public final class BounceEaseOutEasing implements Easing {
    @Override
    public float transform(float fraction) {
        if (fraction < 0.36363637f) {
            return 7.5625f * fraction * fraction;
        }
        if (fraction < 0.72727275f) {
            float offset = fraction - 0.54545456f;
            return 7.5625f * offset * offset + 0.75f;
        }
        if (fraction < 0.90909094f) {
            float offset = fraction - 0.8181818f;
            return 7.5625f * offset * offset + 0.9375f;
        }
        // Worked example: at fraction 1 the offset is 0.04545456, and 7.5625 * 0.0020661 +
        // 0.984375 is about 1.0, so the curve ends at 1.
        float offset = fraction - 0.95454544f;
        return 7.5625f * offset * offset + 0.984375f;
    }
}
