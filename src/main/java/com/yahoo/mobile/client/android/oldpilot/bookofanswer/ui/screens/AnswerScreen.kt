/*
 * Renders an answer page that tilts in 3D and carries animated holographic overlays, with an
 * answer text, a symbol, a retry button and a number on top. The normalized point holoX/holoY
 * arrives as parameters and drives the page tilt and where the rainbow and shine effects centre.
 * Touches on the holographic canvas are only reported outward through onTouchHolo, so the point
 * moves only if the caller feeds new values back. Sparkles and glow orbs are laid out once from
 * seeded random generators and then animated by a frame clock in seconds. Each frame,
 * drawHolographicEffects paints the overlay layers in a fixed order.
 */
package com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.screens

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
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
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.util.lerp

import com.yahoo.mobile.client.android.oldpilot.bookofanswer.R
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.components.BookShadow
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.components.TextureLines
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.components.divinationsymbol.DivinationSymbol
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.components.divinationsymbol.config.DivinationSymbolConfig
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.screens.config.GlowOrbConfig
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.screens.config.ScreenAnimationConfigs
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.screens.config.SparkleConfig
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.screens.model.GlowOrb
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.screens.model.Sparkle
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.theme.Indigo600_20
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.theme.Indigo900
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.theme.HoloRadialCyan50
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.theme.HoloRadialGreen50
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.theme.HoloRadialMagenta60
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.theme.HoloRadialOrange50
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.theme.HoloRadialViolet50
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.theme.HoloStripeAmber80
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.theme.HoloStripeCyan80
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.theme.HoloStripeGreen80
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.theme.HoloStripePink80
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.theme.HoloStripeViolet80
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.theme.MysticalGlowPurple30
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.theme.Purple100
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.theme.Purple300
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.theme.Purple400
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.theme.Purple50
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.theme.Purple600
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.theme.Purple600_60
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.theme.Purple900
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.theme.Violet900
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.theme.VignetteBlack22
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.theme.White80
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.utils.AnimMathUtils
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.utils.rememberFrameTimeSeconds
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.utils.backgroundGradient
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.utils.borderRounded

import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin
import kotlin.random.Random

/**
 * Keeps no tilt or touch state of its own: holoX and holoY are read as given, expected in 0..1,
 * and every page layer is stacked inside one Box so later children draw over earlier ones.
 */
