/*
 * Lazily builds a 24 by 24 two-tone vector icon and keeps it in a file-private field, so each
 * later read returns the same ImageVector instance. On the first read the getter fills an
 * ImageVector.Builder with seven filled paths, in order. Three of them use fill alpha 0.3 for the
 * light tone and four use 1.0 for the dark tone. Paths are drawn in the order they are added, so
 * the dark shapes added last sit on top of the light ones. Each path is fully assembled before it
 * is passed to addPath.
 */
package androidx.compose.material.icons.twotone

import _COROUTINE.a_2
import androidx.collection.b
import androidx.collection.e
import androidx.collection.l
import androidx.compose.animation.h
import androidx.compose.animation.o
import androidx.compose.foundation.text.f0
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.c
import androidx.compose.material.icons.automirrored.filled.d
import androidx.compose.material.icons.automirrored.filled.j
import androidx.compose.material.icons.automirrored.filled.k
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap.Companion.Butt
import androidx.compose.ui.graphics.StrokeJoin.Companion.Bevel
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.ImageVector.Builder
import androidx.compose.ui.unit.dp
import unnamed.ComposeUtils

/**
 * Cache for the built icon; it stays null until the getter first runs and then holds the one
 * shared instance.
 */
private var a: ImageVector? = null

public val Icons.TwoTone._9mp: ImageVector
    get() {
        // Fast path: once built, the icon is returned without rebuilding any path data.
        if (a != null) {
            return a!!
        }
        // A 24-unit viewport at 24 dp means one path unit equals one dp at default size; all
        // coordinates below use that space.
        a = Builder(name = "TwoTone._9mp", defaultWidth = 24.0.dp, defaultHeight = 24.0.dp,
                viewportWidth = 24.0f, viewportHeight = 24.0f).apply {
            // Light-tone shape: black fill at alpha 0.3 draws at 30% opacity; stroke is null, so
            // the stroke settings have no effect.
            addPath(pathData = j.e(15.0f, 14.0f, 1.5f, 1.5f, -1.5f), pathFillType = DefaultFillType,
                    name = "", fill = SolidColor(Color.Black), fillAlpha = 0.3f, stroke = null,
                    strokeAlpha = 0.3f, strokeLineWidth = 1.0f, strokeLineCap = Butt,
                    strokeLineJoin = Bevel, strokeLineMiter = 1.0f)
            addPath(pathData = j.e(11.5f, 6.5f, 1.5f, 1.5f, -1.5f), pathFillType = DefaultFillType,
                    name = "", fill = SolidColor(Color.Black), fillAlpha = 0.3f, stroke = null,
                    strokeAlpha = 0.3f, strokeLineWidth = 1.0f, strokeLineCap = Butt,
                    strokeLineJoin = Bevel, strokeLineMiter = 1.0f)
            // Third light-tone outline, made of straight runs joined by rounded corners.
            val tintedPath = d.c(5.0f, 19.0f, 14.0f, 5.0f, 5.0f)
            a_2.m(tintedPath, 19.0f, 18.0f, 13.5f, 16.0f)
            // Relative curve ending 1 left and 1 down; control offsets of 0.55 approximate a
            // quarter circle of radius 1, the usual Bézier circle factor of about 0.552.
            tintedPath.curveToRelative(0.0f, 0.55f, -0.45f, 1.0f, -1.0f, 1.0f)
            androidx.collection.d.j(tintedPath, -2.0f, 1.5f, -1.5f, -6.0f)
            tintedPath.horizontalLineTo(17.0f)
            tintedPath.curveTo(17.55f, 12.5f, 18.0f, 12.95f, 18.0f, 13.5f)
            l.o(tintedPath, 10.0f, 10.0f, 3.0f, 9.0f)
            tintedPath.horizontalLineToRelative(-2.0f)
            tintedPath.curveToRelative(-0.55f, 0.0f, -1.0f, -0.45f, -1.0f, -1.0f)
            // Absolute vertical line, so the outline returns to y = 6.5 wherever the previous
            // segment ended.
            tintedPath.verticalLineTo(6.5f)
            tintedPath.curveToRelative(0.0f, -0.55f, 0.45f, -1.0f, 1.0f, -1.0f)
            tintedPath.horizontalLineToRelative(2.5f)
            tintedPath.curveToRelative(0.55f, 0.0f, 1.0f, 0.45f, 1.0f, 1.0f)
            tintedPath.verticalLineToRelative(4.0f)
            tintedPath.curveToRelative(0.0f, 0.55f, -0.45f, 1.0f, -1.0f, 1.0f)
            k.h(tintedPath, 10.0f, 10.0f, 6.0f, 13.5f)
            tintedPath.curveToRelative(0.0f, -0.55f, 0.45f, -1.0f, 1.0f, -1.0f)
            tintedPath.horizontalLineToRelative(4.5f)
            tintedPath.curveToRelative(0.55f, 0.0f, 1.0f, 0.45f, 1.0f, 1.0f)
            ComposeUtils.appendSegments(tintedPath, 5.0f, 11.0f, 14.0f, -1.0f)
            androidx.appcompat.widget.a_2.i(tintedPath, 3.0f, 8.5f, -3.0f, -1.0f)
            // The helper result passed as pathData takes the finished tintedPath; further segments
            // added after this call would not be drawn.
            addPath(pathData = androidx.activity.a_2.h(tintedPath, 4.5f, 6.0f, 13.5f),
                    pathFillType = DefaultFillType, name = "", fill = SolidColor(Color.Black),
                    fillAlpha = 0.3f, stroke = null, strokeAlpha = 0.3f, strokeLineWidth = 1.0f,
                    strokeLineCap = Butt, strokeLineJoin = Bevel, strokeLineMiter = 1.0f)
            // First full-opacity shape; from here on fillAlpha is 1.0, giving the dark tone over
            // the light fills added earlier.
            val lowerLeftPath = e.d(7.5f, 14.0f, 1.0f, 3.0f, 10.0f)
            androidx.compose.material.icons.automirrored.filled.l.h(lowerLeftPath, -3.0f, 1.0f, 4.5f, 1.5f)
            lowerLeftPath.verticalLineToRelative(-5.0f)
            lowerLeftPath.curveToRelative(0.0f, -0.55f, -0.45f, -1.0f, -1.0f, -1.0f)
            lowerLeftPath.horizontalLineTo(7.0f)
            lowerLeftPath.curveToRelative(-0.55f, 0.0f, -1.0f, 0.45f, -1.0f, 1.0f)
            addPath(pathData = b.e(lowerLeftPath, 5.0f, 1.5f, 14.0f), pathFillType = DefaultFillType,
                    name = "", fill = SolidColor(Color.Black), fillAlpha = 1.0f, stroke = null,
                    strokeAlpha = 1.0f, strokeLineWidth = 1.0f, strokeLineCap = Butt,
                    strokeLineJoin = Bevel, strokeLineMiter = 1.0f)
            // Dark-tone shape in the lower right, again using radius-1 corners from 0.55 control
            // offsets.
            val lowerRightPath = androidx.compose.foundation.text.modifiers.b.e(13.5f, 18.5f, 15.0f, 17.0f, 2.0f)
            lowerRightPath.curveToRelative(0.55f, 0.0f, 1.0f, -0.45f, 1.0f, -1.0f)
            lowerRightPath.verticalLineToRelative(-2.5f)
            lowerRightPath.curveToRelative(0.0f, -0.55f, -0.45f, -1.0f, -1.0f, -1.0f)
            f0.i(lowerRightPath, -3.5f, 18.5f, 15.0f, 14.0f)
            addPath(pathData = androidx.compose.animation.core.e.h(lowerRightPath, 1.5f, 1.5f, 15.0f, 14.0f),
                    pathFillType = DefaultFillType, name = "", fill = SolidColor(Color.Black),
                    fillAlpha = 1.0f, stroke = null, strokeAlpha = 1.0f, strokeLineWidth = 1.0f,
                    strokeLineCap = Butt, strokeLineJoin = Bevel, strokeLineMiter = 1.0f)
            // Outer frame: a curve to (3, 5), down 14 to y = 19, a corner to (5, 21), right 14 to
            // x = 19, a corner to (21, 19), up to y = 5 and back to (19, 3). That traces an 18 by
            // 18 square with radius-2 corners, where 1.1 is 0.55 times 2.
            val framePath = c.d(19.0f, 3.0f, 5.0f)
            framePath.curveTo(3.9f, 3.0f, 3.0f, 3.9f, 3.0f, 5.0f)
            framePath.verticalLineToRelative(14.0f)
            framePath.curveToRelative(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
            framePath.horizontalLineToRelative(14.0f)
            framePath.curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
            framePath.verticalLineTo(5.0f)
            framePath.curveTo(21.0f, 3.9f, 20.1f, 3.0f, 19.0f, 3.0f)
            androidx.compose.animation.a_2.j(framePath, 19.0f, 19.0f, 5.0f, 5.0f)
            addPath(pathData = h.f(framePath, 14.0f, 19.0f), pathFillType = DefaultFillType,
                    name = "", fill = SolidColor(Color.Black), fillAlpha = 1.0f, stroke = null,
                    strokeAlpha = 1.0f, strokeLineWidth = 1.0f, strokeLineCap = Butt,
                    strokeLineJoin = Bevel, strokeLineMiter = 1.0f)
            // Last dark-tone shape, added last so it is drawn above every other path.
            val upperPath = b.b(14.5f, 10.5f, -4.0f)
            upperPath.curveToRelative(0.0f, -0.55f, -0.45f, -1.0f, -1.0f, -1.0f)
            upperPath.horizontalLineTo(11.0f)
            upperPath.curveToRelative(-0.55f, 0.0f, -1.0f, 0.45f, -1.0f, 1.0f)
            upperPath.verticalLineTo(8.0f)
            upperPath.curveToRelative(0.0f, 0.55f, 0.45f, 1.0f, 1.0f, 1.0f)
            androidx.collection.d.j(upperPath, 2.0f, 1.0f, -3.0f, 1.5f)
            upperPath.horizontalLineToRelative(3.5f)
            upperPath.curveTo(14.05f, 11.5f, 14.5f, 11.05f, 14.5f, 10.5f)
            l.o(upperPath, 13.0f, 8.0f, -1.5f, 6.5f)
            addPath(pathData = o.g(upperPath, 13.0f, 8.0f), pathFillType = DefaultFillType,
                    name = "", fill = SolidColor(Color.Black), fillAlpha = 1.0f, stroke = null,
                    strokeAlpha = 1.0f, strokeLineWidth = 1.0f, strokeLineCap = Butt,
                    strokeLineJoin = Bevel, strokeLineMiter = 1.0f)
        }
        .build()
        // Safe to assert non-null here, since the field was assigned just above.
        return a!!
    }
