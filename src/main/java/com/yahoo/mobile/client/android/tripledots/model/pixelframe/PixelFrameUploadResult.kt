/*
 * An empty, open base type that the video upload result extends.
 */
package com.yahoo.mobile.client.android.tripledots.model.pixelframe

import androidx.annotation.Keep

@Keep
open class PixelFrameUploadResult constructor() {

}
