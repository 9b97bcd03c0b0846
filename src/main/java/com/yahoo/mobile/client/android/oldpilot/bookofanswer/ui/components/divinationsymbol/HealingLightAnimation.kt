/*
 * Draws an animated, breathing light emblem on a Compose Canvas and repaints it from a seconds
 * clock. The composable works out one breathing scale, the canvas centre and a base radius. It
 * then paints the layers back to front: outer glow, rotating beams, petal layers, inner glow, core
 * with halo, then orbiting particles. Particle data is built once with a fixed seed and kept; each
 * frame derives their positions and alpha from the time, so no motion state is stored. All sizes
 * are multiples of the base radius.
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
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.util.lerp
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.components.divinationsymbol.config.HealingLightConfig
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.components.divinationsymbol.model.HealingParticle
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.utils.AnimMathUtils
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.utils.rememberFrameTimeSeconds
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin
import kotlin.random.Random

@Composable
fun HealingLightAnimation(
    modifier: Modifier = Modifier,
    config: HealingLightConfig,
) {
    val timeSeconds by rememberFrameTimeSeconds()

    // The key is only the particle count, so the list is rebuilt only when the count changes, not
    // when the size, alpha or speed ranges change.
    val particles = remember(config.particles.count) {
        config.generateHealingParticles()
    }

    // The scale swings between 1 - amplitude and 1 + amplitude, so an amplitude of 0.1 gives 0.9
    // to 1.1. The outer glow, inner glow and core all use this one value, so they pulse together.
    val breatheScale =
        AnimMathUtils.oscillatingScale(timeSeconds, config.breatheSpeed, 1f - config.breatheAmplitude, 1f + config.breatheAmplitude)

    Canvas(modifier = modifier) {
        val centerX = size.width / 2f
        val centerY = size.height / 2f
        // A 300 by 200 canvas with a divisor of 4 gives a base radius of 200 / 4 = 50.
        val baseRadius = min(size.width, size.height) / config.baseRadiusDivisor

        // Outer glow
        drawOuterGlow(centerX, centerY, baseRadius, config.outerGlow, breatheScale)

        // Radial beams
        drawRadialBeams(centerX, centerY, baseRadius, timeSeconds, config.beams)

        // Petal layers
        config.petalLayers.forEach { layer ->
            drawPetalLayer(
                centerX = centerX,
                centerY = centerY,
                baseRadius = baseRadius,
                timeSeconds = timeSeconds,
                petalLayerConfig = layer
            )
        }

        // Inner glow
        drawInnerGlow(centerX, centerY, baseRadius, config.innerGlow, breatheScale)

        // Core with halo
        drawCoreWithHalo(centerX, centerY, baseRadius, config.core, breatheScale)

        // Light particles
        drawHealingParticles(centerX, centerY, baseRadius, timeSeconds, particles, config.particles)
    }
}

/**
 * The gradient radius equals the circle radius, so the last colour stop lands exactly on the
 * circle's edge as it breathes.
 */
private fun DrawScope.drawOuterGlow(
    centerX: Float,
    centerY: Float,
    baseRadius: Float,
    config: HealingLightConfig.GlowConfig,
    breathe: Float,
) {
    val radius = baseRadius * config.radiusMul * breathe
    drawCircle(
        brush = Brush.radialGradient(
            colorStops = config.gradientStops.toTypedArray(),
            center = Offset(centerX, centerY),
            radius = radius
        ),
        radius = radius,
        center = Offset(centerX, centerY)
    )
}

/**
 * The maths matches the outer glow, but this glow is painted after the petals, so it lies over
 * them.
 */
private fun DrawScope.drawInnerGlow(
    centerX: Float,
    centerY: Float,
    baseRadius: Float,
    config: HealingLightConfig.GlowConfig,
    breathe: Float,
) {
    val radius = baseRadius * config.radiusMul * breathe
    drawCircle(
        brush = Brush.radialGradient(
            colorStops = config.gradientStops.toTypedArray(),
            center = Offset(centerX, centerY),
            radius = radius
        ),
        radius = radius,
        center = Offset(centerX, centerY)
    )
}

