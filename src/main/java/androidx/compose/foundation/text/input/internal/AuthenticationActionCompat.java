/*
 * Adds an authentication Action to a BeginGetCredentialResponse builder, which changes that
 * builder in place. prepare has an empty body.
 */
package androidx.compose.foundation.text.input.internal;

import android.service.credentials.Action;
import android.service.credentials.BeginGetCredentialResponse;

public final class AuthenticationActionCompat {

    public static void prepare() {
    }

    public static void addAuthenticationAction(BeginGetCredentialResponse.Builder builder, Action action) {
        builder.addAuthenticationAction(action);
    }
}
