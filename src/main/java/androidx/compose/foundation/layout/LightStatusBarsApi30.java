package androidx.compose.foundation.layout;

import android.view.WindowInsetsController;

public final class LightStatusBarsApi30 {
    /**
     * Turns on light status bars only; passing the same value as both flag and mask leaves other
     * appearance bits untouched.
     */
    public static void d(WindowInsetsController controller) {
        // 8 is the light status bars appearance flag
        controller.setSystemBarsAppearance(8, 8);
    }
}