private fun DrawScope.drawRadialBeams(
    centerX: Float,
    centerY: Float,
    baseRadius: Float,
    timeSeconds: Float,
    beamsConfig: HealingLightConfig.BeamsConfig,
) {
    val beamLength = baseRadius * beamsConfig.radiusMul
    // The phase is in radians and grows linearly with time; it is added to each beam's fixed
    // angle, so every beam turns at rotationSpeed.
    val rotationPhase = timeSeconds * beamsConfig.rotationSpeed

    // Beams are spaced evenly: a count of 8 puts them 2π/8 ≈ 0.785 rad apart. A count of 0 draws
    // nothing.
    repeat(beamsConfig.count) { i ->
        val angle = (i.toFloat() / beamsConfig.count * 2f * PI.toFloat()) + rotationPhase
        val dx = cos(angle)
        val dy = sin(angle)

        // Each beam starts 5% of the base radius out from the centre, leaving a small gap in the
        // middle. The gradient runs from start to end, so the colour stops follow the beam's
        // length.
        val start = Offset(centerX, centerY) + Offset(dx, dy) * (baseRadius * 0.05f)
        val end = Offset(centerX, centerY) + Offset(dx, dy) * beamLength

        drawLine(
            brush = Brush.linearGradient(
                colorStops = beamsConfig.gradientStops.toTypedArray(),
                start = start,
                end = end
            ),
            start = start,
            end = end,
            strokeWidth = beamsConfig.strokeWidthPx
        )
    }
}

/**
 * Builds one upward petal path around the centre, then draws that same path count times, each
 * rotated about the centre.
 */
private fun DrawScope.drawPetalLayer(
    centerX: Float,
    centerY: Float,
    baseRadius: Float,
    timeSeconds: Float,
    petalLayerConfig: HealingLightConfig.PetalLayerConfig,
) {
    val petalLength = baseRadius * petalLayerConfig.petalLengthMul
    val petalWidth = baseRadius * petalLayerConfig.petalWidthMul
    val rotationPhase = timeSeconds * petalLayerConfig.rotationSpeed

    val petalPath = generatePetalPath(centerX, centerY, petalLength, petalWidth)

    repeat(petalLayerConfig.count) { i ->
        val angle = 360f * (i.toFloat() / petalLayerConfig.count)
        // rotate takes degrees, so the radian phase is converted first. With a count of 6, the
        // offsets are 0, 60, 120 and so on; a phase of 0.5 rad adds about 28.6°.
        val degreeRotation = (rotationPhase * (180f / PI.toFloat())) + angle

        withTransform({
            rotate(degreeRotation, Offset(centerX, centerY))
        }) {
            // The fill is drawn before the stroke, so the outline stays visible on top of it.
            drawPath(
                path = petalPath,
                color = petalLayerConfig.fillColor
            )
            drawPath(
                path = petalPath,
                color = petalLayerConfig.strokeColor,
                style = Stroke(width = petalLayerConfig.strokeWidthPx)
            )
        }
    }
}

private fun DrawScope.drawCoreWithHalo(
    centerX: Float,
    centerY: Float,
    baseRadius: Float,
    config: HealingLightConfig.CoreConfig,
    breathe: Float,
) {
    // The halo is drawn after the core gradient at 2.2 times its radius. Its alpha is
    // haloColor.alpha * 0.35 * breathe, so an alpha of 1 with breathe 1.1 gives 0.385.
    val coreRadius = baseRadius * config.radiusMul * breathe

    // Core glow
    drawCircle(
        brush = Brush.radialGradient(
            colorStops = config.gradientStops.toTypedArray(),
            center = Offset(centerX, centerY),
            radius = coreRadius
        ),
        radius = coreRadius,
        center = Offset(centerX, centerY)
    )

    // Light halo
    drawCircle(
        color = config.haloColor.copy(alpha = config.haloColor.alpha * 0.35f * breathe),
        radius = coreRadius * 2.2f,
        center = Offset(centerX, centerY)
    )
}

