package com.yahoo.mobile.client.android.abu.common.utils

import android.graphics.Bitmap
import android.util.Log

/**
 * Logs a loaded bitmap's size and memory use under [tag], labelled with [name] (e.g. the item's
 * title), to watch the memory that widget images take.
 */
fun Bitmap.logBitmapInfo(tag: String, name: String) {
    Log.d(tag, "bitmap $name: ${width}x$height, config=$config, bytes=$byteCount")
}
