/*
 * Pushes given insets to a window insets animation controller at full alpha and animation fraction
 * 0.
 */
package androidx.compose.foundation.layout;

import android.graphics.Insets;
import android.view.WindowInsetsAnimationController;

public final class InsetsAnimationControllerSetter {
    public static void d(WindowInsetsAnimationController controller, Insets insets) {
        controller.setInsetsAndAlpha(insets, 1.0F, 0.0F);
    }
}
