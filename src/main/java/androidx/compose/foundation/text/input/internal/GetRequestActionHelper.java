/*
 * Creates a GetCredentialRequest builder seeded with a data Bundle, and appends an action entry to
 * a begin-get credential response builder.
 */
package androidx.compose.foundation.text.input.internal;

import android.credentials.GetCredentialRequest;
import android.os.Bundle;
import android.service.credentials.Action;
import android.service.credentials.BeginGetCredentialResponse;

public final class GetRequestActionHelper {
    public static GetCredentialRequest.Builder b(Bundle data) {
        return new GetCredentialRequest.Builder(data);
    }
    public static void d(BeginGetCredentialResponse.Builder builder, Action action) {
        // Each call adds one more action, and earlier ones are kept.
        builder.addAction(action);
    }
}
