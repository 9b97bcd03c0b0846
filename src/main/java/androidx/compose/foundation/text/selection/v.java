package androidx.compose.foundation.text.selection;

import android.view.textclassifier.TextSelection;

public final class v {
    /**
     * Builds a text selection request for the range i..i2 of the given text.
     */
    public static TextSelection.Request.Builder d(CharSequence charSequence, int i, int i2) {
        return new TextSelection.Request.Builder(charSequence, i, i2);
    }
}
