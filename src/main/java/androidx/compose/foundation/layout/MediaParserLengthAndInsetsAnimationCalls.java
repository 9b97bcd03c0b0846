/*
 * Wraps two platform calls: reading the byte length of a MediaParser input, and taking manual
 * control of a window insets animation.
 */
package androidx.compose.foundation.layout;

import android.media.MediaParser;
import android.os.CancellationSignal;
import android.view.WindowInsetsAnimationControlListener;
import android.view.WindowInsetsController;

public final class MediaParserLengthAndInsetsAnimationCalls {
    public static long c(MediaParser.InputReader inputReader) {
        // The platform returns -1 here when the input length is unknown.
        return inputReader.getLength();
    }

    public static void e(WindowInsetsController controller, int shows, CancellationSignal cancellationSignal, WindowInsetsAnimationControlListener controlListener) {
        // Duration -1 declares no predetermined length, and with a null interpolator the progress
        // comes from the controller handed to the listener.
        controller.controlWindowInsetsAnimation(shows, -1L, null, cancellationSignal, controlListener);
    }
}
