/*
 * Linear easing: progress equals the elapsed fraction, giving constant speed.
 */
package androidx.compose.animation.core;

public final class IdentityEasing implements Easing {
    @Override
    public final float transform(float fraction) {
        return fraction;
    }
}
