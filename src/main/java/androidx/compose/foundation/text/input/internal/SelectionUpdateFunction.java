/*
 * Three-argument function whose integer kind picks its use. Kind 0 handles a request to set the
 * selection on a decorator node: it takes start, end, and a flag that chooses between
 * untransformed and visual text, and returns whether the request was accepted. Every other kind
 * wraps the stored MutexImpl and the second argument in a new kotlinx.coroutines.sync.a_2.
 */
package androidx.compose.foundation.text.input.internal;

import androidx.compose.foundation.text.input.TextFieldCharSequence;
import androidx.compose.foundation.text.input.internal.selection.TextToolbarState;
import androidx.compose.ui.text.TextRange;
import androidx.compose.ui.text.TextRangeKt;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlin.jvm.functions.Function3;

import kotlinx.coroutines.selects.SelectInstance;
import kotlinx.coroutines.sync.MutexImpl;

public final class SelectionUpdateFunction implements Function3 {
    public final int kind;
    public final Object owner;

    public SelectionUpdateFunction(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object first, Object second, Object third) {
        switch (this.kind) {
            case 0:
                TextFieldDecoratorModifierNode textFieldDecoratorModifierNode = (TextFieldDecoratorModifierNode) this.owner;
                int start = ((Integer) first).intValue();
                int end = ((Integer) second).intValue();
                boolean untransformed = ((Boolean) third).booleanValue();
                // The flag chooses which of q's two texts supplies the length used for bounds
                // checks and the current selection used for comparison.
                TextFieldCharSequence untransformedText = untransformed ? textFieldDecoratorModifierNode.q.getUntransformedText() : textFieldDecoratorModifierNode.q.getVisualText();
                long selection = untransformedText.getSelection_d9O1mEE();
                // Rejected when v is false or a bound lies outside 0 to the text length. With a
                // length of 5, 2 to 6 fails, while 5 to 5 and the reversed 4 to 1 pass, because
                // min and max allow either order.
                if (!textFieldDecoratorModifierNode.v || Math.min(start, end) < 0 || Math.max(start, end) > untransformedText.length()) {
                    return Boolean.FALSE;
                }
                // If the request matches the current selection, nothing changes and TRUE is still
                // returned.
                if (start != TextRange.getStart_impl(selection) || end != TextRange.getEnd_impl(selection)) {
                    long newSelection = TextRangeKt.TextRange(start, end);
                    // The toolbar shows Selection only for a non-empty range in visual text.
                    // Visual 2 to 4 gives Selection, visual 2 to 2 gives None, and any
                    // untransformed request gives None.
                    if (untransformed || start == end) {
                        textFieldDecoratorModifierNode.s.updateTextToolbarState(TextToolbarState.None);
                    } else {
                        textFieldDecoratorModifierNode.s.updateTextToolbarState(TextToolbarState.Selection);
                    }
                    // The range is applied in the same coordinate space it was checked against, so
                    // untransformed offsets are never applied as visual offsets.
                    if (untransformed) {
                        textFieldDecoratorModifierNode.q.selectUntransformedCharsIn_5zc_tL8(newSelection);
                    } else {
                        textFieldDecoratorModifierNode.q.selectCharsIn_5zc_tL8(newSelection);
                    }
                }
                return Boolean.TRUE;
            // Any kind other than 0 lands here.
            default:
                MutexImpl mutex = (MutexImpl) this.owner;
                SelectInstance selectInstance = (SelectInstance) first;
                AtomicReferenceFieldUpdater updater = MutexImpl.i_2;
                return new kotlinx.coroutines.sync.a_2(mutex, second);
        }
    }
}
