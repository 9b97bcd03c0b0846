/*
 * Maps a fraction to an elastic ease-in-out curve: both endpoints are exact, the oscillation grows
 * up to the midpoint, and a mirrored, decaying oscillation follows it.
 */
package androidx.compose.animation.core;

// Elastic ease-in-out curve.
public final class ElasticEaseInOutEasing implements Easing {
    @Override
    public final float transform(float fraction) {
        if (fraction == 0.0f) {
            return 0.0f;
        }
        if (fraction == 1.0f) {
            return 1.0f;
        }
        // First half, amplitude 2^(20f-10)/2: at f=0.25 that is 2^-5/2 = 0.015625, and at f=0.5 it
        // is 0.5.
        if (0.0f <= fraction && fraction <= 0.5f) {
            double base = 2.0f;
            float scaled = fraction * 20.0f;
            double scale = (float) Math.pow(base, scaled - 10.0f);
            return (float) (-(Math.sin((scaled - 11.125f) * 1.3962634015954636) * scale) / base);
        }
        // Second half mirrors the first: amplitude 2^(10-20f)/2 decays, and adding 1 makes the
        // curve settle at 1.
        double base = 2.0f;
        double scale = (float) Math.pow(base, -20.0f * fraction + 10.0f);
        return (float) (Math.sin((fraction * 20.0f - 11.125f) * 1.3962634015954636) * scale / base) + 1.0f;
    }
}
