/*
 * Maps a 0..1 fraction to an elastic ease-in curve, returning both endpoints exactly instead of
 * computing them.
 */
package androidx.compose.animation.core;

// Elastic ease-in curve.
public final class ElasticEaseInEasing implements Easing {
    @Override
    public final float transform(float fraction) {
        if (fraction == 0.0f) {
            return 0.0f;
        }
        if (fraction == 1.0f) {
            return 1.0f;
        }
        float scaled = fraction * 10.0f;
        // The amplitude is negative 2^(10f-10): at f=0.5 it is -2^-5 = -0.03125, and it nears -1
        // only as f nears 1.
        double amplitude = -(float) Math.pow(2.0f, scaled - 10.0f);
        return (float) (Math.sin((scaled - 10.75f) * 2.0943951023931953) * amplitude);
    }
}
