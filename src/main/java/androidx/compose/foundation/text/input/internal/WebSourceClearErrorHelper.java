/*
 * Static wrappers over platform constructors: d starts a WebSourceParams builder for a web
 * destination Uri, and e creates a ClearCredentialStateException carrying an error type and a
 * message.
 */
package androidx.compose.foundation.text.input.internal;

import android.adservices.measurement.WebSourceParams;
import android.credentials.ClearCredentialStateException;
import android.net.Uri;

public final class WebSourceClearErrorHelper {

    public static WebSourceParams.Builder d(Uri webDestination) {
        return new WebSourceParams.Builder(webDestination);
    }

    public static ClearCredentialStateException e(String errorType, String message) {
        return new ClearCredentialStateException(errorType, message);
    }

    public static void h() {
    }
}
