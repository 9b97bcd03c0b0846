package androidx.compose.foundation.text.selection;

import com.google.android.material.bottomappbar.BottomAppBar;

public final class t {
    public static void f(BottomAppBar bottomAppBar) {
        // Color int 0 is fully transparent, so the ambient shadow gets no tint.
        bottomAppBar.setOutlineAmbientShadowColor(0);
    }
}