@Composable
fun AnswerScreen(
    modifier: Modifier = Modifier,
    answer: String,
    number: Int,
    divinationSymbolConfig: DivinationSymbolConfig,
    holoX: Float,
    holoY: Float,
    onRetry: () -> Unit,
    onTouchHolo: (Float, Float) -> Unit,
    sparkleConfig: SparkleConfig = ScreenAnimationConfigs.sparkleConfig,
    glowOrbConfig: GlowOrbConfig = ScreenAnimationConfigs.glowOrbConfig,
) {
    // The frame time is passed to the holographic canvas, where it sets the phase of every sparkle
    // flash and orb pulse.
    val time by rememberFrameTimeSeconds()
    // remember has no key, so the lists are built once for this composition; a different
    // sparkleConfig or glowOrbConfig passed later does not rebuild them.
    val sparkles = remember { generateSparkles(sparkleConfig) }
    val glowOrbs = remember { generateGlowOrbs(glowOrbConfig) }

    // Maps 0..1 onto -10..+10 degrees around the centre, e.g. holoY = 0.75 gives (0.25) * 20 = 5
    // degrees and holoY = 0.5 gives no tilt.
    val rotationX = (holoY - 0.5f) * 20f
    // Negated so the horizontal tilt runs opposite to holoX, e.g. holoX = 1 gives -10 degrees and
    // holoX = 0 gives +10.
    val rotationY = (holoX - 0.5f) * -20f
    // One shape is shared by clip and border so the gradient fill, the border and the clipped
    // children all follow the same 8dp corners.
    val pageShape = RoundedCornerShape(8.dp)

    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        // Drawn first and outside the graphicsLayer, so the shadow stays flat beneath the page and
        // does not tilt with it.
        BookShadow()

        Box(
            modifier = Modifier
                .fillMaxSize()
                .graphicsLayer {
                    this.rotationX = rotationX
                    this.rotationY = rotationY
                    // Scaling by density keeps the perspective depth similar across screen
                    // densities; a larger distance gives a flatter look to the same rotation.
                    this.cameraDistance = 12f * density
                }
                .clip(pageShape)
                .backgroundGradient(
                    colors = listOf(Indigo900, Purple900, Violet900),
                )
                .borderRounded(
                    color = Purple600,
                    strokeWidth = 4.dp,
                    shape = pageShape
                )
        ) {
            // From here the children stack bottom to top: texture, glow tint, holographic canvas,
            // content column, then the corner fold above everything, all inside the page clip.
            TextureLines(
                Modifier.fillMaxSize(),
                false,
                Purple400,
                0.05f,
                4.dp,
                2.dp
            )

            MysticalGlow(
                modifier = Modifier.fillMaxSize()
            )

            // Receives time and the holo point so its draw block picks up new values, and reports
            // raw touches through onTouchHolo.
            HolographicCanvas(
                modifier = Modifier.fillMaxSize(),
                time = time,
                holoX = holoX,
                holoY = holoY,
                onTouchHolo = onTouchHolo,
                sparkles = sparkles,
                glowOrbs = glowOrbs,
            )

            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 16.dp, vertical = 16.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // weight with fill = false lets the symbol shrink below 188dp when the column is
                // short, without stretching it when there is room.
                DivinationSymbol(
                    modifier = Modifier
                        .size(188.dp)
                        .weight(1f, fill = false),
                    divinationSymbolConfig = divinationSymbolConfig
                )

                Text(
                    modifier = Modifier.padding(horizontal = 24.dp, vertical = 16.dp),
                    text = answer,
                    color = Purple100,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyLarge.copy(
                        lineHeight = 28.sp,
                    ),
                )

                RetryButton(
                    modifier = Modifier.padding(vertical = 8.dp),
                    onRetry = onRetry
                )

                Text(
                    modifier = Modifier.padding(vertical = 16.dp),
                    text = number.toString(),
                    color = Purple300,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.labelMedium,
                )
            }

            // Placed last so the fold covers the page's top-right corner above all content; it
            // still lies inside the page clip.
            CornerFold(Modifier.fillMaxSize())
        }
    }
}

/**
 * A fixed seed makes the layout repeatable: the same config always yields the same sparkles, as
 * long as the order of the five nextFloat calls per sparkle is kept.
 */
private fun generateSparkles(config: SparkleConfig): List<Sparkle> {
    val random = Random(config.randomSeed)
    return List(config.count) {
        // nextFloat is in [0, 1), so positions stay inside the canvas and lerp maps the draw into
        // the range, e.g. radiusRange 1..3 with a draw of 0.5 gives radius 2; the phase lands in
        // [0, 2π).
        Sparkle(
            normalizedX = random.nextFloat(),
            normalizedY = random.nextFloat(),
            radiusPx = lerp(
                config.radiusRange.start,
                config.radiusRange.endInclusive,
                random.nextFloat()
            ),
            oscillationSpeed = lerp(
                config.speedRange.start,
                config.speedRange.endInclusive,
                random.nextFloat()
            ),
            phaseRadians = random.nextFloat() * 2f * Math.PI.toFloat(),
        )
    }
}

/**
 * Same scheme as the sparkles with six draws per orb; changing their order or count reshuffles
 * every orb for the same seed.
 */
