package androidx.compose.foundation.text.input.internal;

import android.os.CancellationSignal;

import androidx.compose.foundation.text.selection.TextFieldSelectionManager;

/**
 * Cancellation listener that clears the preview highlight on a text field selection manager when
 * the signal is cancelled.
 */
public final class SelectionPreviewCancelListener implements CancellationSignal.OnCancelListener {

    public final TextFieldSelectionManager selectionManager;

    public SelectionPreviewCancelListener(TextFieldSelectionManager textFieldSelectionManager) {
        this.selectionManager = textFieldSelectionManager;
    }

    @Override // android.os.CancellationSignal.OnCancelListener
    public final void onCancel() {
        HandwritingGestureApi34 api = HandwritingGestureApi34.INSTANCE;
        TextFieldSelectionManager textFieldSelectionManager = this.selectionManager;
        // The manager may be null; in that case cancelling does nothing.
        if (textFieldSelectionManager != null) {
            textFieldSelectionManager.clearPreviewHighlight$foundation_release();
        }
    }
}
