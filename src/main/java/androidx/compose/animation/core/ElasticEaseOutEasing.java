/*
 * Elastic ease-out: a sine oscillation around 1, damped by 2^(-10·fraction).
 */
package androidx.compose.animation.core;

// Elastic ease-out curve.
public final class ElasticEaseOutEasing implements Easing {
    @Override
    public float transform(float fraction) {
        if (fraction == 0.0f) {
            return 0.0f;
        }
        // The formula gives about 1.000488 here, so the end is pinned to exactly 1.
        if (fraction == 1.0f) {
            return 1.0f;
        }
        double scale = (float) Math.pow(2.0f, (-10.0f) * fraction);
        return (float) (Math.sin(((fraction * 10.0f) - 0.75f) * 2.0943951023931953) * scale + 1.0f);
    }
}
