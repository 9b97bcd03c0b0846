/*
 * A Function0 over one object and one modifier node, with the kind set at construction picking
 * between two bodies. Kind 0 returns a marquee spacing in pixels as a boxed Integer. Any other
 * kind moves focus to a text field decorator node when needed and returns Unit.
 */
package androidx.compose.foundation;

import androidx.compose.foundation.text.input.internal.TextFieldDecoratorModifierNode;
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.node.DelegatableNodeKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Runs one of several lambda bodies, chosen by a.
public final class p1 implements Function0 {
    public final int a;
    public final Object b;
    public final Modifier.Node c;

    public p1(Object obj, Modifier.Node node, int kind) {
        this.a = kind;
        this.b = obj;
        this.c = node;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.a;
        Object obj = this.b;
        switch (i) {
            case 0: {
                MarqueeSpacing marqueeSpacing = (MarqueeSpacing) obj;
                MarqueeModifierNode marqueeModifierNode = (MarqueeModifierNode) this.c;
                // The spacing is computed from the node's density and the int values of s and t.
                // Those values are read at invoke time, so later changes are seen.
                return Integer.valueOf(marqueeSpacing.calculateSpacing(DelegatableNodeKt.requireDensity(marqueeModifierNode), marqueeModifierNode.s.getIntValue(), marqueeModifierNode.t.getIntValue()));
            }
            default: {
                TextFieldSelectionState selectionState = (TextFieldSelectionState) obj;
                TextFieldDecoratorModifierNode decoratorNode = (TextFieldDecoratorModifierNode) this.c;
                // Focus is requested only when the selection state is not already focused, so
                // repeated invokes don't request it again.
                if (!selectionState.isFocused()) {
                    TextFieldDecoratorModifierNode._access$requestFocus(decoratorNode);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
