/*
 * Static wrappers over platform APIs: c builds a GetCredentialException from an error type and
 * message, and h sets the User-Agent header on a UrlRequest builder.
 */
package androidx.compose.foundation.text.input.internal;

import android.credentials.GetCredentialException;
import android.net.http.UrlRequest;

public final class CredentialErrorUserAgentHelper {

    public static GetCredentialException c(String errorType, String message) {
        return new GetCredentialException(errorType, message);
    }

    public static void h(UrlRequest.Builder builder, String userAgent) {
        builder.addHeader("User-Agent", userAgent);
    }
}
