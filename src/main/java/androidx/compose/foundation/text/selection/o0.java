/*
 * Pointer-change callback for a drag: it passes the change's position delta to the
 * TextDragObserver's onDrag, then consumes the change so later handlers see it as already handled.
 */
package androidx.compose.foundation.text.selection;

import androidx.compose.foundation.text.TextDragObserver;
import androidx.compose.ui.input.pointer.PointerEventKt;
import androidx.compose.ui.input.pointer.PointerInputChange;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class o0 implements Function1 {
    public final TextDragObserver a;

    public o0(TextDragObserver textDragObserver) {
        this.a = textDragObserver;
    }

    @Override
    public final Object invoke(Object obj) {
        PointerInputChange pointerInputChange = (PointerInputChange) obj;
        this.a.onDrag_k_4lQ0M(PointerEventKt.positionChange(pointerInputChange));
        pointerInputChange.consume();
        return Unit.INSTANCE;
    }
}
