/*
 * Static wrappers around platform credential APIs: c turns on always sending app info to the
 * provider and hands back the builder for chaining, and f wraps a Slice in a RemoteEntry.
 */
package androidx.compose.foundation.text.input.internal;

import android.app.slice.Slice;
import android.credentials.CreateCredentialRequest;
import android.service.credentials.RemoteEntry;

public final class CreateRequestRemoteEntryHelper {

    public static CreateCredentialRequest.Builder c(CreateCredentialRequest.Builder builder) {
        return builder.setAlwaysSendAppInfoToProvider(true);
    }

    public static RemoteEntry f(Slice slice) {
        return new RemoteEntry(slice);
    }

    public static void h() {
    }

    public static void i() {
    }
}
