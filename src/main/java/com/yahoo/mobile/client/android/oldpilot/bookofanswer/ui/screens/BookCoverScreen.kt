/*
 * Draws a tappable closed-book cover in Compose: a gradient cover with texture lines, corner
 * brackets, two inset frames, an animated flame, a title and a subtitle. BookCoverScreen stacks
 * these layers in Boxes, so later children paint over earlier ones, and it shrinks the whole cover
 * while pressed and calls onOpen on click unless disabled. FlameAnimation drives one infinite
 * transition whose phase feeds drawFlame for three stacked flame layers, and it adds per-spark
 * animations positioned through AnimMathUtils. drawCornerLines and drawFlame are plain DrawScope
 * helpers called from Canvas blocks.
 */
package com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.screens

import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.StartOffset
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.foundation.LocalIndication
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.yahoo.mobile.client.android.oldpilot.bookofanswer.R
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.components.BookShadow
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.components.TextureLines
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.screens.config.FlameAnimationConfig
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.screens.config.ScreenAnimationConfigs
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.theme.Amber200
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.theme.Amber400_30
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.theme.Amber400_80
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.theme.Amber500
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.theme.Amber500_40
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.theme.Amber500_60
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.theme.Amber700
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.theme.Amber800
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.theme.Amber900
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.theme.Amber950
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.theme.FlameAmber
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.theme.FlameCream
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.theme.FlameOrange
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.theme.FlamePaleAmber
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.theme.FlameRed
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.utils.AnimMathUtils
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.utils.backgroundGradient
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.utils.borderRounded

