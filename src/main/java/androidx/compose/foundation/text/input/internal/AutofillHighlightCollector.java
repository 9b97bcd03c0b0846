/*
 * A flow collector that switches the decorator node's autofill highlight off each time a value is
 * emitted, whatever the value is. It then returns Unit straight away, without suspending.
 */
package androidx.compose.foundation.text.input.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class AutofillHighlightCollector<T> implements FlowCollector {

    public final TextFieldDecoratorModifierNode decorator;

    public AutofillHighlightCollector(TextFieldDecoratorModifierNode textFieldDecoratorModifierNode) {
        this.decorator = textFieldDecoratorModifierNode;
    }

    @Override // kotlinx.coroutines.flow.FlowCollector
    public final Object emit(Object value, Continuation continuation) {
        // The value must be a String; anything else throws ClassCastException before the highlight
        // is changed.
        String text = (String) value;
        TextFieldDecoratorModifierNode._access$setAutofillHighlightOn(this.decorator, false);
        return Unit.INSTANCE;
    }
}
