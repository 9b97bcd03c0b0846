/*
 * Checks whether a slice item carries the authentication action's pending-intent hint, so callers
 * can pick that item out of a slice.
 */
package androidx.compose.foundation.text.input.internal;

import android.app.slice.SliceItem;

public final class PendingIntentHintHelper {
    public static boolean b(SliceItem item) {
        return item.hasHint("androidx.credentials.provider.authenticationAction.SLICE_HINT_PENDING_INTENT");
    }
}
