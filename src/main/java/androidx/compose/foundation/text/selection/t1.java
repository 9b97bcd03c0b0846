package androidx.compose.foundation.text.selection;

import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.unit.Density;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * When a is 0, it ignores the density and returns b's result as an Offset. Otherwise it ignores
 * the offset, runs b, and returns Unit.
 */
public final class t1 implements Function1 {
    public final int a;
    public final Function0 b;

    public t1(Function0 function0, int i) {
        this.a = i;
        this.b = function0;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.a) {
            case 0:
                Density density = (Density) obj;
                // The cast throws if b returns something other than an Offset or null.
                return (Offset) this.b.invoke();
            default:
                Offset offset = (Offset) obj;
                this.b.invoke();
                return Unit.INSTANCE;
        }
    }
}
