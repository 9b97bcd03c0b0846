/*
 * Holds an icon as either a drawable id or a vector image and draws it as a Compose painter. The
 * private constructor leaves the two companion factories as the only builders, and each sets
 * exactly one source.
 */
package com.quatador.mobile.ads.adFeedback.utils

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.painterResource

/**
 * An icon given either as a drawable resource or as a vector image; drawn as a painter.
 */
class IconResource private constructor(
    @DrawableRes private val resId: Int?,
    private val imageVector: ImageVector?
) {

    @Composable
    fun asPainterResource(): Painter {
        resId?.let { return painterResource(id = it) }
        // Only reached for instances from fromImageVector, which always sets a non-null vector, so
        // the !! holds.
        return rememberVectorPainter(image = imageVector!!)
    }

    companion object {
        fun fromDrawableResource(@DrawableRes resId: Int): IconResource = IconResource(resId, null)

        fun fromImageVector(imageVector: ImageVector): IconResource = IconResource(null, imageVector)
    }
}
