/*
 * Static wrapper that attaches an upload data provider, and the executor its callbacks run on, to
 * a UrlRequest builder.
 */
package androidx.compose.foundation.text.input.internal;

import android.net.http.UrlRequest;

import java.util.concurrent.Executor;

public final class k0 {

    public static void h(UrlRequest.Builder builder, androidx.media3.datasource.b provider, Executor executor) {
        builder.setUploadDataProvider(provider, executor);
    }
}
