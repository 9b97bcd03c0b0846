package com.yahoo.mobile.client.android.libs.mango

import androidx.compose.foundation.background
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeContent
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsIgnoringVisibility
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.layout.positionOnScreen
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.toSize
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupPositionProvider
import androidx.compose.ui.window.PopupProperties
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.IntRect
import kotlin.math.roundToInt

/**
 * A simple feature discovery component that draws a tooltip above or below a composable
 * with an arrow pointing at it. Useful when rolling out new features.
 *
 * Use it as a [Modifier] on the desired anchor composable, or add the modifier to
 * a parent container such as a [Box] to anchor the cue to several composables at once.
 *
 * @param showFeatureCue Whether to show the cue initially.
 * @param backgroundColor Color of the cue background.
 * @param shape Shape of the tooltip. If showing the highlight overlay, specify instead
 *              [highlightShape] which applies to the effect.
 * @param contentPaddings Padding of the tooltip content.
 * @param fillMaxWidth Whether to set max width on the tooltip. If anchor is full width,
 *                     this can simply be `true`. Otherwise, set an explicit max width in the
 *                     tooltip content composable.
 * @param arrowGap Gap between the anchor and arrow.
 * @param onDismiss Callback for when the cue is dismissed. Default does nothing.
 * @param content Tooltip content.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun Modifier.featureCue(
    showFeatureCue: Boolean,
    backgroundColor: Color,
    shape: Shape = RectangleShape,
    contentPaddings: PaddingValues = PaddingValues(16.dp),
    fillMaxWidth: Boolean = false,
    arrowGap: Dp = 0.dp,
    showHighlightOverlay: Boolean = false,
    disableClipping: Boolean = false,
    highlightBackgroundColor: Color = Color.Black.copy(alpha = .5f),
    highlightShape: OverlayShape = OverlayShape.CIRCLE,
    horizontalScreenBoundaryPx: Int = 0,
    onDismiss: () -> Unit = {},
    content: @Composable ColumnScope.() -> Unit
): Modifier {
    // Keyed on the parameter so a new showFeatureCue value from the caller resets the local state,
    // while a tap on the overlay can still hide the cue until then.
    var showFeatureCue by remember(showFeatureCue) { mutableStateOf(showFeatureCue) }

    val configuration = LocalConfiguration.current
    val density = LocalDensity.current

    // Screen size in pixels, recomputed when the configuration or density changes
    val screenWidthPx = remember(configuration.screenWidthDp, density) { density.run { configuration.screenWidthDp.dp.roundToPx() } }
    // Keyed on configuration, so after rotation or a size change these pick up the new values
    // and the clamping in calculateOffset uses current bounds.
    val screenHeightPx = remember(configuration.screenHeightDp, density) { density.run { configuration.screenHeightDp.dp.roundToPx() } }
    val arrowWidth = 12.dp
    val arrowWidthPx = density.run { arrowWidth.roundToPx() }
    val arrowHeight = 8.dp
    val arrowHeightPx = density.run { arrowHeight.roundToPx() }

    var positionOnScreen by remember { mutableStateOf(IntOffset.Zero) }
    var componentSize by remember { mutableStateOf(IntSize(0, 0)) }
    var tooltipSize by remember { mutableStateOf(IntSize(0, 0)) }

    // Status bar height in pixels.
    val statusBarHeight = WindowInsets.statusBarsIgnoringVisibility.getTop(density)

    // Below the vertical midpoint the tooltip goes above the anchor (Top); at or above it, below
    // (Bottom).
    val verticalAlignment by remember(positionOnScreen, screenHeightPx) {
        derivedStateOf {
            calculateVerticalAlignment(
                positionOnScreen = positionOnScreen,
                screenHeightPx = screenHeightPx
            )
        }
    }

    // Keyed on the sizes/positions and screen bounds, so a new tooltip measurement recomputes the
    // offset; verticalAlignment is read through its own state.
    val tooltipOffset by remember(positionOnScreen, componentSize, tooltipSize, screenWidthPx, screenHeightPx) {
        derivedStateOf {
            calculateOffset(
                positionOnScreen = positionOnScreen,
                componentSize = componentSize,
                tooltipSize = tooltipSize,
                screenWidthPx = screenWidthPx,
                screenHeightPx = screenHeightPx,
                horizontalScreenBoundaryPx = horizontalScreenBoundaryPx,
                verticalAlignment = verticalAlignment,
            )
        }
    }

    // Safe content padding, used to shift the anchor position.
    val safeContentPadding = WindowInsets.safeContent.asPaddingValues(density)

    // Show the cues
    if (showFeatureCue) {
        // Cover the status bar area with the highlight background.
        if (showHighlightOverlay) {
            // This separate Popup only paints the status bar strip; the main overlay Popup below
            // does not cover it when highlighting.
            Popup(
                properties = PopupProperties(
                    clippingEnabled = false,
                    usePlatformDefaultWidth = false,
                ),
                // Always place the Popup at the top left corner of the window.
                popupPositionProvider = object : PopupPositionProvider {
                    override fun calculatePosition(
                        anchorBounds: IntRect,
                        windowSize: IntSize,
                        layoutDirection: LayoutDirection,
                        popupContentSize: IntSize
                    ): IntOffset = IntOffset(0, 0)
                }
            ) {
                Spacer(modifier = Modifier
                    .fillMaxWidth()
                    .height(with(density) { statusBarHeight.toDp() })
                    .background(highlightBackgroundColor)
                )
            }
        }

        // Show a Popup window to draw the overlay
        Popup(
            alignment = Alignment.TopEnd,
        ) {
            // Disposal runs when the cue leaves composition, whether by a tap or by the caller
            // passing false, so onDismiss fires in both cases.
            DisposableEffect(Unit) {
                onDispose {
                    onDismiss()
                }
            }

            // Draw the overlay background; clicking anywhere hides the feature cue
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .drawOverlayBackground(
                        highlightComponent = showHighlightOverlay,
                        disableClipping = disableClipping,
                        positionOnScreen = positionOnScreen,
                        componentSize = componentSize,
                        backgroundColor = highlightBackgroundColor,
                        highlightShape = highlightShape,
                    )
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = { showFeatureCue = false },
                    )
            ) {
                // Tooltip content, moved away from the anchor to make room for the arrow
                Column(
                    modifier = Modifier
                        .onSizeChanged { tooltipSize = it }
                        .offset {
                            val arrowGapOffset = getArrowGap(
                                arrowGap = arrowGap.toPx(),
                                componentSize = componentSize,
                                showHighlightOverlay = showHighlightOverlay,
                                highlightShape = highlightShape
                            )
                            // The tooltip sits arrowHeightPx plus the gap away from the anchor so
                            // the arrow fits between them; the same gap is applied to the arrow
                            // below to keep them touching.
                            tooltipOffset.copy(
                                y = if (verticalAlignment == Alignment.Top) {
                                    // Anchored on top: move the tooltip up past the arrow
                                    tooltipOffset.y - arrowHeightPx - arrowGapOffset
                                } else {
                                    // Otherwise move it down past the arrow
                                    tooltipOffset.y + arrowHeightPx + arrowGapOffset
                                }
                            )
                        }
                        .background(backgroundColor, shape)
                        .padding(contentPaddings)
                        .then(if (fillMaxWidth) Modifier.fillMaxWidth() else Modifier),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    content()
                }

                // Determine where to place the arrow based on feature cue top or bottom position
                if (verticalAlignment == Alignment.Top) {
                    // Draw arrow pointing down
                    Canvas(
                        modifier = Modifier
                            .size(width = arrowWidth, height = arrowHeight)
                            .offset {
                                // Same gap as the tooltip so the arrow tip stays aligned with the
                                // tooltip edge.
                                val arrowGapOffset = getArrowGap(
                                    arrowGap = arrowGap.toPx(),
                                    componentSize = componentSize,
                                    showHighlightOverlay = showHighlightOverlay,
                                    highlightShape = highlightShape
                                )
                                val arrowOffsetX = calculateArrowOffsetX(
                                    tooltipOffset = tooltipOffset,
                                    tooltipSize = tooltipSize,
                                    positionOnScreen = positionOnScreen,
                                    componentSize = componentSize,
                                    arrowWidthPx = arrowWidthPx,
                                )
                                // Arrow base meets the tooltip, tip points down at the anchor top
                                // minus the gap.
                                positionOnScreen.copy(
                                    x = arrowOffsetX,
                                    y = positionOnScreen.y - arrowHeightPx - arrowGapOffset
                                )
                            },
                    ) {
                        // Triangle with a flat top edge and its apex at bottom centre, so it
                        // points down at the anchor.
                        val trianglePath = Path().apply {
                            moveTo(0f, 0f)
                            lineTo(this@Canvas.size.width, 0f)

                            // Bottom middle point
                            lineTo(
                                x = this@Canvas.size.width / 2f,
                                y = this@Canvas.size.height
                            )
                            close()
                        }

                        drawPath(trianglePath, backgroundColor)
                    }
                } else {
                    // Draw arrow pointing up
                    Canvas(
                        modifier = Modifier
                            .size(width = arrowWidth, height = arrowHeight)
                            .offset {
                                val arrowGapOffset = getArrowGap(
                                    arrowGap = arrowGap.toPx(),
                                    componentSize = componentSize,
                                    showHighlightOverlay = showHighlightOverlay,
                                    highlightShape = highlightShape
                                )
                                val arrowOffsetX = calculateArrowOffsetX(
                                    tooltipOffset = tooltipOffset,
                                    tooltipSize = tooltipSize,
                                    positionOnScreen = positionOnScreen,
                                    componentSize = componentSize,
                                    arrowWidthPx = arrowWidthPx,
                                )
                                // Placed just below the anchor's bottom edge plus the gap.
                                positionOnScreen.copy(
                                    x = arrowOffsetX,
                                    y = positionOnScreen.y + componentSize.height + arrowGapOffset
                                )
                            },
                    ) {
                        // Apex at top centre, flat base at the bottom, pointing up at the anchor.
                        val trianglePath = Path().apply {
                            // Top middle point
                            moveTo(this@Canvas.size.width / 2f, 0f)

                            lineTo(0f, this@Canvas.size.height)
                            lineTo(this@Canvas.size.width, this@Canvas.size.height)
                            close()
                        }

                        drawPath(trianglePath, backgroundColor)
                    }
                }
            }
        }
    }

    // Position of the composable and its size
    return then(
        Modifier.onPlaced { coordinates: LayoutCoordinates ->
            val anchorPosition = coordinates.positionOnScreen()

            // Cache the anchor size
            componentSize = coordinates.size

            // A positive top safe content padding is treated as a cutout.
            val topContentPadding = density.run { safeContentPadding.calculateTopPadding().roundToPx() }
            // Padding is converted to pixels before being subtracted from a pixel position.
            val hasCutout = topContentPadding > 0

            // Default status bar height, only applied when there is a cutout.
            val heightAsOffset = if (hasCutout) DEFAULT_SYSTEM_BAR_HEIGHT else 0

            // With a cutout whose top padding is at least DEFAULT_SYSTEM_BAR_HEIGHT, this adds
            // half of it (24) on top of the full shift; with no cutout heightAsOffset is 0, so
            // this is also 0. A cutout padding between 1 and 47 gets no extra shift.
            val fakeOffset = if (topContentPadding >= DEFAULT_SYSTEM_BAR_HEIGHT || !hasCutout) {
                (heightAsOffset / 2f).toInt()
            } else {
                0
            }

            // Cache the anchor position, shifted up by the status bar height, the top safe
            // content padding and the extra offset.
            positionOnScreen = IntOffset(
                x = anchorPosition.x.roundToInt(),
                y = anchorPosition.y.roundToInt() - heightAsOffset - topContentPadding - fakeOffset,
            )
        }
    )
}

private fun getArrowGap(
    arrowGap: Float,
    componentSize: IntSize,
    showHighlightOverlay: Boolean,
    highlightShape: OverlayShape,
): Int {
    return if (showHighlightOverlay && highlightShape == OverlayShape.CIRCLE) {
        val componentHalfHeightPx = componentSize.height / 2
        val radiusPx = calculateRadius(componentSize).toInt()

        // Integer division happens first, so a 41 px anchor gives 20 * 0.5 = 10, not 10.25.
        val additiveOffset = ((componentSize.height / 2) * HIGHLIGHT_ANCHOR_GAP_DILATE).toInt()
        // arrowGap arrives already converted to pixels by the caller.
        val gap = arrowGap.roundToInt()
        // Computed but not read by either branch below.
        val offset = (gap + additiveOffset).dp

        // Add the distance by which the dilated circle reaches past the anchor.
        if (radiusPx >= componentHalfHeightPx) {
            gap + (radiusPx - componentHalfHeightPx)
        } else {
            gap + additiveOffset
        }
    } else {
        arrowGap.roundToInt()
    }
}

/**
 * Horizontal position of the arrow: centered on the anchor, but kept inside the tooltip bounds.
 */
