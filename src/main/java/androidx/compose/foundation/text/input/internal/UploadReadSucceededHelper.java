/*
 * Tells the upload sink that a read finished and that this chunk is not the last one.
 */
package androidx.compose.foundation.text.input.internal;

import android.net.http.UploadDataSink;

public final class UploadReadSucceededHelper {
    public static void f(UploadDataSink sink) {
        sink.onReadSucceeded(false);
    }
}
