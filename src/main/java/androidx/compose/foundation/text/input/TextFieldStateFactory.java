/*
 * Each invoke builds a new TextFieldState from the stored initial text and selection, so repeated
 * calls give separate, independent states that start out the same.
 */
package androidx.compose.foundation.text.input;

import kotlin.jvm.functions.Function0;

public final class TextFieldStateFactory implements Function0 {
    public final String initialText;
    public final long initialSelection;

    public TextFieldStateFactory(String initialText, long initialSelection) {
        this.initialText = initialText;
        this.initialSelection = initialSelection;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return new TextFieldState(this.initialText, this.initialSelection, null);
    }
}
