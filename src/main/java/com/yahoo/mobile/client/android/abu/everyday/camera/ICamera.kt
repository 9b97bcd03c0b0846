/*
 * Camera control contract: start, stop, release, and the currently bound camera.
 */
package com.yahoo.mobile.client.android.abu.everyday.camera

import androidx.camera.core.Camera

interface ICamera {
    val camera: Camera?
    fun startCamera()
    fun stopCamera()
    fun release()
}
