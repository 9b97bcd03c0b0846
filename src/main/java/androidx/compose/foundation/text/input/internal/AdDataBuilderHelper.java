/*
 * Returns a new AdData.Builder on every call, so callers never share builder state.
 */
package androidx.compose.foundation.text.input.internal;

import android.adservices.common.AdData;

public final class AdDataBuilderHelper {

    public static AdData.Builder createBuilder() {
        return new AdData.Builder();
    }
}
