package androidx.compose.foundation.text.selection;

import android.view.textclassifier.TextSelection;

public final class TextSelectionRequestFactory {
    /**
     * Builds a text selection request for the range start..end of the given text.
     */
    public static TextSelection.Request.Builder d(CharSequence text, int start, int end) {
        return new TextSelection.Request.Builder(text, start, end);
    }
}
