/*
 * Adapts a float decay spec into a typed DecayAnimationSpec by passing the stored float spec to n1
 * when the spec is vectorized.
 */
package androidx.compose.animation.core;

import org.jetbrains.annotations.NotNull;

public final class f<T> implements DecayAnimationSpec<T> {
    @NotNull
    public final FloatDecayAnimationSpec a;

    public f(@NotNull FloatDecayAnimationSpec floatDecayAnimationSpec) {
        this.a = floatDecayAnimationSpec;
    }

    @Override
    @NotNull
    public <V extends AnimationVector> VectorizedDecayAnimationSpec<V> vectorize(@NotNull TwoWayConverter<T, V> twoWayConverter) {
        // The converter is ignored, so every vector type receives the same float-based spec.
        return new n1(a);
    }
}
