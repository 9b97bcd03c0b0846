/*
 * Sets a TextFieldBuffer selection from offsets b and c given in transformed-text coordinates.
 * Each offset is clamped into the transformed range of the whole buffer, and the result is mapped
 * back through scope a.
 */
package androidx.compose.foundation.text.input.internal;

import androidx.compose.foundation.text.input.TextFieldBuffer;
import androidx.compose.ui.text.TextRange;
import androidx.compose.ui.text.TextRangeKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class i1 implements Function1 {

    public final ImeEditCommandScope a;

    public final int b;

    public final int c;

    public i1(ImeEditCommandScope imeEditCommandScope, int i, int i2) {
        this.a = imeEditCommandScope;
        this.b = i;
        this.c = i2;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        TextFieldBuffer textFieldBuffer = (TextFieldBuffer) obj;
        long transformedRange = this.a.mapToTransformed_GEjPoXI(TextRangeKt.TextRange(0, textFieldBuffer.getLength()));
        // Clamp both selection ends into the transformed text bounds.
        int lower = TextRange.getMin_impl(transformedRange);
        int upper = TextRange.getMax_impl(transformedRange);
        // Start and end are clamped independently, so a reversed selection keeps its direction:
        // with transformed bounds 0 to 10, b = -3 and c = 15 become 0 and 10.
        int start = this.b;
        if (start < lower) {
            start = lower;
        }
        if (start > upper) {
            start = upper;
        }
        int end = this.c;
        if (end < lower) {
            end = lower;
        }
        if (end > upper) {
            end = upper;
        }
        textFieldBuffer.setSelection_5zc_tL8(this.a.mapFromTransformed_GEjPoXI(TextRangeKt.TextRange(start, end)));
        return Unit.INSTANCE;
    }
}
