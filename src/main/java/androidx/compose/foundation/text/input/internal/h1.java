/*
 * Deletes text around a TextFieldBuffer's selection, counting a and b in code points so that no
 * surrogate pair is split. Each count is first turned into a char length by walking outward from
 * the selection start and end, stopping at the text edges. The trailing range is then deleted
 * before the leading one.
 */
package androidx.compose.foundation.text.input.internal;

import androidx.compose.foundation.internal.InlineClassHelperKt;
import androidx.compose.foundation.text.input.TextFieldBuffer;
import androidx.compose.ui.text.TextRange;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class h1 implements Function1 {

    public final int a;

    public final int b;

    public h1(int a, int b) {
        this.a = a;
        this.b = b;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        TextFieldBuffer textFieldBuffer = (TextFieldBuffer) obj;
        int lengthBeforeCursor = this.a;
        int lengthAfterCursor = this.b;
        // Negative counts are rejected before any edit, while zeros leave both loops idle and
        // delete empty ranges.
        if (lengthBeforeCursor < 0 || lengthAfterCursor < 0) {
            InlineClassHelperKt.throwIllegalArgumentException("Expected lengthBeforeCursor and lengthAfterCursor to be non-negative, were " + lengthBeforeCursor + " and " + lengthAfterCursor + " respectively.");
        }
        int deleteBefore = 0;
        // Each step adds one char, or two when the char just crossed is the low half of a
        // surrogate pair whose high half precedes it: with an emoji at 2..3, start 4 and a = 1,
        // deleteBefore becomes 2.
        for (int step = 0; step < lengthBeforeCursor; step++) {
            int count = deleteBefore + 1;
            if (TextRange.getStart_impl(textFieldBuffer.getSelection_d9O1mEE()) <= count) {
                deleteBefore = TextRange.getStart_impl(textFieldBuffer.getSelection_d9O1mEE());
                break;
            }
            int pairCount = count + 1;
            // A surrogate pair is removed as a single code point.
            if (Character.isHighSurrogate(textFieldBuffer.asCharSequence().charAt((TextRange.getStart_impl(textFieldBuffer.getSelection_d9O1mEE()) - count) - 1)) && Character.isLowSurrogate(textFieldBuffer.asCharSequence().charAt(TextRange.getStart_impl(textFieldBuffer.getSelection_d9O1mEE()) - count))) {
                count = pairCount;
            }
            deleteBefore = count;
        }
        int deleteAfter = 0;
        for (int step = 0; step < lengthAfterCursor; step++) {
            int count = deleteAfter + 1;
            // Reaching the end takes all text after the selection and stops, which also keeps the
            // charAt lookups below in bounds.
            if (TextRange.getEnd_impl(textFieldBuffer.getSelection_d9O1mEE()) + count >= textFieldBuffer.getLength()) {
                deleteAfter = textFieldBuffer.getLength() - TextRange.getEnd_impl(textFieldBuffer.getSelection_d9O1mEE());
                break;
            }
            int pairCount = count + 1;
            if (Character.isHighSurrogate(textFieldBuffer.asCharSequence().charAt((TextRange.getEnd_impl(textFieldBuffer.getSelection_d9O1mEE()) + count) - 1)) && Character.isLowSurrogate(textFieldBuffer.asCharSequence().charAt(TextRange.getEnd_impl(textFieldBuffer.getSelection_d9O1mEE()) + count))) {
                count = pairCount;
            }
            deleteAfter = count;
        }
        // Deleting after the selection first leaves all text before it in place, so the leading
        // range still covers the chars counted above.
        ImeEditCommand_androidKt.imeDelete(textFieldBuffer, TextRange.getEnd_impl(textFieldBuffer.getSelection_d9O1mEE()), TextRange.getEnd_impl(textFieldBuffer.getSelection_d9O1mEE()) + deleteAfter);
        ImeEditCommand_androidKt.imeDelete(textFieldBuffer, TextRange.getStart_impl(textFieldBuffer.getSelection_d9O1mEE()) - deleteBefore, TextRange.getStart_impl(textFieldBuffer.getSelection_d9O1mEE()));
        return Unit.INSTANCE;
    }
}
