package androidx.compose.foundation.text.selection;

import android.view.textclassifier.TextClassification;

public final class TextClassificationRequestFactory {
    /**
     * Builds a classification request for the range start..end of the given text.
     */
    public static TextClassification.Request.Builder a(CharSequence text, int start, int end) {
        return new TextClassification.Request.Builder(text, start, end);
    }
}
