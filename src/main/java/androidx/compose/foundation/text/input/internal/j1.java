/*
 * Commits text a into a TextFieldBuffer, replacing the active composition when there is one and
 * the selection otherwise. It then collapses the cursor at a position derived from b.
 */
package androidx.compose.foundation.text.input.internal;

import androidx.compose.foundation.text.input.TextFieldBuffer;
import androidx.compose.ui.text.TextRange;
import androidx.compose.ui.text.TextRangeKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.RangesKt;

public final class j1 implements Function1 {
    public final String a;
    public final int b;

    public j1(String a, int b) {
        this.a = a;
        this.b = b;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        TextFieldBuffer textFieldBuffer = (TextFieldBuffer) obj;
        TextRange composition = textFieldBuffer.getComposition_MzsxiRA$foundation_release();
        String text = this.a;
        if (composition != null) {
            ImeEditCommand_androidKt.imeReplace(textFieldBuffer, TextRange.getStart_impl(composition.unbox_impl()), TextRange.getEnd_impl(composition.unbox_impl()), text);
        } else {
            ImeEditCommand_androidKt.imeReplace(textFieldBuffer, TextRange.getStart_impl(textFieldBuffer.getSelection_d9O1mEE()), TextRange.getEnd_impl(textFieldBuffer.getSelection_d9O1mEE()), text);
        }
        // start is read after the replacement. A positive b gives start + b - 1, and zero or less
        // gives start + b minus the text length, clamped to 0..length, so with start 5 and text
        // "abc", b = 1 yields 5 and b = 0 yields 2.
        int start = TextRange.getStart_impl(textFieldBuffer.getSelection_d9O1mEE());
        int newCursorPosition = this.b;
        textFieldBuffer.setSelection_5zc_tL8(TextRangeKt.TextRange(RangesKt.coerceIn(newCursorPosition > 0 ? (start + newCursorPosition) - 1 : (start + newCursorPosition) - text.length(), 0, textFieldBuffer.getLength())));
        return Unit.INSTANCE;
    }
}