private fun generateGlowOrbs(config: GlowOrbConfig): List<GlowOrb> {
    val random = Random(config.randomSeed)
    return List(config.count) {
        GlowOrb(
            normalizedX = random.nextFloat(),
            normalizedY = random.nextFloat(),
            baseRadiusPx = lerp(
                config.baseRadiusRange.start,
                config.baseRadiusRange.endInclusive,
                random.nextFloat()
            ),
            oscillationSpeed = lerp(
                config.speedRange.start,
                config.speedRange.endInclusive,
                random.nextFloat()
            ),
            phaseRadians = random.nextFloat() * 2f * Math.PI.toFloat(),
            alpha = lerp(
                config.alphaRange.start,
                config.alphaRange.endInclusive,
                random.nextFloat()
            ),
        )
    }
}

/**
 * Creates a triangular cut in the top-right corner.
 * @param modifier Modifier to be applied to the layout
 * @param foldSize Size of the fold triangle
 * @param color Color of the fold
 */
@Composable
private fun CornerFold(
    modifier: Modifier = Modifier,
    foldSize: Dp = 40.dp,
    color: Color = Purple600_60
) {
    // The triangle has legs of foldSize along the top and right edges, e.g. 40dp at density 2 is
    // 80px, so it spans the last 80px of both edges.
    Canvas(
        modifier = modifier,
    ) {
        // Path: start at the top-right corner, go left along the top edge, diagonally down to the right edge, then close
        val path = Path().apply {
            moveTo(size.width, 0f) // Start at top-right corner
            lineTo(size.width - foldSize.toPx(), 0f) // Move left along top edge
            lineTo(size.width, foldSize.toPx()) // Move diagonally down to the right edge
            close() // Close the path to create the triangle
        }
        // Fill the triangle
        drawPath(
            path = path,
            color = color
        )
    }
}

@Composable
private fun HolographicCanvas(
    modifier: Modifier,
    time: Float,
    holoX: Float,
    holoY: Float,
    onTouchHolo: (Float, Float) -> Unit,
    sparkles: List<Sparkle>,
    glowOrbs: List<GlowOrb>
) {
    Canvas(
        modifier = modifier.pointerInput(Unit) {
            awaitEachGesture {
                val down = awaitFirstDown()
                // Divides by the input area size and clamps, e.g. x = 100 on a 400px wide canvas
                // reports 0.25; points outside report 0 or 1.
                onTouchHolo(
                    (down.position.x / size.width).coerceIn(0f, 1f),
                    (down.position.y / size.height).coerceIn(0f, 1f)
                )

                // Reports every event while the pointer stays pressed; the loop ends on release or
                // an event without changes, and awaitEachGesture then waits for the next down.
                // Events are not consumed here.
                while (true) {
                    val event = awaitPointerEvent()
                    // Only the first change in each event is followed, so a second finger does not
                    // steer the effect independently.
                    val change = event.changes.firstOrNull() ?: break
                    if (!change.pressed) break
                    onTouchHolo(
                        (change.position.x / size.width).coerceIn(0f, 1f),
                        (change.position.y / size.height).coerceIn(0f, 1f)
                    )
                }
            }
        },
    ) {
        // Reads time and the holo point during drawing, so new values redraw the overlays through
        // this one entry point.
        drawHolographicEffects(
            drawScope = this,
            time = time,
            holoX = holoX,
            holoY = holoY,
            sparkles = sparkles,
            glowOrbs = glowOrbs,
        )
    }
}

@Composable
private fun MysticalGlow(
    modifier: Modifier = Modifier,
    colors: List<Color> = listOf(MysticalGlowPurple30, Color.Transparent, Indigo600_20),
) {
    // A plain tinted layer over the page gradient; the transparent middle colour lets the base
    // show through between the two tints.
    Box(modifier = modifier.backgroundGradient(colors))
}

