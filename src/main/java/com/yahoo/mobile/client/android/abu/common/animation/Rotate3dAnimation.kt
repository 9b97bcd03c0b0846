package com.yahoo.mobile.client.android.abu.common.animation

import android.graphics.Camera
import android.view.animation.Animation
import android.view.animation.Transformation

/**
 * Turns a view about its vertical axis (through centerX, centerY) from fromDegrees to
 * toDegrees, moving it depthZ away along the z axis: towards depthZ as it runs when reverse is
 * true, back from depthZ to 0 otherwise.
 */
class Rotate3dAnimation(
    private val fromDegrees: Float,
    private val toDegrees: Float,
    private val centerX: Float,
    private val centerY: Float,
    private val depthZ: Float,
    private val reverse: Boolean
) : Animation() {

    private val camera = Camera()

    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        val degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime
        val matrix = t.matrix
        camera.save()
        val z = if (reverse) depthZ * interpolatedTime else depthZ * (1f - interpolatedTime)
        camera.translate(0f, 0f, z)
        camera.rotateY(degrees)
        camera.getMatrix(matrix)
        camera.restore()
        matrix.preTranslate(-centerX, -centerY)
        matrix.postTranslate(centerX, centerY)
    }
}
