/*
 * Hooks for customizing CameraX preview, camera selection and image analysis; by default each
 * builder is built unchanged, and subclasses can override a hook to adjust its builder first.
 */
package com.yahoo.mobile.client.android.abu.everyday.camera

import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview

open class CameraConfig {
    open fun build(builder: Preview.Builder): Preview = builder.build()
    open fun build(builder: CameraSelector.Builder): CameraSelector = builder.build()
    open fun build(builder: ImageAnalysis.Builder): ImageAnalysis = builder.build()
}
