/*
 * Size transform that stores a clip flag and a spec factory. It builds each size animation spec by
 * boxing the packed initial and target sizes and passing them to that factory.
 */
package androidx.compose.animation;

import androidx.compose.animation.core.FiniteAnimationSpec;
import androidx.compose.ui.unit.IntSize;

import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

public final class m implements SizeTransform {
    public final boolean a;
    @NotNull
    public final Function2<IntSize, IntSize, FiniteAnimationSpec<IntSize>> b;

    public m(boolean clip, @NotNull Function2<? super IntSize, ? super IntSize, ? extends FiniteAnimationSpec<IntSize>> sizeAnimationSpec) {
        this.a = clip;
        // The unchecked cast narrows the wildcard factory type to the exact type the field holds.
        this.b = (Function2<IntSize, IntSize, FiniteAnimationSpec<IntSize>>) sizeAnimationSpec;
    }

    @Override
    @NotNull
    public FiniteAnimationSpec<IntSize> createAnimationSpec_TemP2vQ(long initialSize, long targetSize) {
        return b.invoke(IntSize.box_impl(initialSize), IntSize.box_impl(targetSize));
    }

    @Override
    public boolean getClip() {
        return a;
    }
}
