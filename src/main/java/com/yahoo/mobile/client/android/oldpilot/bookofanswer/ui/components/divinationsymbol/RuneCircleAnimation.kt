/*
 * Draws an animated rune circle on a Compose Canvas, where every moving part is recomputed each
 * frame from one elapsed-seconds value. RuneCircleAnimation reads the frame time, builds the
 * particle list once per particle count and computes a shared breathing scale. It then calls five
 * drawing helpers back to front, all using the canvas center and a base radius taken from the
 * smaller canvas side. Apart from the remembered particles, every position is a pure function of
 * time and config, so no other state is kept between frames. The geometry helpers at the end
 * produce the polygon and star vertices and the closed star Path used by the pentagram layer.
 */
package com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.components.divinationsymbol

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.util.lerp

import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.components.divinationsymbol.config.RuneCircleConfig
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.components.divinationsymbol.config.RuneGlyph
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.components.divinationsymbol.config.RunePath
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.components.divinationsymbol.model.EnergyParticle
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.utils.AnimMathUtils
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.utils.rememberFrameTimeSeconds

import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin
import kotlin.random.Random

/**
 * Canvas-based rune circle animation with energy particles and central pulsing symbol.
 *
 * Rendering layers (back to front):
 * 1. Orbit ring guide
 * 2. Orbiting energy particles
 * 3. Rotating pentagram
 * 4. Rune glyph ring
 * 5. Central core glyph with breathing pulse
 *
 * @param modifier Modifier for the canvas
 * @param config Animation configuration parameters
 */
@Composable
fun RuneCircleAnimation(
    modifier: Modifier = Modifier,
    config: RuneCircleConfig
) {
    // timeSeconds drives every time-dependent angle below and the breathing scale.
    val timeSeconds by rememberFrameTimeSeconds()

    // Keyed only on the count, so a config change that keeps the same count but changes the ranges
    // keeps the old particles.
    val particles = remember(config.energyParticles.count) {
        generateEnergyParticles(config)
    }

    // The scale stays between 1 - amplitude and 1 + amplitude; for example, amplitude 0.05 gives
    // 0.95 to 1.05. The same value scales both the pentagram alpha and the core radius.
    val breatheScale = AnimMathUtils.oscillatingScale(
        elapsedTime = timeSeconds,
        oscillationSpeed = config.breatheSpeed,
        minScale = 1f - config.breatheAmplitude,
        maxScale = 1f + config.breatheAmplitude
    )

    Canvas(modifier = modifier) {
        val cx = size.width / 2f
        val cy = size.height / 2f
        // Example: a 400x300 canvas with divisor 3 gives center (200, 150) and baseRadius 100.
        val baseRadius = min(size.width, size.height) / config.baseRadiusDivisor

        // Call order is paint order, so each later layer covers the earlier ones.
        drawOrbitRing(cx, cy, baseRadius, config.runeRing)
        drawEnergyParticles(cx, cy, timeSeconds, particles, config.energyParticles)
        drawPentagram(cx, cy, baseRadius, timeSeconds, config.pentagram, breatheScale)
        drawRuneGlyphRing(cx, cy, baseRadius, timeSeconds, config.runeRing)
        drawCoreGlyph(cx, cy, baseRadius, config.core, breatheScale)
    }
}

// MARK: - Core Drawing Functions

/** Draws the central core glyph with radial gradient fill and breathing animation */
private fun DrawScope.drawCoreGlyph(
    cx: Float,
    cy: Float,
    baseRadius: Float,
    config: RuneCircleConfig.CoreConfig,
    breatheScale: Float
) {
    // Example: baseRadius 100, radiusMul 0.2 and breatheScale 1.05 give a core radius of 21 px.
    val coreRadius = baseRadius * config.radiusMul * breatheScale

    // Radial gradient core
    val gradientBrush = Brush.radialGradient(
        *config.gradientStops.toTypedArray(),
        center = Offset(cx, cy),
        radius = coreRadius
    )
    // The gradient radius equals the circle radius, so the last gradient stop falls exactly on the
    // circle's edge.
    drawCircle(brush = gradientBrush, radius = coreRadius, center = Offset(cx, cy))

    // Dashed glyph ring
    val dashEffect = PathEffect.dashPathEffect(floatArrayOf(6f, 10f), 0f)
    // The dashed ring sits at 1.4 times the core radius, so it breathes together with the core;
    // the dashes are 6 px on and 10 px off.
    drawCircle(
        color = config.glowColor,
        radius = coreRadius * 1.4f,
        center = Offset(cx, cy),
        style = Stroke(width = 1.5f, pathEffect = dashEffect)
    )
}