@Composable
private fun RetryButton(
    modifier: Modifier = Modifier,
    onRetry: () -> Unit
) {
    // clip comes before background and clickable so the fill and the press feedback are both
    // pill-shaped; 999dp exceeds any half-height, giving fully round ends. Padding after clickable
    // keeps the padding inside the touch area.
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(999.dp))
            .background(Purple600)
            .clickable(onClick = onRetry)
            .padding(horizontal = 24.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Icon(
            imageVector = Icons.Filled.Refresh,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = Purple50,
        )
        Text(
            modifier = Modifier.padding(start = 8.dp),
            text = stringResource(R.string.book_of_answer_action_retry),
            color = Purple50,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyLarge,
        )
    }
}

private fun drawGlowOrbs(
    drawScope: androidx.compose.ui.graphics.drawscope.DrawScope,
    time: Float,
    glowOrbs: List<GlowOrb>,
) {
    // Each orb's radius scales with the canvas, relative to a 420px shorter side, then pulses over
    // time.
    glowOrbs.forEach { orb ->
        val pulse = AnimMathUtils.glowOrbPulse(
            time = time,
            speed = orb.oscillationSpeed,
            phase = orb.phaseRadians,
        )
        // E.g. a shorter side of 840px, baseRadiusPx 30 and pulse 1 give (840 / 420) * 30 = 60px.
        val radius = (
            min(drawScope.size.width, drawScope.size.height) / 420f
            ) * orb.baseRadiusPx * pulse
        // The floor keeps an orb visible, at least 6px, even when the canvas is small or the pulse
        // is near zero.
        val safeRadius = radius.coerceAtLeast(6f)
        val center = Offset(
            x = drawScope.size.width * orb.normalizedX,
            y = drawScope.size.height * orb.normalizedY,
        )
        // The gradient radius matches the circle radius, so each orb fades to transparent exactly
        // at its edge; Screen blending only brightens what lies below.
        drawScope.drawCircle(
            brush = Brush.radialGradient(
                colorStops = arrayOf(
                    0f to Color.White.copy(alpha = orb.alpha),
                    0.35f to Color.White.copy(alpha = orb.alpha * 0.45f),
                    1f to Color.Transparent,
                ),
                center = center,
                radius = safeRadius,
            ),
            radius = safeRadius,
            center = center,
            blendMode = BlendMode.Screen,
        )
    }
}

private fun drawHolographicEffects(
    drawScope: androidx.compose.ui.graphics.drawscope.DrawScope,
    time: Float,
    holoX: Float,
    holoY: Float,
    sparkles: List<Sparkle>,
    glowOrbs: List<GlowOrb>,
) {
    // Both centres are recomputed every frame from the current canvas size, so the effects follow
    // size changes.
    val center = AnimMathUtils.holographicCenterOffset(
        holoX = holoX,
        holoY = holoY,
        canvasWidth = drawScope.size.width,
        canvasHeight = drawScope.size.height,
    )
    val vignetteCenter = AnimMathUtils.vignetteCenterOffset(
        canvasWidth = drawScope.size.width,
        canvasHeight = drawScope.size.height,
    )
    // Converts degrees to radians because cos and sin below expect radians; the shine helper
    // already returns radians.
    val radians = AnimMathUtils.holographicRotationDegrees(holoX) * Math.PI / 180.0
    val shineRadians = AnimMathUtils.metallicShineRadians(holoX)

    // Draw order sets layering: orbs first, rainbows and sparkles over them, the shine over those,
    // and the vignette last so it darkens every layer below.
    drawGlowOrbs(drawScope, time, glowOrbs)
    drawRadialRainbow(drawScope, center)
    drawRotatingLinearRainbow(drawScope, center, radians)
    drawSparkles(drawScope, time, sparkles)
    drawMetallicShine(drawScope, center, shineRadians)
    drawVignette(drawScope, vignetteCenter)
}

