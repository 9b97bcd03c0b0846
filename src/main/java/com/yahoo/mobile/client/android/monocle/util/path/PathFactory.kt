/*
 * Turns a subclass's command list into a Path scaled to a square size, caching one Path per size
 * in a SparseArray. The subclass fixes the shape and its reference rect; getPath replays the
 * commands, scales them uniformly and stores the result.
 */
package com.yahoo.mobile.client.android.monocle.util.path

import android.graphics.Matrix
import android.graphics.Path
import android.graphics.RectF
import android.util.SparseArray
import kotlin.math.min

internal abstract class PathFactory {

    private val sizeToPath = SparseArray<Path>()

    abstract fun getPathCommands(): List<PathCommand>

    abstract fun getPathReferenceRect(): RectF

    private fun createPath(): Path {
        val path = Path()
        getPathCommands().forEach {
            it.execute(path)
        }
        return path
    }

    fun getPath(size: Int): Path {
        var path = sizeToPath[size]
        if (path == null) {
            path = createPath()
            val matrix = Matrix()
            val refRect = getPathReferenceRect()
            val scaleX = size / refRect.width()
            val scaleY = size / refRect.height()
            // The smaller scale fits the shape in a size by size box keeping its aspect ratio; a
            // 200 by 100 rect at size 50 gives 0.25 and 0.5, so 0.25.
            val scale = min(scaleX.toDouble(), scaleY.toDouble()).toFloat()
            matrix.setScale(scale, scale)
            path.transform(matrix)
            matrix.reset()
            sizeToPath.put(size, path)
        }
        // The cached Path itself is returned, so changing it alters what later calls for that size
        // receive.
        return path
    }
}