private fun DrawScope.drawHealingParticles(
    centerX: Float,
    centerY: Float,
    baseRadius: Float,
    timeSeconds: Float,
    particles: List<HealingParticle>,
    particlesConfig: HealingLightConfig.ParticlesConfig,
) {
    // A particle's angle is its start angle plus this shared orbit plus its own speed times time.
    // Its angular speed is therefore orbitSpeed + particle.orbitSpeed rad/s.
    val timeOffset = timeSeconds * particlesConfig.orbitSpeed
    // A radiusRange of (0.5, 1.5) with a base radius of 50 gives orbits from 25 to 75. A particle
    // with distanceNormalized 0.5 orbits at 50.
    val minRadius = baseRadius * particlesConfig.radiusRange.first
    val maxRadius = baseRadius * particlesConfig.radiusRange.second

    particles.forEach { particle ->
        val radius = lerp(minRadius, maxRadius, particle.distanceNormalized)
        val angle = particle.angle + timeOffset + particle.orbitSpeed * timeSeconds

        val x = centerX + radius * cos(angle)
        val y = centerY + radius * sin(angle)

        // The oscillation multiplies baseAlpha, so each particle twinkles with its own phase. The
        // product is clamped to 0..1 before it becomes a colour alpha.
        val alpha = particle.baseAlpha * AnimMathUtils.oscillatingAlpha(
            timeSeconds,
            2f,
            particle.phase,
            0.3f,
            0.8f
        )

        drawCircle(
            color = particlesConfig.color.copy(alpha = alpha.coerceIn(0f, 1f)),
            radius = particle.radius,
            center = Offset(x, y)
        )
    }
}

private fun HealingLightConfig.generateHealingParticles(): List<HealingParticle> {
    // Fixed seed so the particle layout is the same on every generation
    val random = Random(812)
    return List(particles.count) {
        HealingParticle(
            angle = random.nextFloat() * 2f * PI.toFloat(),
            distanceNormalized = random.nextFloat(),
            radius = lerp(particles.sizeRange.first.toFloat(), particles.sizeRange.second.toFloat(), random.nextFloat()),
            baseAlpha = lerp(particles.alphaRange.first.toFloat(), particles.alphaRange.second.toFloat(), random.nextFloat()),
            orbitSpeed = lerp(particles.speedRange.first.toFloat(), particles.speedRange.second.toFloat(), random.nextFloat())
                .coerceAtLeast(0.0005f),
            phase = random.nextFloat() * 2f * PI.toFloat()
        )
    }
}

private fun generatePetalPath(
    centerX: Float,
    centerY: Float,
    petalLength: Float,
    petalWidth: Float,
): Path {
    // The tip sits at centerY - petalLength, so the petal points up on screen. With a length of 40
    // and a width of 20, the tip is at (cx, cy - 40) and the controls are at (cx ± 10, cy - 14).
    return Path().apply {
        val top = Offset(centerX, centerY - petalLength)
        val controlLeft = Offset(centerX - petalWidth / 2f, centerY - petalLength * 0.35f)
        val controlRight = Offset(centerX + petalWidth / 2f, centerY - petalLength * 0.35f)
        val base = Offset(centerX, centerY)

        moveTo(base.x, base.y)
        // The first curve bulges left and the second bulges right, both meeting at the tip. This
        // gives a symmetric almond shape based at the centre.
        quadraticTo(controlLeft.x, controlLeft.y, top.x, top.y)
        quadraticTo(controlRight.x, controlRight.y, base.x, base.y)
        close()
    }
}
