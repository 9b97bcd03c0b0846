/*
 * Renders an animated focus screen: a gradient rounded card over a shadow, with floating particles
 * and pulse rings drawn on a Canvas and a breathing icon, title and subtitle centred on top. One
 * frame-time value drives all motion. Each composable or draw helper turns that time into a
 * progress value through AnimMathUtils, then derives positions, scales and alphas from it.
 * Particle and ring descriptions are built once with remember, so only the time changes between
 * frames. The draw helpers are DrawScope extensions so they can read the canvas size and convert
 * dp to pixels.
 */
package com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.screens

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AutoAwesome
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.yahoo.mobile.client.android.oldpilot.bookofanswer.R
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.components.BookShadow
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.screens.config.BreathingAnimationConfig
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.screens.config.FloatingParticleConfig
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.screens.config.PulseRingConfig
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.screens.config.ScreenAnimationConfigs
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.screens.model.FloatingParticle
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.screens.model.FloatingParticleFrame
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.screens.model.PulseRing
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.theme.Indigo900
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.theme.Purple100
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.theme.Purple300
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.theme.Purple400
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.theme.Purple600
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.theme.Purple900
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.theme.PurpleRingStroke
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.theme.Violet900
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.utils.AnimMathUtils
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.utils.backgroundGradient
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.utils.borderRounded
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.utils.rememberFrameTimeSeconds

import kotlin.random.Random

@Composable
fun FocusScreen(
    modifier: Modifier = Modifier,
    config: BreathingAnimationConfig = ScreenAnimationConfigs.breathingAnimationConfig,
    particleConfig: FloatingParticleConfig = ScreenAnimationConfigs.floatingParticleConfig,
    pulseRingConfig: PulseRingConfig = ScreenAnimationConfigs.pulseRingConfig
) {
    // Reading this delegated State during composition makes the screen recompose whenever the
    // frame time changes, which is what advances every animation below.
    val timeSeconds by rememberFrameTimeSeconds()
    val particles = remember {
        // Fixed seed so the particle layout is the same on every composition
        val rand = Random(9)
        // Each particle's loopSeconds falls in [2, 4) because nextFloat returns [0, 1). Its
        // normalized position is later scaled by the canvas size, so the layout adapts to any
        // screen size.
        List(20) {
            FloatingParticle(
                normalizedX = rand.nextFloat(),
                normalizedY = rand.nextFloat(),
                loopSeconds = 2f + rand.nextFloat() * 2f,
                phaseNormalized = rand.nextFloat()
            )
        }
    }
    // The staggered delays of 0, 0.6 and 1.2 seconds keep the three rings at different points of
    // their loop, so they expand one after another rather than together.
    val pulseRings = remember {
        listOf(
            PulseRing(delay = 0f),
            PulseRing(delay = 0.6f),
            PulseRing(delay = 1.2f)
        )
    }

    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        val cornerShape = RoundedCornerShape(8.dp)
        // Composed before the card so the shadow sits beneath it in the Box's stacking order.
        BookShadow()
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clip(cornerShape)
                .backgroundGradient(
                    colors = listOf(Indigo900, Purple900, Violet900)
                )
                .borderRounded(
                    strokeWidth = 4.dp,
                    color = Purple600,
                    shape = cornerShape
                ),
            contentAlignment = Alignment.TopStart
        ) {
            // Particles are drawn first and rings second, so rings paint over particles. The icon
            // and text are composed after the Canvas, so they appear above both.
            Canvas(modifier = Modifier.fillMaxSize()) {
                drawFloatingParticles(timeSeconds, particles, particleConfig)
                drawPulseRings(timeSeconds, pulseRings, pulseRingConfig)
            }
            IconAndTextBreathing(
                modifier = Modifier
                    .align(Alignment.Center)
                    .padding(horizontal = 32.dp),
                timeSeconds = timeSeconds,
                config = config
            )
        }
    }
}

/**
 * Animates the icon and the two text lines from the shared time. The icon rotates on a fixed
 * 8-second period independent of config, while scale and text alpha follow config.periodSeconds.
 */
