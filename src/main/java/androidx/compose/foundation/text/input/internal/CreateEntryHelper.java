/*
 * Wraps the given Slice in a new credential CreateEntry and returns it.
 */
package androidx.compose.foundation.text.input.internal;

import android.app.slice.Slice;
import android.service.credentials.CreateEntry;

public final class CreateEntryHelper {
    public static CreateEntry f(Slice slice) {
        return new CreateEntry(slice);
    }
}
