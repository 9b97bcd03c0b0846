/*
 * Creates a CredentialOption builder from a type and two Bundles, and sets the remote credential
 * entry on a begin-get response builder.
 */
package androidx.compose.foundation.text.input.internal;

import android.credentials.CredentialOption;
import android.os.Bundle;
import android.service.credentials.BeginGetCredentialResponse;
import android.service.credentials.RemoteEntry;

public final class CredentialOptionRemoteEntryHelper {
    /**
     * The first Bundle is the data sent with the retrieval request and the second is what
     * candidate providers may query; both are Bundles, so swapping them still compiles.
     */
    public static CredentialOption.Builder c(String type, Bundle credentialsData, Bundle candidateQueryData) {
        return new CredentialOption.Builder(type, credentialsData, candidateQueryData);
    }
    public static void e(BeginGetCredentialResponse.Builder builder, RemoteEntry entry) {
        builder.setRemoteCredentialEntry(entry);
    }
}