private fun drawMetallicShine(
    drawScope: androidx.compose.ui.graphics.drawscope.DrawScope,
    center: Offset,
    shineRadians: Double,
) {
    val shineDir = Offset(cos(shineRadians).toFloat(), sin(shineRadians).toFloat())
    // halfDiag is the shorter canvas side, so the gradient runs twice that length through the
    // centre.
    val halfDiag = min(drawScope.size.width, drawScope.size.height)
    // E.g. center (200, 300), a 400px shorter side and angle 0 give start (-200, 300) and end
    // (600, 300), with White80 at the centre.
    val start = center - shineDir * halfDiag
    val end = center + shineDir * halfDiag

    // Past the two ends the gradient clamps to its edge colour, transparent, so only a band along
    // shineDir is lit.
    drawScope.drawRect(
        brush = Brush.linearGradient(
            colors = listOf(
                Color.Transparent,
                White80,
                Color.Transparent,
            ),
            start = start,
            end = end,
        ),
        alpha = 0.3f,
        blendMode = BlendMode.Overlay,
    )
}

private fun drawRadialRainbow(
    drawScope: androidx.compose.ui.graphics.drawscope.DrawScope,
    center: Offset,
) {
    // Colours end at 0.80 of the radius; with radius 0.8 × shorter side, e.g. 400px gives 320px,
    // the rings vanish beyond 256px from the centre.
    drawScope.drawRect(
        brush = Brush.radialGradient(
            colorStops = arrayOf(
                0f to HoloRadialMagenta60,
                0.15f to HoloRadialOrange50,
                0.30f to HoloRadialCyan50,
                0.45f to HoloRadialViolet50,
                0.60f to HoloRadialGreen50,
                0.80f to Color.Transparent,
            ),
            center = center,
            radius = min(drawScope.size.width, drawScope.size.height) * 0.8f,
        ),
        alpha = 0.4f,
    )
}

private fun drawRotatingLinearRainbow(
    drawScope: androidx.compose.ui.graphics.drawscope.DrawScope,
    center: Offset,
    radians: Double,
) {
    // Same geometry as the metallic shine, but rotated by the rainbow angle.
    val dir = Offset(cos(radians).toFloat(), sin(radians).toFloat())
    val halfDiag = min(drawScope.size.width, drawScope.size.height)
    val start = center - dir * halfDiag
    val end = center + dir * halfDiag
    drawScope.drawRect(
        brush = Brush.linearGradient(
            colors = listOf(
                HoloStripePink80,
                HoloStripeAmber80,
                HoloStripeCyan80,
                HoloStripeViolet80,
                HoloStripeGreen80,
                HoloStripePink80,
            ),
            start = start,
            end = end,
        ),
        alpha = 0.5f,
        blendMode = BlendMode.Overlay,
    )
}

private fun drawSparkles(
    drawScope: androidx.compose.ui.graphics.drawscope.DrawScope,
    time: Float,
    sparkles: List<Sparkle>,
) {
    // Unlike the orbs, sparkle radii stay in raw pixels and do not scale with the canvas.
    sparkles.forEach { sparkle ->
        val flash = AnimMathUtils.sparkleFlash(time, sparkle.oscillationSpeed, sparkle.phaseRadians)
        val alpha = AnimMathUtils.sparkleAlpha(flash)
        val scale = AnimMathUtils.sparkleScale(flash)

        drawScope.drawCircle(
            color = Color.White.copy(alpha = alpha),
            radius = sparkle.radiusPx * scale,
            center = Offset(
                x = drawScope.size.width * sparkle.normalizedX,
                y = drawScope.size.height * sparkle.normalizedY
            ),
            blendMode = BlendMode.SrcOver
        )
    }
}

private fun drawVignette(
    drawScope: androidx.compose.ui.graphics.drawscope.DrawScope,
    vignetteCenter: Offset,
) {
    // Vignette that darkens the outer edge around the vignette center
    drawScope.drawRect(
        brush = Brush.radialGradient(
            colorStops = arrayOf(
                0f to Color.Transparent,
                0.7f to Color.Transparent,
                1f to VignetteBlack22,
            ),
            center = vignetteCenter,
            radius = min(drawScope.size.width, drawScope.size.height) * 0.78f,
        ),
        blendMode = BlendMode.SrcOver
    )
}
