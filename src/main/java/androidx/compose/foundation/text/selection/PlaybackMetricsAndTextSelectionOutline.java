/*
 * Sets one field each on a playback metrics builder and a text selection request builder; a is
 * empty.
 */
package androidx.compose.foundation.text.selection;

import android.media.metrics.PlaybackMetrics;
import android.view.textclassifier.TextSelection;

public final class PlaybackMetricsAndTextSelectionOutline {
    public static void a() {
    }

    public static void b(PlaybackMetrics.Builder builder, long durationMillis) {
        builder.setNetworkTransferDurationMillis(durationMillis);
    }

    public static void c(TextSelection.Request.Builder builder) {
        // Asks for a text classification alongside the selection.
        builder.setIncludeTextClassification(true);
    }
}
