package androidx.compose.foundation.gestures;

import androidx.compose.animation.core.AnimationSpec;
import androidx.compose.animation.core.DecayAnimationSpec;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

// Creates an AnchoredDraggableState for the given initial value with the captured settings.
public final class k implements Function1 {
    /**
     * Constructor parameters arrive in a different order from these fields. Keep the two in step
     * when editing.
     */
    public final Function1 a;

    public final Function0 b;

    public final AnimationSpec c;

    public final DecayAnimationSpec d;

    public final Function1 e;

    /**
     * The two Function1 arguments are easy to swap. The first is stored in a and the second in e.
     */
    public k(AnimationSpec animationSpec, DecayAnimationSpec decayAnimationSpec, Function1 function1, Function0 function0, Function1 function12) {
        this.a = function1;
        this.b = function0;
        this.c = animationSpec;
        this.d = decayAnimationSpec;
        this.e = function12;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Creates a new state for each initial value passed in, all using the same captured
        // settings and callbacks.
        return new AnchoredDraggableState(obj, this.a, this.b, this.c, this.d, this.e);
    }
}
