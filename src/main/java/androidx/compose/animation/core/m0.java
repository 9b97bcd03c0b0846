package androidx.compose.animation.core;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Per-frame callback: the argument is a frame time in nanoseconds as a Long, and b is the duration
 * scale passed to onFrame.
 */
public final class m0 implements Function1 {
    public final Transition a;
    public final float b;

    public m0(Transition transition, float durationScale) {
        this.a = transition;
        this.b = durationScale;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object arg) {
        long longValue = ((Long) arg).longValue();
        Transition transition = this.a;
        // Frames are ignored while the transition is being seeked, so seeking alone sets the
        // progress.
        if (!transition.isSeeking()) {
            transition.onFrame$animation_core_release(longValue, this.b);
        }
        return Unit.INSTANCE;
    }
}
