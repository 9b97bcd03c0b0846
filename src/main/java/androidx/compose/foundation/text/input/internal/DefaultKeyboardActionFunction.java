/*
 * A Function0 that, when invoked, calls defaultKeyboardAction on the node's L field, passing the
 * action index stored at construction. It then returns Unit.
 */
package androidx.compose.foundation.text.input.internal;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DefaultKeyboardActionFunction implements Function0 {
    public final int actionIndex;
    public final TextFieldDecoratorModifierNode node;

    public DefaultKeyboardActionFunction(TextFieldDecoratorModifierNode node, int actionIndex) {
        this.node = node;
        this.actionIndex = actionIndex;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        this.node.L.defaultKeyboardAction_KlQnJC8(this.actionIndex);
        return Unit.INSTANCE;
    }
}