private fun calculateArrowOffsetX(
    tooltipOffset: IntOffset,
    tooltipSize: IntSize,
    positionOnScreen: IntOffset,
    componentSize: IntSize,
    arrowWidthPx: Int,
): Int {
    val centeredX = positionOnScreen.x + componentSize.width / 2 - arrowWidthPx / 2
    // The arrow is pushed one arrow width in from the tooltip's left or right edge so it does not
    // overlap a rounded corner; e.g. tooltip x 0, arrow 12 px gives arrow x 12.
    return if (centeredX <= tooltipOffset.x) {
        tooltipOffset.x + arrowWidthPx
    } else if (centeredX >= tooltipOffset.x + tooltipSize.width - arrowWidthPx) {
        // Right-side clamp leaves one arrow width of margin: the arrow's left edge sits two widths
        // in from the tooltip's right edge.
        tooltipOffset.x + tooltipSize.width - arrowWidthPx * 2
    } else {
        centeredX
    }
}

/**
 * Determines whether to draw the tooltip above the anchor or below.
 * Draw the tooltip under the anchor if it's on the top half of the screen.
 *
 * @param positionOnScreen Position of the anchor on the screen.
 * @param screenHeightPx Current screen height in pixels.
 */
private fun calculateVerticalAlignment(
    positionOnScreen: IntOffset,
    screenHeightPx: Int
): Alignment.Vertical =
    if (positionOnScreen.y > screenHeightPx / 2) Alignment.Top else Alignment.Bottom

