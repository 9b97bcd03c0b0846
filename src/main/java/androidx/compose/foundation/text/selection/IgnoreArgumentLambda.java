package androidx.compose.foundation.text.selection;

import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.unit.Density;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * When kind is 0, it ignores the density and returns block's result as an Offset. Otherwise it ignores
 * the offset, runs block, and returns Unit.
 */
public final class IgnoreArgumentLambda implements Function1 {
    public final int kind;
    public final Function0 block;

    public IgnoreArgumentLambda(Function0 block, int kind) {
        this.kind = kind;
        this.block = block;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                Density density = (Density) obj;
                // The cast throws if block returns something other than an Offset or null.
                return (Offset) this.block.invoke();
            default:
                Offset offset = (Offset) obj;
                this.block.invoke();
                return Unit.INSTANCE;
        }
    }
}