/**
 * Draws energy particles with glow - each particle orbits at different speed and phase.
 */
private fun DrawScope.drawEnergyParticles(
    cx: Float,
    cy: Float,
    timeSeconds: Float,
    particles: List<EnergyParticle>,
    config: RuneCircleConfig.EnergyParticlesConfig
) {
    particles.forEach { particle ->
        val angle = particle.orbitSpeedRadPerSec * timeSeconds + particle.baseAngle
        // orbitRadius is used as an absolute pixel distance from the canvas center and is not
        // scaled by baseRadius.
        val x = cx + cos(angle) * particle.orbitRadius
        val y = cy + sin(angle) * particle.orbitRadius
        val position = Offset(x, y)

        // Individual twinkle effect - each particle has unique timing
        val twinkleAlpha = AnimMathUtils.oscillatingAlpha(
            elapsedTime = timeSeconds,
            oscillationSpeed = 0.75f,
            phaseOffset = particle.phase,
            minAlpha = 0.3f,
            maxAlpha = 0.7f
        )
        // The twinkle runs from 0.3 to 0.7 and multiplies baseAlpha; for example, baseAlpha 0.8
        // gives 0.24 to 0.56. The clamp keeps out-of-range baseAlpha values valid for Color.copy.
        val finalAlpha = (particle.baseAlpha * twinkleAlpha).coerceIn(0f, 1f)

        drawCircle(
            color = config.color.copy(alpha = finalAlpha),
            radius = particle.radius,
            center = position
        )
    }
}

/** Draws the orbit ring guide circle */
private fun DrawScope.drawOrbitRing(
    cx: Float,
    cy: Float,
    baseRadius: Float,
    config: RuneCircleConfig.RuneRingConfig
) {
    // Uses the same radiusMul as drawRuneGlyphRing, so this guide circle passes through the
    // centers of the rune glyphs.
    val orbitRadius = baseRadius * config.radiusMul
    drawCircle(
        color = config.orbit.color,
        radius = orbitRadius,
        center = Offset(cx, cy),
        style = Stroke(width = config.orbit.strokeWidth)
    )
}

/** Draws rotating pentagram with optional center connection lines */
private fun DrawScope.drawPentagram(
    cx: Float,
    cy: Float,
    baseRadius: Float,
    timeSeconds: Float,
    config: RuneCircleConfig.PentagramConfig,
    breatheScale: Float
) {
    val center = Offset(cx, cy)
    val rotation = config.rotationSpeed * timeSeconds
    // The star's outer points sit on baseRadius itself, while config.innerRadius is a fraction of
    // baseRadius.
    val innerR = baseRadius * config.innerRadius

    // Draw star path
    drawPath(
        path = generatePentagramPath(
            centerX = cx,
            centerY = cy,
            outerRadius = baseRadius,
            innerRadius = innerR,
            rotationRadians = rotation
        ),
        color = config.strokeColor.copy(alpha = (config.strokeColor.alpha * breatheScale).coerceIn(0f, 1f)),
        style = Stroke(width = config.strokeWidth)
    )

    // Draw radial lines from center to vertices
    if (config.connectToCenter) {
        // The spokes use a fixed alpha of 0.25 and ignore the breathing applied to the star stroke
        // above.
        val lineColor = config.strokeColor.copy(alpha = 0.25f)
        // The -PI/2 offset matches the one in generatePentagramPath, so each spoke ends on an
        // outer star point, with the first one at the top when rotation is 0.
        val vertices = generateRegularPolygonVertices(
            vertexCount = 5,
            centerX = cx,
            centerY = cy,
            radius = baseRadius,
            rotationRadians = rotation - PI.toFloat() / 2f
        )
        vertices.forEach { vertex ->
            drawLine(lineColor, center, vertex, 1f)
        }
    }
}

