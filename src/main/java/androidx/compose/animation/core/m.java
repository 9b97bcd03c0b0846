package androidx.compose.animation.core;

/**
 * Identity easing, which returns its input unchanged.
 */
public final class m implements Easing {
    @Override
    public final float transform(float f) {
        Easing cubicBezierEasing = EasingKt.getFastOutSlowInEasing();
        return f;
    }
}