/**
 * Calculate the topleft [IntOffset] of where the tooltip should be anchored.
 *
 * @param positionOnScreen Position of the anchor on the screen.
 * @param tooltipSize Size of the tooltip.
 * @param screenWidthPx Current screen width in pixels.
 * @param screenHeightPx Current screen height in pixels.
 * @param componentSize Size of the anchor composable on the screen.
 * @param horizontalScreenBoundaryPx Horizontal nudge applied to the tooltip when not zero.
 * @param verticalAlignment Whether to align the tooltip above or below the anchor.
 */
private fun calculateOffset(
    positionOnScreen: IntOffset,
    componentSize: IntSize,
    tooltipSize: IntSize,
    screenWidthPx: Int,
    screenHeightPx: Int,
    horizontalScreenBoundaryPx: Int,
    verticalAlignment: Alignment.Vertical,
): IntOffset {
    // Centres the tooltip on the anchor; e.g. anchor x 100 and width 80, tooltip 200 wide gives
    // 100 + 40 - 100 = 40.
    val desiredX = positionOnScreen.x + (componentSize.width / 2) - (tooltipSize.width / 2)
    val desiredY = if (verticalAlignment == Alignment.Bottom) {
        (positionOnScreen.y) + (componentSize.height)
    } else {
        (positionOnScreen.y) - tooltipSize.height
    }

    val offsetX = desiredX
        // Ensure the tooltip doesn't run off-screen
        .coerceIn(0, (screenWidthPx - tooltipSize.width).coerceAtLeast(0))
        // Nudge the tooltip based on it's position onscreen
        .let { updatedOffsetX ->
            if (horizontalScreenBoundaryPx != 0) {
                val isAlignedOnLeft = updatedOffsetX < (screenWidthPx / 2)
                // True when the tooltip's right edge stays inside the screen.
                val tooltipExtendsPastScreenWidth = updatedOffsetX + tooltipSize.width < screenWidthPx
                // Left-half tooltips that fit shift right by the boundary; all others shift left,
                // so the nudge can move a tooltip past the clamp just applied.
                val shouldOffsetWithPadding = isAlignedOnLeft && tooltipExtendsPastScreenWidth
                val offsetWithPadding = updatedOffsetX + horizontalScreenBoundaryPx
                val offsetWithoutPadding = updatedOffsetX - horizontalScreenBoundaryPx
                if (shouldOffsetWithPadding) offsetWithPadding else offsetWithoutPadding
            } else {
                updatedOffsetX
            }
        }

    val offsetY = desiredY.coerceIn(0, (screenHeightPx - tooltipSize.height).coerceAtLeast(0))

    return IntOffset(offsetX, offsetY)
}

