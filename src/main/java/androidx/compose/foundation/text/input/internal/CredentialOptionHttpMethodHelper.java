/*
 * Static wrappers over platform builders: h appends one credential option to a
 * GetCredentialRequest builder, and i sets the HTTP method, such as GET or POST, on a UrlRequest
 * builder.
 */
package androidx.compose.foundation.text.input.internal;

import android.credentials.CredentialOption;
import android.credentials.GetCredentialRequest;
import android.net.http.UrlRequest;

public final class CredentialOptionHttpMethodHelper {

    public static void g() {
    }

    public static void h(GetCredentialRequest.Builder builder, CredentialOption option) {
        builder.addCredentialOption(option);
    }

    public static void i(UrlRequest.Builder builder, String method) {
        builder.setHttpMethod(method);
    }
}