/**
 * Renders a single-stroke rune glyph.
 * Glyph coordinates are scaled by half the glyph size, rotated, and translated to the center.
 */
private fun DrawScope.drawRuneGlyph(
    glyph: RuneGlyph,
    center: Offset,
    sizePx: Float,
    rotationRadians: Float,
    color: Color,
    strokeWidth: Float
) {
    val cosRot = cos(rotationRadians)
    val sinRot = sin(rotationRadians)
    // A glyph coordinate of 1 lands halfSize away from the center; for example, sizePx 20 puts it
    // 10 px out before rotation.
    val halfSize = sizePx / 2f

    glyph.paths.forEach { path ->
        when (path) {
            is RunePath.Line -> {
                val start = transformCoordinate(halfSize, center, cosRot, sinRot, path.x1, path.y1)
                val end = transformCoordinate(halfSize, center, cosRot, sinRot, path.x2, path.y2)
                drawLine(color, start, end, strokeWidth)
            }
            is RunePath.Arc -> {
                // Arcs are drawn as 18 straight chords; for example, an arc from 0 to 180 degrees
                // gives 10-degree chords.
                val segments = 18
                val startRad = path.startDeg * PI.toFloat() / 180f
                val endRad = path.endDeg * PI.toFloat() / 180f
                for (i in 0 until segments) {
                    // lerp works in both directions, so an endDeg smaller than startDeg sweeps the
                    // arc backwards.
                    val t1 = lerp(startRad, endRad, i / segments.toFloat())
                    val t2 = lerp(startRad, endRad, (i + 1) / segments.toFloat())

                    // Arc points are computed in glyph units and pass through the same scale,
                    // rotate and translate step as line endpoints.
                    val x1 = path.cx + path.r * cos(t1)
                    val y1 = path.cy + path.r * sin(t1)
                    val x2 = path.cx + path.r * cos(t2)
                    val y2 = path.cy + path.r * sin(t2)

                    val start = transformCoordinate(halfSize, center, cosRot, sinRot, x1, y1)
                    val end = transformCoordinate(halfSize, center, cosRot, sinRot, x2, y2)
                    drawLine(color, start, end, strokeWidth)
                }
            }
        }
    }
}

private fun transformCoordinate(
    halfSize: Float,
    center: Offset,
    cosRot: Float,
    sinRot: Float,
    x: Float,
    y: Float
): Offset {
    val scaledX = x * halfSize
    val scaledY = y * halfSize
    // Each point is scaled, then rotated about the glyph origin, then moved to the center.
    // Example: halfSize 10 and a 90-degree rotation map (1, 0) to center + (0, 10), which is below
    // the center because canvas y grows downward.
    val finalX = scaledX * cosRot - scaledY * sinRot + center.x
    val finalY = scaledX * sinRot + scaledY * cosRot + center.y
    return Offset(finalX, finalY)
}

/** Draws rotating ring of rune glyphs around the symbol */
private fun DrawScope.drawRuneGlyphRing(
    cx: Float,
    cy: Float,
    baseRadius: Float,
    timeSeconds: Float,
    config: RuneCircleConfig.RuneRingConfig
) {
    val radius = baseRadius * config.radiusMul
    val baseRotation = config.rotationSpeed * timeSeconds
    val runeSize = radius * config.runeSizeMul

    repeat(config.ringCount) { i ->
        val angle = (i.toFloat() / config.ringCount) * 2f * PI.toFloat() + baseRotation - PI.toFloat() / 2f
        val x = cx + cos(angle) * radius
        val y = cy + sin(angle) * radius

        drawRuneGlyph(
            glyph = config.runes[i % config.runes.size],
            center = Offset(x, y),
            sizePx = runeSize,
            rotationRadians = angle + PI.toFloat() / 2f,
            color = config.runeColor,
            strokeWidth = config.runeStrokeWidth
        )
    }
}

