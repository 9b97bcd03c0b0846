/*
 * Two one-call wrappers: one sends a broadcast with an options Bundle, and the other appends a
 * create entry to a credential-creation response builder.
 */
package androidx.compose.foundation.text.input.internal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.service.credentials.BeginCreateCredentialResponse;
import android.service.credentials.CreateEntry;

public final class BroadcastCreateEntryHelper {
    public static void g(Context context, Intent intent, Bundle options) {
        // The null receiver permission means receivers need no permission to get this broadcast.
        context.sendBroadcast(intent, null, options);
    }

    public static void h(BeginCreateCredentialResponse.Builder builder, CreateEntry entry) {
        builder.addCreateEntry(entry);
    }
}