@Composable
private fun IconAndTextBreathing(
    modifier: Modifier = Modifier,
    timeSeconds: Float,
    config: BreathingAnimationConfig
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        val breathingWave = AnimMathUtils.cyclicWaveNormalized(
            timeSeconds = timeSeconds,
            periodSeconds = config.periodSeconds
        )
        val iconRotation = AnimMathUtils.rotationDegrees(
            timeSeconds = timeSeconds,
            periodSeconds = 8f
        )
        // cycleProgress counts whole cycles as it grows, e.g. with a 4-second period at t = 6 s it
        // is 1.5. The ranges' start and endInclusive give the two extremes.
        val iconScale = AnimMathUtils.breathingScale(
            cycleProgress = timeSeconds / config.periodSeconds,
            startScale = config.scaleRange.start,
            endScale = config.scaleRange.endInclusive
        )

        // Rotation and scale are applied in graphicsLayer, which changes only drawing, not
        // measured size. The padding and text positions therefore stay fixed while the icon
        // breathes.
        Icon(
            modifier = Modifier
                .padding(bottom = 24.dp)
                .size(80.dp)
                .graphicsLayer {
                    rotationZ = iconRotation
                    scaleX = iconScale
                    scaleY = iconScale
                },
            imageVector = Icons.Rounded.AutoAwesome,
            contentDescription = null,
            tint = Purple300
        )

        // One alpha is shared by title and subtitle so both fade in step.
        val textAlpha = AnimMathUtils.breathingAlpha(
            cycleProgress = timeSeconds / config.periodSeconds,
            minAlpha = config.alphaRange.start,
            maxAlpha = config.alphaRange.endInclusive
        )

        Text(
            modifier = Modifier
                .padding(bottom = 16.dp)
                .graphicsLayer { alpha = textAlpha },
            text = stringResource(R.string.book_of_answer_focus_title),
            color = Purple100,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.titleMedium
        )
        Text(
            modifier = Modifier.graphicsLayer { alpha = textAlpha },
            text = stringResource(R.string.book_of_answer_focus_subtitle),
            color = Purple300,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

/**
 * Maps one particle and the current time to its on-canvas position and alpha for this frame
 * without drawing anything.
 */
private fun DrawScope.computeFloatingParticleFrame(
    particle: FloatingParticle,
    timeSeconds: Float,
    canvasWidth: Float,
    canvasHeight: Float,
    config: FloatingParticleConfig
): FloatingParticleFrame {
    // Converts the particle's normalized phase into seconds of its own loop, e.g. phase 0.5 with a
    // 3-second loop gives 1.5 s. Passing that as a negative delay shifts each particle to a
    // different point of its cycle.
    val phaseSeconds = particle.phaseNormalized * particle.loopSeconds
    val progress = AnimMathUtils.loopingProgress(
        time = timeSeconds,
        delay = -phaseSeconds,
        duration = particle.loopSeconds
    )
    val x = particle.normalizedX * canvasWidth
    // Canvas y grows downward, so subtracting moves the particle up as progress rises. For
    // example, height 800 px and normalizedY 0.5 give 400. With a rise of 40 dp at density 2 (80
    // px) and progress 0.25, y becomes 380.
    val y = particle.normalizedY * canvasHeight - (config.riseDistanceDp.toPx() * progress)
    val alpha = AnimMathUtils.fadeInOut(
        progress = progress,
        fadeInFraction = config.fadeInFraction,
        fadeOutFraction = config.fadeOutFraction
    )
    return FloatingParticleFrame(
        xPx = x,
        yPx = y,
        alpha = alpha
    )
}

/**
 * The default radius and colour are only fallbacks; drawFloatingParticles always passes the config
 * values.
 */
private fun DrawScope.drawFloatingParticle(
    frame: FloatingParticleFrame,
    radiusPx: Float = 2.dp.toPx(),
    color: Color = Purple400
) {
    // Only the alpha of the base colour is replaced, so the fade from computeFloatingParticleFrame
    // controls visibility while the hue stays fixed.
    drawCircle(
        color = color.copy(alpha = frame.alpha),
        radius = radiusPx,
        center = Offset(frame.xPx, frame.yPx)
    )
}

/**
 * Reads size.width and size.height on every call, so particle positions follow the current canvas
 * size.
 */
private fun DrawScope.drawFloatingParticles(
    timeSeconds: Float,
    particles: List<FloatingParticle>,
    config: FloatingParticleConfig
) {
    particles.forEach { particle ->
        val frame = computeFloatingParticleFrame(
            particle = particle,
            timeSeconds = timeSeconds,
            canvasWidth = size.width,
            canvasHeight = size.height,
            config = config
        )
        drawFloatingParticle(
            frame = frame,
            radiusPx = config.radiusDp.toPx(),
            color = config.color
        )
    }
}

/**
 * Draws an outlined ring, not a filled disc. Its radius is the base radius times the per-frame
 * scale, with a 2 dp stroke.
 */
private fun DrawScope.drawPulseRing(
    center: Offset,
    baseRadius: Float,
    scale: Float,
    alpha: Float
) {
    drawCircle(
        color = PurpleRingStroke.copy(alpha = alpha),
        radius = baseRadius * scale,
        center = center,
        style = Stroke(width = 2.dp.toPx())
    )
}

private fun DrawScope.drawPulseRings(
    timeSeconds: Float,
    pulseRings: List<PulseRing>,
    config: PulseRingConfig
) {
    // All rings share the canvas centre and base radius, so they differ only in timing.
    val center = Offset(size.width / 2f, size.height / 2f)
    // Uses the shorter side so the base ring fits both orientations. For example, on a 400 × 800
    // px canvas with baseRadiusScale 0.25, the base radius is 100 px.
    val baseRadius = minOf(size.width, size.height) * config.baseRadiusScale
    pulseRings.forEach { ring ->
        val progress = AnimMathUtils.loopingProgress(
            time = timeSeconds,
            delay = ring.delay,
            duration = ring.duration
        )
        val scale = AnimMathUtils.pulseScale(
            progress = progress,
            start = ring.scaleRange.start,
            end = ring.scaleRange.endInclusive
        )
        // The result is clamped to [0, maxAlpha], so a ring's alpha never goes negative or exceeds
        // its own maxAlpha, whatever fadeOut returns.
        val alpha = AnimMathUtils
            .fadeOut(
                progress = progress,
                maxAlpha = ring.maxAlpha
            )
            .coerceIn(0f, ring.maxAlpha)
        drawPulseRing(
            center = center,
            baseRadius = baseRadius,
            scale = scale,
            alpha = alpha
        )
    }
}
