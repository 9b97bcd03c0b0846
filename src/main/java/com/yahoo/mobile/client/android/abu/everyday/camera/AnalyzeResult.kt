/*
 * Pairs an analyzed camera frame's bitmap with the result decoded from it.
 */
package com.yahoo.mobile.client.android.abu.everyday.camera

import android.graphics.Bitmap

class AnalyzeResult<T>(
    val bitmap: Bitmap,
    val result: T
)
