package androidx.compose.animation.core;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Per-frame callback: the argument is a frame time in nanoseconds as a Long, and durationScale is the duration
 * scale passed to onFrame.
 */
public final class TransitionFrameLambda implements Function1 {
    public final Transition transition;
    public final float durationScale;

    public TransitionFrameLambda(Transition transition, float durationScale) {
        this.transition = transition;
        this.durationScale = durationScale;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object arg) {
        long longValue = ((Long) arg).longValue();
        Transition transition = this.transition;
        // Frames are ignored while the transition is being seeked, so seeking alone sets the
        // progress.
        if (!transition.isSeeking()) {
            transition.onFrame$animation_core_release(longValue, this.durationScale);
        }
        return Unit.INSTANCE;
    }
}
