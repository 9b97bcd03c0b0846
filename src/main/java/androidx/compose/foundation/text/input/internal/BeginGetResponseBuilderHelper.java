/*
 * Provides a factory for an empty credential response builder and an empty static method, with no
 * shared state.
 */
package androidx.compose.foundation.text.input.internal;

import android.service.credentials.BeginGetCredentialResponse;

public final class BeginGetResponseBuilderHelper {
    /**
     * Returns an empty response builder.
     */
    public static BeginGetCredentialResponse.Builder d() {
        return new BeginGetCredentialResponse.Builder();
    }
    /**
     * Takes no arguments and has no effect when called.
     */
    public static void e() {}
}
