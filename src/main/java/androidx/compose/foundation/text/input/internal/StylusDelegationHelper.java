/*
 * Asks the input method manager to accept stylus handwriting delegation for the given view;
 * prepare has an empty body.
 */
package androidx.compose.foundation.text.input.internal;

import android.view.View;

public final class StylusDelegationHelper {

    public static void prepare() {
    }

    public static void delegateStylusHandwriting(android.view.inputmethod.InputMethodManager inputMethodManager, View view) {
        inputMethodManager.acceptStylusHandwritingDelegation(view);
    }
}
