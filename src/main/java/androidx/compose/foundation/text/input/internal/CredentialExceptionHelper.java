/*
 * Two one-line wrappers. The first builds a CreateCredentialException from a type and a message;
 * the second adds one named header to a UrlRequest builder.
 */
package androidx.compose.foundation.text.input.internal;

import android.credentials.CreateCredentialException;
import android.net.http.UrlRequest;

public final class CredentialExceptionHelper {

    public static CreateCredentialException createCredentialException(String type, String message) {
        return new CreateCredentialException(type, message);
    }

    public static void addHeader(UrlRequest.Builder builder, String name, String value) {
        builder.addHeader(name, value);
    }
}
