/*
 * Applies autofilled text to a decorator node's text field state, but only if the enabled flag
 * passed at construction is set.
 */
package androidx.compose.foundation.text.input.internal;

import androidx.compose.ui.text.AnnotatedString;

import kotlin.jvm.functions.Function1;

public final class AutofillReplaceFunction implements Function1 {
    public final boolean enabled;
    public final TextFieldDecoratorModifierNode node;

    public AutofillReplaceFunction(TextFieldDecoratorModifierNode node, boolean enabled) {
        this.enabled = enabled;
        this.node = node;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object text) {
        AnnotatedString annotatedString = (AnnotatedString) text;
        boolean replaced = false;
        // When enabled is false the state is left untouched and false is returned, which tells the
        // caller that nothing was replaced. When it is true, the whole text is swapped for the
        // given string and true is returned.
        if (this.enabled) {
            this.node.getTextFieldState().replaceAll(annotatedString);
            replaced = true;
        }
        return Boolean.valueOf(replaced);
    }
}
