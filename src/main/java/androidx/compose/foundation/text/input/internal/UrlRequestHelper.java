/*
 * Allows a UrlRequest builder to use a direct executor and returns the builder, so further calls
 * can be chained; prepare has an empty body.
 */
package androidx.compose.foundation.text.input.internal;

import android.net.http.UrlRequest;

public final class UrlRequestHelper {

    public static UrlRequest.Builder enableDirectExecutor(UrlRequest.Builder builder) {
        return builder.setDirectExecutorAllowed(true);
    }

    public static void prepare() {
    }
}
