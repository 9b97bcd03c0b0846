/*
 * Wraps an IME change listener so it sees transformed text. On each change the new value goes
 * through the owning state's transformation. The result, or the raw value if none comes back, is
 * forwarded with the state's current visual text and the flag z.
 */
package androidx.compose.foundation.text.input.internal;

import androidx.compose.foundation.text.input.TextFieldCharSequence;
import androidx.compose.foundation.text.input.TextFieldState;

public final class k2 implements TextFieldState.NotifyImeListener {
    public final TextFieldState.NotifyImeListener a;
    public final TransformedTextFieldState b;

    public k2(TextFieldState.NotifyImeListener notifyImeListener, TransformedTextFieldState transformedTextFieldState) {
        this.a = notifyImeListener;
        this.b = transformedTextFieldState;
    }

    @Override // androidx.compose.foundation.text.input.TextFieldState.NotifyImeListener
    public final void onChange(TextFieldCharSequence textFieldCharSequence, TextFieldCharSequence textFieldCharSequence2, boolean z) {
        TransformedTextFieldState transformedTextFieldState = this.b;
        TransformedTextFieldState.a_2 transformedText = TransformedTextFieldState.Companion.a(textFieldCharSequence, transformedTextFieldState.d, transformedTextFieldState.getSelectionWedgeAffinity());
        if (transformedText != null) {
            TextFieldCharSequence transformedValue = transformedText.a;
            if (transformedValue != null) {
                textFieldCharSequence = transformedValue;
            }
        }
        // The second incoming value is not forwarded, and the state's visual text takes its place.
        this.a.onChange(textFieldCharSequence, transformedTextFieldState.getVisualText(), z);
    }
}
