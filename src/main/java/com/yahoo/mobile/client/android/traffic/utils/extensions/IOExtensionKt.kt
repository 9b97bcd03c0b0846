package com.yahoo.mobile.client.android.traffic.utils.extensions

import java.io.InputStream
import java.io.OutputStream

/** Extension function to deep copy [InputStream] to [targetOutputStream] */
internal fun InputStream.copyAndClose(targetOutputStream: OutputStream) {
    // Use `this` to auto close its own resource.
    this.use { inputStream ->
        try {
            inputStream.copyTo(targetOutputStream, 2048)
        } finally {
            // Close the target output stream, ignoring failures
            @Suppress("EmptyCatchBlock")
            try {
                // The target is closed here whether or not the copy completed.
                targetOutputStream.close()
            } catch (_: Exception) {
            }
        }
    }
}
