/*
 * Each of the three stylus handwriting calls passes the inherited field a to the object returned
 * by a(), and it runs only on API 34 or higher, as the annotation requires.
 */
package androidx.compose.foundation.text.input.internal;

import android.view.View;

import androidx.annotation.RequiresApi;

@RequiresApi(34)
public final class j extends g {
    @Override // androidx.compose.foundation.text.input.internal.g
    public final void acceptStylusHandwritingDelegation() {
        h.i(a(), this.a);
    }

    @Override // androidx.compose.foundation.text.input.internal.g
    public final void prepareStylusHandwritingDelegation() {
        a().prepareStylusHandwritingDelegation(this.a);
    }

    @Override // androidx.compose.foundation.text.input.internal.g
    public final void startStylusHandwriting() {
        a().startStylusHandwriting(this.a);
    }

    public j(View view) {
        super(view);
    }
}
