package androidx.compose.foundation.gestures;

import androidx.compose.animation.core.AnimationSpec;
import androidx.compose.animation.core.DecayAnimationSpec;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

// Creates an AnchoredDraggableState for the given initial value with the captured settings.
public final class AnchoredDraggableStateFactoryLambda implements Function1 {
    /**
     * Constructor parameters arrive in a different order from these fields. Keep the two in step
     * when editing.
     */
    public final Function1 positionalThreshold;

    public final Function0 velocityThreshold;

    public final AnimationSpec snapAnimationSpec;

    public final DecayAnimationSpec decayAnimationSpec;

    public final Function1 confirmValueChange;

    /**
     * The two Function1 arguments are easy to swap. The first is stored in positionalThreshold and the second in confirmValueChange.
     */
    public AnchoredDraggableStateFactoryLambda(AnimationSpec snapAnimationSpec, DecayAnimationSpec decayAnimationSpec, Function1 positionalThreshold, Function0 velocityThreshold, Function1 confirmValueChange) {
        this.positionalThreshold = positionalThreshold;
        this.velocityThreshold = velocityThreshold;
        this.snapAnimationSpec = snapAnimationSpec;
        this.decayAnimationSpec = decayAnimationSpec;
        this.confirmValueChange = confirmValueChange;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Creates a new state for each initial value passed in, all using the same captured
        // settings and callbacks.
        return new AnchoredDraggableState(obj, this.positionalThreshold, this.velocityThreshold, this.snapAnimationSpec, this.decayAnimationSpec, this.confirmValueChange);
    }
}
