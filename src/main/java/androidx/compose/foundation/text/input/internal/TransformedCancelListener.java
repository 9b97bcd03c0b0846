package androidx.compose.foundation.text.input.internal;

import android.os.CancellationSignal;

import androidx.compose.foundation.text.input.InputTransformation;
import androidx.compose.foundation.text.input.TextFieldBuffer;
import androidx.compose.foundation.text.input.TextFieldState;
import androidx.compose.foundation.text.input.internal.undo.TextFieldEditUndoBehavior;

/**
 * Cancellation listener for the transformed text field state. When the signal is cancelled, it
 * resets the main buffer of the underlying TextFieldState and commits the buffer back as a user
 * edit, passing input transformation b and merge-if-possible undo behaviour.
 */
public final class TransformedCancelListener implements CancellationSignal.OnCancelListener {

    public final TransformedTextFieldState transformedState;

    public TransformedCancelListener(TransformedTextFieldState transformedTextFieldState) {
        this.transformedState = transformedTextFieldState;
    }

    @Override // android.os.CancellationSignal.OnCancelListener
    public final void onCancel() {
        HandwritingGestureApi34 api = HandwritingGestureApi34.INSTANCE;
        TransformedTextFieldState transformedTextFieldState = this.transformedState;
        TextFieldState textFieldState = transformedTextFieldState.a;
        InputTransformation inputTransformation = transformedTextFieldState.b;
        TextFieldEditUndoBehavior textFieldEditUndoBehavior = TextFieldEditUndoBehavior.MergeIfPossible;
        // The main buffer's recorded changes are cleared first, before its highlight is cleared
        // and before the buffer goes to the state's a method.
        textFieldState.getMainBuffer$foundation_release().getChangeTracker$foundation_release().clearChanges();
        TextFieldBuffer mainBuffer = textFieldState.getMainBuffer$foundation_release();
        mainBuffer.clearHighlight$foundation_release();
        transformedTextFieldState.a(mainBuffer);
        // The commit goes through the user-edit path with input transformation b, and
        // MergeIfPossible lets this edit join the previous undo entry when it can.
        TextFieldState._access$commitEditAsUser(textFieldState, inputTransformation, true, textFieldEditUndoBehavior);
    }
}
