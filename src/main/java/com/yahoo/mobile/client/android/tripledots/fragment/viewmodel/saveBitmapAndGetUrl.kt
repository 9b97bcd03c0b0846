/*
 * Writes a cropped bitmap to a file as PNG and returns the file's URI string, or null if writing
 * fails.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import android.graphics.Bitmap
import android.net.Uri
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import java.io.File
import java.io.FileOutputStream

private fun saveBitmapAndGetUrl(file: File, croppedBitmap: Bitmap): String? {
    var uri: String? = null
    var fos: FileOutputStream? = null
    try {
        fos = file.outputStream()
        croppedBitmap.compress(Bitmap.CompressFormat.PNG, 80, fos)
        uri = Uri.fromFile(file).toString()
    } catch (t: Throwable) {
        // Any error is logged and swallowed, which leaves uri null.
        TDSLog.e("C2cProfileViewModel", "[saveBitmap]: ${t.getStackTraceString()}")
    } finally {
        fos?.close()
        // Runs on success and failure alike, so the bitmap cannot be used after this call.
        croppedBitmap.recycle()
    }
    return uri
}
