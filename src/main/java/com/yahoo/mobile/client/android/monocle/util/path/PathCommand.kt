/*
 * Represents single drawing steps that are replayed onto an Android Path in list order; each class
 * keeps its coordinates and forwards them in execute, and Factory offers short builders for
 * writing command lists.
 */
package com.yahoo.mobile.client.android.monocle.util.path

import android.graphics.Path

interface PathCommand {

    fun execute(path: Path)

    class MoveCommand(private val x: Float, private val y: Float): PathCommand {

        override fun execute(path: Path) {
            path.moveTo(x, y)
        }
    }

    class CubicCommand(
            private val x1: Float, private val y1: Float,
            private val x2: Float, private val y2: Float,
            private val x3: Float, private val y3: Float
    ): PathCommand {
        override fun execute(path: Path) {
            // Draws from the path's current point, with x1,y1 and x2,y2 as control points and
            // x3,y3 as the end point.
            path.cubicTo(x1, y1, x2, y2, x3, y3)
        }
    }

    object Factory {

        fun cubicCommand(x1: Float, y1: Float, x2: Float, y2: Float, x3: Float, y3: Float): CubicCommand {
            return CubicCommand(x1, y1, x2, y2, x3, y3)
        }

        fun moveCommand(x1: Float, y1: Float): MoveCommand = MoveCommand(x1, y1)
    }
}
