package com.yahoo.mobile.client.android.monocle.imagesearch.model

import android.util.Size

/**
 * Represents a camera profile with its preview size and sensor orientation.
 */
data class CameraProfile(
    val cameraId: String,
    val sensorOrientation: Int,
    val previewSize: Size,
    val largestSize: Size,
    val isAfModeSupported: Boolean,
    val lensFacing: Int
)
