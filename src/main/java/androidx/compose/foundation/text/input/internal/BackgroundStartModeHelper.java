/*
 * Sets, on the given ActivityOptions, the mode that controls whether a PendingIntent may start
 * activities from the background, using the caller's mode value.
 */
package androidx.compose.foundation.text.input.internal;

import android.app.ActivityOptions;

public final class BackgroundStartModeHelper {
    public static void e(ActivityOptions options, int bgMode) {
        options.setPendingIntentBackgroundActivityStartMode(bgMode);
    }
}