/**
 * Draw an overlay [DrawScope] over the content. You can either clip an area around the content
 * to let users focus on the actual item, or put the feature cue directly on the screen with a solid
 * color.
 *
 * @param highlightComponent Whether to show an overlay.
 * @param disableClipping If set to true, just shows a solid overlay covering the screen without
 *                        clipping a portion.
 * @param positionOnScreen Position of the component on the screen.
 * @param componentSize Size of the component on the screen.
 * @param backgroundColor Color of the overlay.
 * @param highlightShape Shape that is used for clipping if clipping is enabled.
 */
private fun Modifier.drawOverlayBackground(
    highlightComponent: Boolean,
    disableClipping: Boolean,
    positionOnScreen: IntOffset,
    componentSize: IntSize,
    backgroundColor: Color,
    highlightShape: OverlayShape,
): Modifier = if (highlightComponent) {
    // If clipping is disabled, draw a solid colored overlay on the screen.
    if (disableClipping) {
        background(backgroundColor)
    } else {
        drawBehind {
            when (highlightShape) {
                OverlayShape.CIRCLE -> {
                    val circlePath = Path().apply {
                        // Circle centred on the anchor centre; e.g. 40 px tall anchor gives radius
                        // 30, a 60 px circle extending 10 px above and below.
                        val circleSize = calculateRadius(componentSize) * 2
                        addOval(
                            oval = Rect(
                                offset = Offset(
                                    x = positionOnScreen.x.toFloat() + (componentSize.width - circleSize) / 2f,
                                    y = positionOnScreen.y.toFloat() + (componentSize.height - circleSize) / 2f,
                                ),
                                size = Size(
                                    circleSize,
                                    circleSize
                                )
                            )
                        )
                    }

                    // Difference clip paints everything except the circle, leaving the anchor
                    // visible through the dimmed overlay.
                    clipPath(circlePath, ClipOp.Difference) {
                        drawRect(SolidColor(backgroundColor))
                    }
                }
                OverlayShape.RECTANGLE -> {
                    val rectanglePath = Path().apply {
                        // No corner radii are given, so this hole has square corners.
                        addRoundRect(
                            roundRect = RoundRect(
                                rect = Rect(
                                    offset = Offset(positionOnScreen.x.toFloat(), positionOnScreen.y.toFloat()),
                                    size = componentSize.toSize()
                                )
                            )
                        )
                    }

                    clipPath(rectanglePath, ClipOp.Difference) {
                        drawRect(SolidColor(backgroundColor))
                    }
                }
            }
        }
    }
} else {
    this
}

/**
 * Calculate the radius from the component size for clipping purposes:
 * half the height of the component, dilated to highlight the component.
 */
private fun calculateRadius(componentSize: IntSize): Float = (componentSize.height / 2 *
        HIGHLIGHT_RADIUS_DILATE).toFloat()

/**
 * Pixel-agnostic constant subtracted directly from pixel positions in onPlaced.
 */
private const val DEFAULT_SYSTEM_BAR_HEIGHT = 48
private const val HIGHLIGHT_RADIUS_DILATE = 1.5
private const val HIGHLIGHT_ANCHOR_GAP_DILATE = .5