// MARK: - Particle Generation

/** Generates energy particles with randomized position, size, speed, and phase offsets */
private fun generateEnergyParticles(config: RuneCircleConfig): List<EnergyParticle> {
    // The fixed seed gives the same particle layout every time the list is regenerated.
    val rnd = Random(123)
    return List(config.energyParticles.count) {
        // Each particle takes six nextFloat values in the order the arguments are written, so
        // reordering them changes the layout. Speeds are multiplied by 1000; for example, a range
        // value of 0.001 becomes 1 rad/s.
        EnergyParticle(
            baseAngle = rnd.nextFloat() * 2f * PI.toFloat(),
            orbitRadius = lerp(
                config.energyParticles.radiusRange.first.toFloat(),
                config.energyParticles.radiusRange.second.toFloat(),
                rnd.nextFloat()
            ),
            radius = lerp(
                config.energyParticles.sizeRange.first.toFloat(),
                config.energyParticles.sizeRange.second.toFloat(),
                rnd.nextFloat()
            ),
            orbitSpeedRadPerSec = lerp(
                config.energyParticles.speedRange.first.toFloat(),
                config.energyParticles.speedRange.second.toFloat(),
                rnd.nextFloat()
            ) * 1000f,
            baseAlpha = lerp(
                config.energyParticles.alphaRange.first.toFloat(),
                config.energyParticles.alphaRange.second.toFloat(),
                rnd.nextFloat()
            ),
            phase = rnd.nextFloat() * 2f * PI.toFloat()
        )
    }
}

// MARK: - Geometry Helpers

/** Generates a Path for a regular star polygon */
private fun generatePentagramPath(
    centerX: Float,
    centerY: Float,
    outerRadius: Float,
    innerRadius: Float,
    rotationRadians: Float
): Path {
    // The -PI/2 offset puts the first outer point at the top when rotationRadians is 0.
    val vertices = generateRegularStarVertices(
        centerX = centerX,
        centerY = centerY,
        outerRadius = outerRadius,
        innerRadius = innerRadius,
        rotationRadians = rotationRadians - PI.toFloat() / 2f
    )
    return Path().apply {
        // The vertices alternate between outer and inner points, so the path zigzags around the
        // star, and close() joins the last inner point back to the first outer point.
        moveTo(vertices[0].x, vertices[0].y)
        for (i in 1 until vertices.size) {
            lineTo(vertices[i].x, vertices[i].y)
        }
        close()
    }
}

/** Generates vertices for a regular polygon (evenly spaced around a circle) */
private fun generateRegularPolygonVertices(
    vertexCount: Int,
    centerX: Float,
    centerY: Float,
    radius: Float,
    rotationRadians: Float
): List<Offset> {
    // Vertices are spaced evenly; for example, vertexCount 5 puts them 72 degrees apart, starting
    // at rotationRadians.
    return List(vertexCount) { i ->
        val angle = (i.toFloat() / vertexCount) * 2f * PI.toFloat() + rotationRadians
        Offset(
            x = centerX + cos(angle) * radius,
            y = centerY + sin(angle) * radius
        )
    }
}

/** Generates vertices for a regular star polygon (alternates between outer and inner radius) */
private fun generateRegularStarVertices(
    vertexCount: Int = 5,
    centerX: Float,
    centerY: Float,
    outerRadius: Float,
    innerRadius: Float,
    rotationRadians: Float
): List<Offset> {
    // With the default of 5, this gives 10 points 36 degrees apart, where even indices use
    // outerRadius and odd indices use innerRadius.
    return List(vertexCount * 2) { i ->
        val radius = if (i % 2 == 0) outerRadius else innerRadius
        val angle = (i.toFloat() / (vertexCount * 2)) * 2f * PI.toFloat() + rotationRadians
        Offset(
            x = centerX + cos(angle) * radius,
            y = centerY + sin(angle) * radius
        )
    }
}
