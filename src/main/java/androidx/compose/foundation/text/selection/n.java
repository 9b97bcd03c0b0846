package androidx.compose.foundation.text.selection;

import android.view.textclassifier.TextClassification;

public final class n {
    /**
     * Builds a classification request for the range i..i2 of the given text.
     */
    public static TextClassification.Request.Builder a(CharSequence charSequence, int i, int i2) {
        return new TextClassification.Request.Builder(charSequence, i, i2);
    }
}
