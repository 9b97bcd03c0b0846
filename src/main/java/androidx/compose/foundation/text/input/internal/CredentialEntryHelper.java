/*
 * Adds a CredentialEntry to a BeginGetCredentialResponse builder in place; prepare has an empty
 * body.
 */
package androidx.compose.foundation.text.input.internal;

import android.service.credentials.BeginGetCredentialResponse;
import android.service.credentials.CredentialEntry;

public final class CredentialEntryHelper {

    public static void prepare() {
    }

    public static void addCredentialEntry(BeginGetCredentialResponse.Builder builder, CredentialEntry credentialEntry) {
        builder.addCredentialEntry(credentialEntry);
    }
}
