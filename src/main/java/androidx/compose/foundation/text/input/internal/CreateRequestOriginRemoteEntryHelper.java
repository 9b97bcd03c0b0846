/*
 * Sets the origin on a credential-creation request builder and sets the remote create entry on a
 * begin-create response builder; both calls change the builder passed in and return nothing.
 */
package androidx.compose.foundation.text.input.internal;

import android.credentials.CreateCredentialRequest;
import android.service.credentials.BeginCreateCredentialResponse;
import android.service.credentials.RemoteEntry;

public final class CreateRequestOriginRemoteEntryHelper {
    public static void g() {}
    public static void h(CreateCredentialRequest.Builder builder, String origin) {
        builder.setOrigin(origin);
    }
    public static void i(BeginCreateCredentialResponse.Builder builder, RemoteEntry entry) {
        // The builder holds one remote entry, so a second call replaces the first.
        builder.setRemoteCreateEntry(entry);
    }
}
