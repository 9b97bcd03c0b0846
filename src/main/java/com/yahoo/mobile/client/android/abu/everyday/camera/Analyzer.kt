/*
 * Contract for analyzing camera frames, reporting the bitmap with its result, or a failure,
 * through a listener.
 */
package com.yahoo.mobile.client.android.abu.everyday.camera

import androidx.camera.core.ImageProxy

interface Analyzer<T> {
    interface Listener<T> {
        fun onSuccess(result: T)
        fun onFailure()
    }

    fun analyze(imageProxy: ImageProxy, listener: Listener<AnalyzeResult<T>>?)
}