@Composable
fun BookCoverScreen(
    modifier: Modifier = Modifier,
    disabled: Boolean,
    onOpen: () -> Unit,
    config: FlameAnimationConfig = ScreenAnimationConfigs.flameAnimationConfig,
) {
    // The same source is handed to clickable below, so the presses clickable reports are the ones
    // collectIsPressedAsState observes; remember keeps it across recompositions.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()
    // The target drops to 0.9 only when pressed and not disabled, so a disabled cover never
    // shrinks.
    val scale by animateFloatAsState(
        targetValue = if (isPressed && !disabled) 0.9f else 1f,
        label = "PressScale"
    )

    // The 8dp shape clips and borders the cover, while the 4dp shape is used for both inner
    // ornamental frames.
    val bookShape = RoundedCornerShape(8.dp)
    val innerShape = RoundedCornerShape(4.dp)

    Box(
        modifier = modifier
            .fillMaxSize()
            .graphicsLayer {
                // Scaling in graphicsLayer changes only how the cover is drawn, not its measured
                // size, so the layout around it is not remeasured while it shrinks.
                scaleX = scale
                scaleY = scale
            }
            .clickable(
                enabled = !disabled,
                interactionSource = interactionSource,
                indication = LocalIndication.current
            ) { onOpen() },
        contentAlignment = Alignment.Center
    ) {
        // Shadow
        BookShadow()

        // Cover
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clip(bookShape)
                .backgroundGradient(listOf(Amber800, Amber900, Amber950))
                .borderRounded(4.dp, Amber700, bookShape),
            contentAlignment = Alignment.TopStart
        ) {
            // Texture overlay
            TextureLines(
                modifier = Modifier.fillMaxSize(),
                vertical = true,
                color = Amber700,
                alpha = 0.1f,
                spacing = 4.dp,
                lineWidth = 2.dp
            )

            // Corner decorations
            BookCornerDecorations(Modifier.fillMaxSize())

            // Ornamental borders
            OrnamentalBorder(Modifier.fillMaxSize().padding(16.dp), innerShape, 2.dp, Amber500_40)
            // The second frame sits 8dp inside the first and is thinner and fainter, which gives a
            // double-line border.
            OrnamentalBorder(Modifier.fillMaxSize().padding(24.dp), innerShape, 1.dp, Amber400_30)

            // Content
            Column(
                modifier = Modifier.fillMaxSize().padding(32.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center
            ) {
                // The flame gets a 64x80dp box, and its layers and sparks are positioned inside
                // that box.
                FlameAnimation(Modifier.size(64.dp, 80.dp), config)
                Spacer(Modifier.height(24.dp))

                Text(
                    text = stringResource(R.string.book_of_answer_title),
                    style = MaterialTheme.typography.titleLarge,
                    color = Amber200,
                    textAlign = TextAlign.Center
                )

                Spacer(Modifier.height(8.dp))
                // A 96x1dp filled Box acts as the divider rule under the title.
                Box(Modifier.width(96.dp).height(1.dp).background(Amber500))
                Spacer(Modifier.height(16.dp))

                Text(
                    text = stringResource(R.string.book_of_answer_cover_subtitle),
                    style = MaterialTheme.typography.bodyMedium,
                    color = Amber400_80,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}

/**
 * Padding is applied before the Canvas, so size already excludes the 12dp inset. Each offset puts
 * a cornerSize square flush with one corner: for example, on a 300x400px canvas with a 64px
 * cornerSize, the TopEnd square starts at (236, 0) and the BottomEnd square starts at (236, 336).
 */
@Composable
private fun BookCornerDecorations(modifier: Modifier = Modifier, cornerSize: Dp = 32.dp) {
    Canvas(modifier = modifier.padding(12.dp)) {
        val cornerSizePx = cornerSize.toPx()
        drawCornerLines(this, Alignment.TopStart, Offset(0f, 0f), cornerSizePx)
        drawCornerLines(this, Alignment.TopEnd, Offset(size.width - cornerSizePx, 0f), cornerSizePx)
        drawCornerLines(this, Alignment.BottomStart, Offset(0f, size.height - cornerSizePx), cornerSizePx)
        drawCornerLines(this, Alignment.BottomEnd, Offset(size.width - cornerSizePx, size.height - cornerSizePx), cornerSizePx)
    }
}

/**
 * An empty Box whose only drawing is the rounded stroke; the caller's padding in modifier sets how
 * far the frame is inset.
 */
@Composable
private fun OrnamentalBorder(
    modifier: Modifier = Modifier,
    shape: RoundedCornerShape,
    borderWidth: Dp = 2.dp,
    borderColor: Color = Amber500_40
) {
    Box(modifier.borderRounded(strokeWidth = borderWidth, color = borderColor, shape = shape))
}

/**
 * Draws an L-shaped bracket along two edges of the square whose top-left is startPoint and whose
 * side is cornerSize, and corner picks which two edges. The when has no else branch, so any
 * Alignment other than the four corners draws nothing.
 */
private fun drawCornerLines(
    drawScope: DrawScope,
    corner: Alignment,
    startPoint: Offset,
    cornerSize: Float,
    strokeWidth: Dp = 2.dp,
    color: Color = Amber500_60
) {
    // Dp must be converted with the scope's density before drawLine can use it as a pixel width.
    val w = with(drawScope) { strokeWidth.toPx() }
    val s = cornerSize
    val p = startPoint

    when (corner) {
        Alignment.TopStart -> {
            drawScope.drawLine(color, p, Offset(p.x + s, p.y), w)
            drawScope.drawLine(color, p, Offset(p.x, p.y + s), w)
        }
        Alignment.TopEnd -> {
            // startPoint is the square's top-left, so for this corner the right edge is at p.x +
            // s; the lines are the top edge and the right edge.
            drawScope.drawLine(color, Offset(p.x, p.y), Offset(p.x + s, p.y), w)
            drawScope.drawLine(color, Offset(p.x + s, p.y), Offset(p.x + s, p.y + s), w)
        }
        Alignment.BottomStart -> {
            // The lines are the bottom edge and the left edge of the square.
            drawScope.drawLine(color, Offset(p.x, p.y + s), Offset(p.x + s, p.y + s), w)
            drawScope.drawLine(color, Offset(p.x, p.y), Offset(p.x, p.y + s), w)
        }
        Alignment.BottomEnd -> {
            // The lines are the bottom edge and the right edge of the square.
            drawScope.drawLine(color, Offset(p.x, p.y + s), Offset(p.x + s, p.y + s), w)
            drawScope.drawLine(color, Offset(p.x + s, p.y), Offset(p.x + s, p.y + s), w)
        }
    }
}

@Composable
private fun FlameAnimation(modifier: Modifier = Modifier, config: FlameAnimationConfig) {
    // One transition owns both the flame phase and every spark animation, so they all run and stop
    // together.
    val infiniteTransition = rememberInfiniteTransition(label = "FlameTransition")
    // The phase climbs linearly from 0 to 1 over phaseDurationMs and then jumps back to 0.
    val phase by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(config.phaseDurationMs, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "FlamePhase"
    )

    // Bottom-center alignment gives the three differently sized flame layers a common base. The
    // spark dots start from that same point before their offsets move them.
    Box(modifier = modifier, contentAlignment = Alignment.BottomCenter) {
        // Layers
        Canvas(Modifier.size(60.dp, 80.dp).blur(3.dp)) {
            // This is the widest, most blurred layer, which acts as a soft red-amber glow behind
            // the others.
            drawFlame(this, phase, FlameRed, FlameAmber, size)
        }
        Canvas(Modifier.size(45.dp, 65.dp).blur(1.5f.dp)) {
            // Shifting the phase by a different amount for each layer keeps the layers from waving
            // in lockstep. The value can go past 1 and is passed on unchanged.
            drawFlame(this, phase + 0.15f, FlameOrange, FlamePaleAmber, size)
        }
        // The innermost layer is drawn without blur, so its cream-toned shape stays sharp on top.
        Canvas(Modifier.size(28.dp, 50.dp)) {
            drawFlame(this, phase + 0.1f, FlameAmber, FlameCream, size)
        }

        // Sparks
        repeat(config.sparkCount) { i ->
            val delay = (i % 3) * 500 + 3000
            // The duration (i % 3) * 500 + 3000 cycles through 3000, 3500 and 4000 ms, and
            // StartOffset(i * 250) staggers the first runs; for example, i = 4 runs for 3500 ms
            // and starts 1000 ms late. Because animateFloat is called inside repeat, changing
            // sparkCount changes how many animations this composable creates.
            val sparkPhase by infiniteTransition.animateFloat(
                initialValue = 0f,
                targetValue = 1f,
                animationSpec = infiniteRepeatable(
                    animation = tween(delay, easing = LinearOutSlowInEasing),
                    repeatMode = RepeatMode.Restart,
                    initialStartOffset = StartOffset(i * 250)
                ),
                label = "SparkPhase$i"
            )

            // The angle depends only on the index and the count, while the radius grows with
            // sparkPhase plus an extra (i % 3) * sparkRadiusVariation. Sparks with the same i % 3
            // therefore get the same extra spread.
            val angle = AnimMathUtils.sparkEmissionAngleRadians(i, config.sparkCount)
            val radius = AnimMathUtils.sparkRadiusExpansion(
                sparkPhase, config.sparkInitialRadius, (i % 3) * config.sparkRadiusVariation
            )
            val pos = AnimMathUtils.polarToCartesian(angle, radius)
            // The upward displacement is added to the polar y, so each spark drifts as it expands
            // outward, and alpha follows the same phase.
            val y = pos.y + AnimMathUtils.sparkUpwardDisplacement(sparkPhase, config.sparkUpDistance)
            val alpha = AnimMathUtils.sparkFlickerAlpha(sparkPhase)

            // The computed coordinates are used directly as dp and moved 20dp up from the
            // bottom-center anchor. The 2dp box with 1dp corners draws as a small round dot.
            Box(
                Modifier
                    .offset(pos.x.dp, (y - 20).dp)
                    .size(2.dp)
                    .graphicsLayer { this.alpha = alpha }
                    .background(FlameAmber, RoundedCornerShape(1.dp))
            )
        }
    }
}

/**
 * Builds a closed teardrop that runs from the bottom center up the left side to a tip at the top
 * center and back down the right side, using six quadratic curves. The endpoints are fixed
 * fractions of the canvas, so the base and tip never move. Only the control points shift: by +w_f
 * on the left and by -w_f on the right, so both sides bow inward or outward together and the flame
 * pulses in width.
 */
private fun drawFlame(drawScope: DrawScope, phase: Float, startColor: Color, endColor: Color, canvasSize: Size) {
    val path = Path()
    val w = canvasSize.width; val h = canvasSize.height
    // The 2f amplitude is in pixels, so the wave moves by the same number of pixels on every layer
    // no matter how big that layer is.
    val w_f = AnimMathUtils.flameWaveOffset(phase, 2f)

    path.moveTo(w / 2, h)
    path.quadraticTo(w * 0.1f + w_f, h * 0.75f, w * 0.25f, h * 0.5f)
    path.quadraticTo(w * 0.3f + w_f, h * 0.3f, w * 0.4f, h * 0.2f)
    path.quadraticTo(w * 0.45f + w_f, h * 0.1f, w / 2, 0f)
    path.quadraticTo(w * 0.55f - w_f, h * 0.1f, w * 0.6f, h * 0.2f)
    path.quadraticTo(w * 0.7f - w_f, h * 0.3f, w * 0.75f, h * 0.5f)
    path.quadraticTo(w * 0.9f - w_f, h * 0.75f, w / 2, h)
    path.close()

    // endColor is listed first, so it fills the top (y = 0) and blends into startColor at the base
    // (y = h).
    drawScope.drawPath(path, brush = Brush.verticalGradient(listOf(endColor, startColor), startY = 0f, endY = h))
}
